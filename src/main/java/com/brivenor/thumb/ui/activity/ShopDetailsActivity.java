/*
 * Shows the details of one item term and lets the user buy it or add it to the cart. onCreate
 * takes the term id from the intent, builds the header and footer, and requests the item info. The
 * answer comes back to onResult, which fills the header according to the state (0, 1 or 2). It
 * then sends handler messages: message 2 loads join records and message 0 builds the banner, which
 * starts the message-1 auto-scroll loop every 3 seconds. The list adapter asks for further record
 * pages when its last row is drawn, and finish and onDestroy empty the handler queue.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.adapter.ViewListPagerAdapter;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.download.DownloadManager;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.widget.LqcViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 商品详情页面
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, ApiClient.ApiCallback{
	/**
	 * ImageViews shown by the pager; refreshBanner empties and refills this list, then tells the
	 * pager adapter that its data changed.
	 */
	List banners = new ArrayList();
	private RadioGroup pointGroup;
	TextView cartCountText, redPointView;
	private View headerView;
	private LqcViewPager viewPager;
	private ListView listView;
	private SimpleAdapter adapter;
	
	/**
	 * allCount and restCount are read only for state 0; itemId and itemTermId from the response
	 * are what the cart buttons add.
	 */
	private int allCount, restCount, itemId;
	/**
	 * Starts as the intent's "intentData" (0 when absent) and is replaced by the server's
	 * itemTermId once onResult parses the item.
	 */
	int itemTermId;
	/**
	 * bannerIndex is the page the auto-scroll last chose; detailItemId stays -1 until the item
	 * info arrives, which keeps the phase-out and show-order buttons inert.
	 */
	private int bannerIndex = 0, detailItemId = -1;
	/**
	 * Page number sent with every join-record request.
	 */
	int joinPage = 1;
	/**
	 * Filled from the comma-separated "picUrls" string; entries are appended and never removed
	 * here.
	 */
	private ArrayList picUrls = new ArrayList();
	/**
	 * Rows as HashMaps; it is the SimpleAdapter's data and is also read by index in
	 * JoinRecordAdapter.getView.
	 */
	private ArrayList joinRecords = new ArrayList();
	/**
	 * hasMoreRecords turns false when a page comes back empty and while a page request is pending;
	 * loaded turns true once item info is parsed and gates both cart buttons.
	 */
	private boolean hasMoreRecords = true, loaded;
	// 控制onResume的行为
	boolean needRestart;
	
	/**
	 * Every step runs on the main thread in the order its messages arrive: 0 rebuilds the banner,
	 * 1 is one auto-scroll tick, and 2 requests a join-record page.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 刷新广告条
			case 0:
				refreshBanner();
				break;
			// 轮播商品广告
			case 1:
				scrollBanner();
				break;
			// 加载参与记录
			case 2:
				loadJoinRecords();
				break;
			}
		}
	};
	/**
	 * initHeader must run before updateCartCount, because it looks up cartCountText; loadDetail
	 * comes last, after all views exist for onResult to fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_shopdetails);
		
		itemTermId = getIntent().getIntExtra("intentData", 0);
		initTopBar();
		initHeader();
		updateCartCount();
		loadDetail();
	}
	
	/** 
	 * 顶部Top Bar
	 */
	private void initTopBar() {
		TextView topBarName = findViewById(R.id.topbar_name);
		topBarName.setText("商品详情");
	}

	/** ListView头部视图，即viewPager和商品信息 */
	private void initHeader() {
		// Inflated without a parent and added later as the ListView header, so it scrolls together
		// with the records.
		headerView = View.inflate(this, R.layout.header_shopdetails, null);
		
		viewPager = headerView.findViewById(R.id.lqc_viewpager);
		// The pager's parent gets a height of screen width × 8/15; a screen 1080 px wide gives 576
		// px.
		RelativeLayout viewPagerParent = (RelativeLayout) viewPager.getParent();
		//设置图片广告条的高度，可以修改为不是固定高度的，看需求
		viewPagerParent.getLayoutParams().height =mSession.getScreenWidth()*8/15;
		// The adapter is handed the banners list, which refreshBanner fills in later.
		viewPager.setAdapter(new ViewListPagerAdapter(banners));
		viewPager.setOnPageChangeListener(new BannerPageListener());
		pointGroup = headerView.findViewById(R.id.img_point);
		
		headerView.findViewById(R.id.header_graphic_details).setOnClickListener(this);
		headerView.findViewById(R.id.header_phase_out).setOnClickListener(this);
		headerView.findViewById(R.id.header_show_order).setOnClickListener(this);


		listView = findViewById(R.id.listview);
		listView.addHeaderView(headerView);
		// The from and to arrays are empty, so SimpleAdapter binds nothing itself and getView
		// fills every row field by hand.
		adapter = new JoinRecordAdapter(this, joinRecords, R.layout.item_shopdetails, new String[] {}, new int[] {});
		listView.setAdapter(adapter);
		
		findViewById(R.id.footer_buynow).setOnClickListener(this);
		findViewById(R.id.footer_addtocar).setOnClickListener(this);
		findViewById(R.id.footer_addtocar_img).setOnClickListener(this);
		findViewById(R.id.footer_gotobuy).setOnClickListener(this);
		cartCountText = findViewById(R.id.footer_carnums);
		cartCountText.setOnClickListener(this);
		redPointView = findViewById(R.id.footer_carnums_redpoint);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(needRestart){
			// The page restarts by launching a new instance for the term shown and finishing this
			// one; the new instance queries by itemTermId.
			Intent intent = new Intent(appContext, ShopDetailsActivity.class);
			intent.putExtra("intentData", itemTermId);
			startActivity(intent);
			finish();
		}
	}
	
	/** 更新购物车内数量 */
	final void updateCartCount() {
		// The count shown is the number of entries in the session cart, as text.
		int size = mSession.getShopCart().length();
		cartCountText.setText("" + size);
	}
	
	/** 查询此商品详情 */
	private void loadDetail() {
		// The answer reaches onResult under ApiMethods.getItemInfo.index.
		RequestParams ajaxParams = new RequestParams();
		//轮播图进来只传itemId
		if(getIntent().hasExtra("lunbotu"))
			ajaxParams.put("itemId", itemTermId);
		else
			ajaxParams.put("itemTermId", itemTermId);
		new ApiClient(this).request(this, ApiMethods.getItemInfo, ajaxParams);
	}
	
	/** 加载参与记录 */
	final void loadJoinRecords() {
		// This runs from message 2, after onResult has replaced itemTermId with the server's
		// value.
		RequestParams ajaxParams = new RequestParams();
		// The server's itemTermId: a banner launch's intentData is the good's id.
		ajaxParams.put("itemTermId", itemTermId);
		ajaxParams.put("page", joinPage);
		new ApiClient(appContext).request(this, ApiMethods.getJoinRecords, ajaxParams);
	}

	@Override
	public void onClick(View v) {
		// Taps that come too soon after the last one are dropped before any case runs.
		if (AppUtils.isRapidClick()) 
			return;
		switch (v.getId()) {
			// 获取图文详情
			//跳到指定网页
			case R.id.header_graphic_details: {
				String loadUrl = ApiClient.getApiUrl(this) + "getItemDescribution?itemId="+detailItemId;
				Intent webviewintent=new Intent(this, WebViewActivity.class);
				webviewintent.putExtra("loadurl", loadUrl);
				webviewintent.putExtra("title","图文详情");
                startActivity(webviewintent);
			} break;
		
			// 获取往期揭晓
			case R.id.header_phase_out: {
				// Does nothing until item info has set detailItemId from -1 to the item id.
				if (detailItemId >= 0) {
					Intent intent = new Intent(this, OldPublishActivity.class);
					intent.putExtra("intentData", detailItemId);
					startActivity(intent);
				}
			} break;
			
			// 获取晒单分享
			case R.id.header_show_order: {
				if (detailItemId >= 0) {
					Intent intent = new Intent(this, BaskOrderActivity.class);
					intent.putExtra("intentIndex", 1);
					intent.putExtra("intentData", detailItemId);
					startActivity(intent);
				}
			} break;
			
			// 查询计算详细
			case R.id.header_calculation_details: {
				// This listener is registered only when the state is 2, and the rules button only
				// when it is 1; both open the same query URL under different titles.
				String loadUrl = ApiClient.getApiUrl(this) + "queryCalculating?itemTermId="+itemTermId;
				Intent webviewintent=new Intent(this, WebViewActivity.class);
				webviewintent.putExtra("loadurl", loadUrl);
				webviewintent.putExtra("title","计算详情");
                startActivity(webviewintent);
			} break;
			// 查询计算规则
			case R.id.header_calculation_rules: {
				String loadUrl = ApiClient.getApiUrl(this) + "queryCalculating?itemTermId="+itemTermId;
				Intent webviewintent=new Intent(this, WebViewActivity.class);
				webviewintent.putExtra("loadurl", loadUrl);
				webviewintent.putExtra("title","计算规则");
                startActivity(webviewintent);
			} break;

			// 立即购买
			case R.id.footer_buynow:
				// Adds the term, asks the session to switch to the cart, and closes this page;
				// before loading finishes only a toast appears.
				if(loaded){
					mSession.addToCart(itemId, itemTermId);
					// 跳转到购物车页面	
					mSession.notifyGotoShopcart();
					this.finish();
				}
				else
					AppUtils.showShortToast(appContext, "获取详情失败，请退出重试");
				break;

			// 添加到购物车
			case R.id.footer_addtocar:
				if(loaded){
					mSession.addToCart(itemId, itemTermId);
					// Adds the term and slides the red dot over the footer instead of leaving the
					// page.
					playCartAnimation();
				}
				else
					AppUtils.showShortToast(appContext, "获取详情失败，请退出重试");
				break;
			// No break here, so the cart icon falls through to the cart-count case and also opens
			// the cart.
			case R.id.footer_addtocar_img:
				
			case R.id.footer_carnums:
				// 跳转到购物车页面
				mSession.notifyGotoShopcart();
				this.finish();
				break;
	
			// 去购买最新一期
			case R.id.footer_gotobuy:
				// The tag is only set by onResult for states 1 and 2, where it holds the
				// good's newest term id from the server response. This opens a fresh copy of the
				// page for that term and closes the current one.
				int itemTermId = (Integer) v.getTag();
				// The local itemTermId declared above hides the field, so the field keeps the term
				// being shown.
				Intent intent = new Intent(this, ShopDetailsActivity.class);
				intent.putExtra("intentData", itemTermId);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 播放添加购物车动画
	 */
	private void playCartAnimation() {
		// Moves the red dot left by one full screen width in 500 ms at a constant speed; the
		// listener is passed the activity.
		int screenWidth = mSession.getScreenWidth();
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -screenWidth, 0, 0, 0, 0, 0, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setFillBefore(true);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setAnimationListener(new ShopDetailsAnimationListener(this));

		redPointView.setVisibility(View.VISIBLE);
		redPointView.startAnimation(translateAnimation);
	}
	
	

	/**
	 * 刷新广告栏 并开始轮播图广告
	 */
	final void refreshBanner() {
		// Builds one full-size ImageView and one radio dot per URL; each download is given its
		// position i along with the URL.
		ImageView bannerImage = null;
		ViewGroup.LayoutParams bannerParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		banners.clear();
		pointGroup.removeAllViews();
		int size = picUrls.size();
		for (int i = 0; i < size; i++) {
			// banners 添加广告图
			bannerImage = new ImageView(this);
			bannerImage.setOnClickListener(this);
			bannerImage.setLayoutParams(bannerParams);
			bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
			banners.add(bannerImage);
			//下载网络图片
			DownloadManager.getInstance(appContext).download(new ShopDetailsDownloadListener(this), i, (String) picUrls.get(i));
			
			// 添加小圆点
			RadioButton point = new RadioButton(this);
			point.setBackgroundResource(R.drawable.radio_button_selector);
			point.setButtonDrawable(android.R.color.transparent);
			RadioGroup.LayoutParams pointParams = new RadioGroup.LayoutParams(14, 14);
			//设置间距，可以自己调节
			pointParams.setMargins(10, 3, 10, 3);
			pointGroup.addView(point, pointParams);
			// The first dot starts checked to match page 0.
			if(i==0){
				point.setChecked(true);
			}
		}
		viewPager.getAdapter().notifyDataSetChanged();
		// First tick of the scroll loop; each scrollBanner call schedules the next one.
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	/**
	 * Moves forward only if the pager is still on the page the last tick chose; if the user
	 * swiped, it takes up their page and waits a tick. With 3 pictures, index 2 goes to 3, which
	 * wraps to 0.
	 */
	final void scrollBanner() {
		try {
			if (bannerIndex == viewPager.getCurrentItem()) {
				bannerIndex++;
				if (bannerIndex >= picUrls.size())
					bannerIndex = 0;
				viewPager.setCurrentItem(bannerIndex);
				((RadioButton)pointGroup.getChildAt(bannerIndex)).setChecked(true);
				
			} else {
				bannerIndex = viewPager.getCurrentItem();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The next tick is rescheduled even after an exception, so the 3-second loop keeps
		// running. It only stops when finish() or onDestroy() clears this handler's queue.
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	//监听页面切换事件
	public class BannerPageListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int index) {
			// Checks the dot for the current page; the catch covers a page that has no matching
			// dot.
			try {
				((RadioButton)pointGroup.getChildAt(viewPager.getCurrentItem())).setChecked(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	@Override
	public void onResult(int code, String response) {
		// Results are sent to the matching branch by request code.
		if(code == ApiMethods.getItemInfo.index){
			try {
				JSONObject jsonBase = new JSONObject(response);
				JSONObject jsonItem = jsonBase.getJSONObject("item");
				// From here on, requests and restarts use the term id, even for a page opened from
				// the banner with an item id.
				itemTermId = jsonItem.getInt("itemTermId");
				itemId = jsonItem.getInt("itemId");
				// Set before the state fields are read, so a JSONException further down still
				// leaves the cart buttons enabled.
				loaded = true;
				
				int term = jsonItem.getInt("term");
				int state = jsonItem.getInt("state");
				// In progress: with allCount 100 and restCount 30 the bar shows 70 of 100.
				if(state == 0){
					((TextView)findViewById(R.id.header_state)).setText("进行中");
					findViewById(R.id.shopdetail_ing).setVisibility(View.VISIBLE);
					findViewById(R.id.header_ing_layout).setVisibility(View.VISIBLE);
					allCount = jsonItem.getInt("allCount");
					restCount = jsonItem.getInt("restCount");
					((TextView)findViewById(R.id.header_allCount)).setText("总需：" + allCount);
					String restHtml = "剩余：<font color='#FFBC00'>"+restCount+"</font>";
					((TextView)findViewById(R.id.header_restCount)).setText(Html.fromHtml(restHtml));
					ProgressBar bar = headerView.findViewById(R.id.header_progress_horizontal);
					bar.setMax(allCount);
					bar.setProgress(allCount-restCount);
				}
				else if(state == 1){
					((TextView)findViewById(R.id.header_state)).setText("待揭晓");
					findViewById(R.id.shopdetail_pass).setVisibility(View.VISIBLE);
					findViewById(R.id.header_cutdown_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.header_calculation_rules).setOnClickListener(this);
					
					int newTerm = jsonItem.getInt("newTerm");
					// When term is not below newTerm there is no newer term, so the footer row
					// holding footer_new_term is hidden.
					if(term >= newTerm){
						AppUtils.showShortToast(appContext, "该商品已经下架");
						View parentView = (View) findViewById(R.id.footer_new_term).getParent();
						parentView.setVisibility(View.GONE);
					}
					else{
						((TextView)findViewById(R.id.footer_new_term)).setText("第"+newTerm+"期正在火热进行中");
					}
					int id = jsonItem.getInt("newTermId");
					// Boxed to an Integer and read back by the footer_gotobuy case in onClick.
					findViewById(R.id.footer_gotobuy).setTag(id);
					// timeToOpen is the remaining time in milliseconds; a negative value makes
					// startCountdown show the calculating text.
					startCountdown((TextView) findViewById(R.id.header_waitpub_layout), jsonItem.getLong("timeToOpen"));
				}
				else if(state == 2){
					((TextView)findViewById(R.id.header_state)).setText("已揭晓");
					findViewById(R.id.shopdetail_pass).setVisibility(View.VISIBLE);
					findViewById(R.id.header_haspub_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.header_calculation_details).setOnClickListener(this);
					
					int newTerm = jsonItem.getInt("newTerm");
					if(term >= newTerm){
						AppUtils.showShortToast(appContext, "该商品已经下架");
						View parentView = (View) findViewById(R.id.footer_new_term).getParent();
						parentView.setVisibility(View.GONE);
					}
					else{
						((TextView)findViewById(R.id.footer_new_term)).setText("第"+newTerm+"期正在火热进行中");
					}
					int id = jsonItem.getInt("newTermId");
					findViewById(R.id.footer_gotobuy).setTag(id);
					
					JSONObject jsonLuckyInfo = jsonBase.getJSONObject("luckyInfo");
					String luckyNickName = jsonLuckyInfo.getString("luckyNickName");
					int userId = jsonLuckyInfo.getInt("userId");
					int luckyNumber = jsonLuckyInfo.getInt("luckyNum");
					int joinCount = jsonLuckyInfo.getInt("joinCount");
					String userHeadImgUrl = jsonLuckyInfo.getString("userHeadImgUrl");
					ImageView winnerImage = findViewById(R.id.header_winner_img);
					BitmapUtils.loadBackground(winnerImage, userHeadImgUrl, 100);
					((TextView)findViewById(R.id.header_winner_name)).setText("获奖者："+luckyNickName);
					((TextView)findViewById(R.id.header_winner_id)).setText("用户ID："+userId);
					String times = "本次参与：<font color='#FF4640'>"+joinCount+"</font>人次";
					((TextView)findViewById(R.id.header_winner_jointimes)).setText(Html.fromHtml(times));
					((TextView)findViewById(R.id.header_winner_pubtime)).setText("揭晓时间："+jsonLuckyInfo.getString("openTime"));
					((TextView)findViewById(R.id.header_lucky_number)).setText("幸运号码："+luckyNumber);
				}
				
				// The title reads "[第N期]" followed by the item title; term 12 gives "[第12期]", with
				// a span in white placed in front.
				String titleHtml = "<font color='#ffffff'>透明文字</font>" + "[第"+term+"期]" + jsonItem.getString("title");
				((TextView)findViewById(R.id.header_title)).setText(Html.fromHtml(titleHtml));
				// Setting detailItemId enables the graphic-details, phase-out and show-order
				// links.
				detailItemId = jsonItem.getInt("itemId");
				// 加载参与记录
				handler.sendEmptyMessage(2);
				// 把图片地址加到picUrls
				String picUrlsStr = jsonItem.getString("picUrls");
				String[] picUrlsArray = picUrlsStr.split(",");
				for(String url : picUrlsArray)
					picUrls.add(url);
				// picUrls is filled before message 0 is sent, so refreshBanner sees every URL; the
				// two messages run after onResult returns.
				handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				// The error is handed only to noOp; fields set before the failure keep their
				// values and the views stay as they are.
				AppUtils.noOp("=====", e.toString());
			}
		}
		else if(code == ApiMethods.getJoinRecords.index){
			try {
				JSONObject jsonObj = new JSONObject(response);
				JSONArray jsonArray = jsonObj.getJSONArray("list");
				// An empty list ends paging; a non-empty one appends its rows and allows the next
				// page.
				int len = jsonArray.length();
				// 数量为0, 代表已经加载完全
				if(len == 0)
					this.hasMoreRecords = false;
				else{
					this.hasMoreRecords = true;
					for(int i=0; i<len; i++){
						JSONObject individual = jsonArray.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						String nickName = individual.getString("nickName");
						String imgUrl = individual.getString("userHeadImgUrl");
						String ip = individual.getString("ip");
						int joinCount = individual.getInt("joinCount");
						String joinTime = individual.getString("joinTime");
						String location = individual.getString("location");
						map.put("nickName", nickName);
						map.put("imgUrl", imgUrl);
						map.put("ip", ip);
						map.put("joinCount", joinCount);
						map.put("joinTime", joinTime);
						map.put("location", location);
						this.joinRecords.add(map);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				AppUtils.noOp("=====", e.toString());
			}
		}
	}
	
	@Override
	public void onFailure(int code, int errorCode, String msg) {
	}
	
	/**
	 * 显示揭晓倒计时，时间小于0时显示正在计算
	 */
	 @SuppressLint({ "RtlHardcoded", "SimpleDateFormat" })
	 void startCountdown(TextView tv, long limitedTime) {
	  // The start time is passed to the tick runnable together with limitedTime.
	  long realTime = System.currentTimeMillis();
	
	  // A negative time shows the calculating text and posts the restart runnable to the view
	  // after 3 seconds.
	  if (limitedTime < 0) {
		  tv.setText("正在计算...");
		  tv.postDelayed(new ShopDetailsRestartRunnable(this), 3000);
	  } else {
	   String str = "揭晓倒计时\t " + formatCountdown(limitedTime);
	   tv.setText(str);
	
	   // The first frame is drawn at once, and the next tick follows after 10 ms.
	   tv.postDelayed(new ShopDetailsTimeRunnable(this, tv, limitedTime, realTime), 10);
	  }
	 }
	
	 /**
	  * Formats milliseconds as "mm : ss : cc". For 125430 ms: minutes 2, seconds 5430/1000 = 5,
	  * hundredths 430/10 = 43, giving "02 : 05 : 43"; more than 99 minutes prints every digit.
	  */
	 private String formatCountdown(long countdown) {
	  String countdownTime = "";
	  //分钟= 毫秒/(1000*60)
	  long minutes = countdown / (1000 * 60);
	  //秒 = (毫秒%（1000*60）)/1000
	  long seconds = countdown % (1000 * 60) / 1000;
	  //百分之一秒部分
	  long milliseconds = countdown % 1000 / 10;
	
	  if (minutes < 10) {
		  countdownTime = "0" + minutes;
	  } else {
		  countdownTime = minutes + "";
	  }
	
	  countdownTime = countdownTime + " : ";
	
	  if (seconds < 10) {
		  countdownTime = countdownTime + "0" + seconds;
	  } else {
		  countdownTime = countdownTime + seconds;
	  }
	
	  countdownTime = countdownTime + " : ";
	
	  if (milliseconds < 10) {
		  countdownTime = countdownTime + "0" + milliseconds;
	  } else {
		  countdownTime = countdownTime + milliseconds;
	  }
	
	  return countdownTime;
	 }
	
	 /**
	  * Asks ActivityManager for one running task and returns the class name of its top activity;
	  * an empty list makes get(0) throw.
	  */
	 String getTopActivityName(Context context) {
	  ActivityManager am = (ActivityManager) context
	    .getApplicationContext().getSystemService(
	      Context.ACTIVITY_SERVICE);
	  List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
	  return runningTaskInfos.get(0).topActivity.getClassName();
	 }	
	
	
	 
	/**
	 * 参与记录适配器
	 */
	class JoinRecordAdapter extends SimpleAdapter{
		/**
		 * Points to the enclosing activity.
		 */
		final ShopDetailsActivity activity = ShopDetailsActivity.this;
		public JoinRecordAdapter(Context context,
				List data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The superclass inflates or reuses the row; with no bindings, each field is set
			// below.
			View v = super.getView(position, convertView, parent);
			// 设置使用数据
			HashMap item = (HashMap) joinRecords.get(position);
			ImageView headImage = v.findViewById(R.id.item_img);
			TextView nickNameAndIpText = v.findViewById(R.id.item_title);
			TextView joinTimeAndJoinCount = v.findViewById(R.id.item_detail);
			BitmapUtils.loadBackground(headImage, (String)item.get("imgUrl"), 100);
			
			String locationAndIp = "(" + item.get("location") + " IP：" + item.get("ip") + ")";
			nickNameAndIpText.setText(Html.fromHtml(item.get("nickName")+"<font color='#78909C'>"+locationAndIp+"</font>"));
			
			String joinTime = (String) item.get("joinTime");
			joinTimeAndJoinCount.setText(Html.fromHtml("本次参与 <font color='#FF9500'>" + item.get("joinCount") + "</font>人次" + " <font color='#78909C'>" + joinTime + "</font>"));
			// 滑到最后 自动加载下一页
			if(position == joinRecords.size()-1 && hasMoreRecords) {
				hasMoreRecords = false; // until this page's answer
				// Posted instead of run inline, so it runs after the current layout pass; it is
				// given this adapter.
				handler.post(new ShopDetailsIncrementTask(this));
			}
			return v;
		}
	}

	@Override
	public void finish() {
		// Empties this handler's queue so that banner ticks and record loads do not run after the
		// page closes.
		handler.removeCallbacksAndMessages(null);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Also empties it when the activity is destroyed without going through finish.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
