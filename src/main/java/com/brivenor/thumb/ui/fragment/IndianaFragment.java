/*
 * Shows the goods grid with a header that holds a banner pager, indicator dots and a winner
 * notice. refresh() asks ApiClient for the banners and notice and for page 1 of goods, and
 * onResult parses each reply by method index into the slideShows and goods lists. Banner views are
 * built in showBanners, which runs from message 0 on the handler. Message 1 drives a 3-second
 * auto-scroll loop that onStop cancels and onStart restarts. GoodsAdapter asks for the next page
 * when the last row is bound, and page and hasMore hold that paging state.
 */
package com.brivenor.thumb.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.brivenor.thumb.common.base.BaseFragment;
import com.brivenor.thumb.common.download.DownloadManager;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.common.widget.HeaderGridView;
import com.brivenor.thumb.common.widget.LqcRefreshLoadView;
import com.brivenor.thumb.common.widget.LqcViewPager;
import com.brivenor.thumb.ui.activity.MainActivity;
import com.brivenor.thumb.ui.activity.ShopDetailsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝fragment
 * 
 */

public class IndianaFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		ApiClient.ApiCallback, LqcRefreshLoadView.RefreshListener {

	// Banner
	private LqcViewPager viewPager;
	/**
	 * One RadioButton per banner, in the same order as bannerViews, so a pager index is also an
	 * indicator index.
	 */
	private RadioGroup pointGroup;
	/**
	 * Shows the latest winner as coloured HTML text; it scrolls only while focused.
	 */
	private TextView noticeView;
	// Goods
	private HeaderGridView gridView;
	/**
	 * Binds rows from the goods list; its getView also triggers the loading of later pages.
	 */
	private GoodsAdapter adapter;

	/**
	 * The list behind the pager's ViewListPagerAdapter; it is package-visible so
	 * BannerImageRunnable can reach it, and any change must be followed by notifyDataSetChanged.
	 */
	List bannerViews = new ArrayList<View>();
	/**
	 * One map per banner with keys imgUrl and itemId, filled by onResult and read by showBanners.
	 */
	private ArrayList slideShows = new ArrayList<Map<String, Object>>();
	/**
	 * The page the auto-scroll last moved to; switchBanner compares it with the pager's current
	 * page to detect a manual swipe.
	 */
	private int bannerIndex = 0;
	/**
	 * Becomes true on the first showBanners and stays true, so only one message-1 loop is started;
	 * onStart uses it to restart the loop.
	 */
	private boolean autoScrollStarted;
	// 下拉刷新view
	private LqcRefreshLoadView refreshView;

	// Data
	private ArrayList goods = new ArrayList<Map<String, Object>>();
	/**
	 * 1-based page sent as the "page" parameter; a value of 1 marks a pull refresh, whose spinner
	 * is stopped when the reply or failure arrives.
	 */
	private int page = 1;
	/**
	 * Cleared while a page is asked for, and when a page returns fewer than 20 items.
	 */
	private boolean hasMore = true;

	/**
	 * Package-visible so BannerImageCallback can post to it; message 0 shows banners and message 1
	 * advances them.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new IndianaHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_indiana, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTopBar();
		initViews();
	}

	/**
	 * Clears the goods and redraws the grid before page is reset, so no stale rows show while page
	 * 1 loads. Banners and goods are requested independently.
	 */
	public void refresh() {
		loadBanners();
		if (goods.size() > 0) {
			goods.clear();
			adapter.notifyDataSetChanged();
		}
		page = 1;
		hasMore = true;
		loadGoods();
	}

	private void startHornAnimation() {
		ImageView imageView = view.findViewById(R.id.indiana_horn);
		// horn_msg must be an animation-list drawable, or this cast throws.
		AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.anim.horn_msg);
		imageView.setImageDrawable(drawable);
		drawable.start();
	}

	private void initTopBar() {
		view.findViewById(R.id.topbar_menu_img).setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// 下拉刷新
		refreshView = view.findViewById(R.id.lqcrefreshloadview);
		// 设置下拉刷新监听器
		refreshView.init(this, true, false);

		// Inflated with no parent; the grid supplies the header's layout params when it is added
		// as a header view.
		View header = LayoutInflater.from(activity).inflate(R.layout.header_indiana, null);
		// Top banner
		viewPager = header.findViewById(R.id.lqc_viewpager);
		((RelativeLayout) viewPager.getParent()).getLayoutParams().height = appHelper.getScreenWidth() * 8 / 15;
		// The adapter shares the bannerViews list, so loadBanners and showBanners change it in
		// place and then notify.
		viewPager.setAdapter(new ViewListPagerAdapter(bannerViews));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		pointGroup = header.findViewById(R.id.img_point);
		noticeView = header.findViewById(R.id.header_notice);
		// End of top banner
		gridView = view.findViewById(R.id.gbmain_gridview);
		gridView.addHeaderView(header);
		// The empty from/to arrays mean SimpleAdapter only inflates item_indiana; getView fills
		// every field.
		adapter = new GoodsAdapter(activity, goods, R.layout.item_indiana, new String[] {}, new int[] {});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Empties both lists and the indicators before the request, so onResult and showBanners append
	 * to a clean state and banner indices start at 0. The pager is notified first so it lets go of
	 * the removed views.
	 */
	private void loadBanners() {
		slideShows.clear();
		bannerViews.clear();
		viewPager.getAdapter().notifyDataSetChanged();
		pointGroup.removeAllViews();
		ApiClient client = new ApiClient(appContext);
		client.request(this, ApiMethods.getSlideShowAndNotice);
	}

	/**
	 * Asks for the current page; the reply reaches onResult under ApiMethods.getItems.
	 */
	private void loadGoods() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		ApiClient client = new ApiClient(appContext);
		client.request(this, ApiMethods.getItems, params);
	}

	/**
	 * Shared by the top-bar menu and by every banner ImageView, since showBanners sets this
	 * listener on each one.
	 */
	@Override
	public void onClick(View v) {
		if (AppUtils.isRapidClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.topbar_menu_img:
			ClickUtils.handleClick(v, new SearchClickListener(this));
			break;
		default:
			// A banner's tag is the Integer itemId set in showBanners.
			int itemId = (Integer) v.getTag();
			Intent intent = new Intent(activity, ShopDetailsActivity.class);
			intent.putExtra("intentData", itemId);
			intent.putExtra("lunbotu", "");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Each row's tag is the itemId set in GoodsAdapter.getView.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ShopDetailsActivity.class);
		intent.putExtra("intentData", (Integer) view.getTag());
		startActivity(intent);
	}

	/**
	 * Runs from message 0 once onResult has filled slideShows. For each entry it adds an ImageView
	 * tagged with itemId, starts its image download, and adds an indicator dot, checking the first
	 * one. The pager is notified once, after the loop.
	 */
	final void showBanners() {
		ViewGroup.LayoutParams pagerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		int size = slideShows.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> item = (Map<String, Object>) slideShows.get(i);
			ImageView iv = new ImageView(activity);
			iv.setOnClickListener(this);
			iv.setLayoutParams(pagerParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setTag(item.get("itemId"));
			bannerViews.add(iv);

			// i equals the view's position in bannerViews because loadBanners emptied that list
			// and views are appended in order; BannerImageRunnable uses it to find the view.
			DownloadManager.getInstance(appContext).download(new BannerImageCallback(this), i, (String) item.get("imgUrl"));

			RadioButton imgRadio = new RadioButton(activity);
			imgRadio.setBackgroundResource(R.drawable.radio_button_selector);
			imgRadio.setButtonDrawable(android.R.color.transparent);
			// Sizes and margins are raw pixels, because RadioGroup.LayoutParams takes pixel
			// values.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(14, 14);
			params.setMargins(10, 3, 10, 3);
			pointGroup.addView(imgRadio, params);
			if (i == 0) {
				imgRadio.setChecked(true);
			}
		}
		viewPager.getAdapter().notifyDataSetChanged();
		// Only the first call starts the loop; later refreshes reuse the one already running,
		// since switchBanner reschedules itself.
		if (!autoScrollStarted) {
			autoScrollStarted = true;
			handler.sendEmptyMessageDelayed(1, 3000);
		}
	}

	/**
	 * Advances only when the pager is still on the page the last tick set. If the user swiped, it
	 * takes the user's page and waits one tick. Example with 3 banners: bannerIndex 2 equals
	 * current 2, so it becomes 3, wraps to 0, and page 0 and dot 0 are selected.
	 */
	final void switchBanner() {
		// A failure inside the try, such as no dot at that index when there are no banners, is
		// caught so that the reschedule below still runs.
		try {
			if (bannerIndex == viewPager.getCurrentItem()) {
				++bannerIndex;
				if (bannerIndex >= slideShows.size()) {
					bannerIndex = 0;
				}
				viewPager.setCurrentItem(bannerIndex);
				((RadioButton) pointGroup.getChildAt(bannerIndex)).setChecked(true);
			} else {
				bannerIndex = viewPager.getCurrentItem();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always reschedules, so the loop ticks every 3 seconds until onStop removes the pending
		// messages.
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	/************************** 下拉刷新页面回调 *****************************/
	@Override
	public void onRefresh() {
		// The spinner has to be stopped here, or a pull that is ignored would leave it spinning.
		if (AppUtils.isRapidClick()) {
			refreshView.stopRefresh();
			return;
		}
		refresh();
	}

	@Override
	public void onLoadMore() {
		// 但不需要上拉加载更多功能，所以什么都不处理
	}

	/**** Api callbacks ****/
	@Override
	public void onResult(int methodIndex, String result) {
		if (methodIndex == ApiMethods.getSlideShowAndNotice.index) {
			// A JSONException stops parsing silently. If it happens in the slide list, message 0
			// is never sent and no banners appear. If it happens in the notice, the banners still
			// appear.
			try {
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("slideShows");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject item = array.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("imgUrl", item.getString("imageUrl"));
					map.put("itemId", item.getInt("itemId"));
					slideShows.add(map);
				}
				// Sent before the notice is parsed, so the banners do not depend on the notice
				// being valid.
				handler.sendEmptyMessage(0);

				// json now points at the notice object; the slide list is no longer needed.
				json = json.getJSONObject("notice");
				String name = json.getString("nickName");
				String term = "[第" + json.getString("term") + "期]";
				String title = json.getString("itemTitle");
				String message = "<font color='#78909c'>恭喜</font>";
				message += "<font color='#FF4640'>" + name + "</font>";
				message += "<font color='#78909c'>获得</font>";
				message += term + title;
				// Html.fromHtml turns the font tags into coloured spans.
				noticeView.setText(Html.fromHtml(message));
				// 使textview获取焦点, 才会滚动
				noticeView.requestFocus();
				// start horn animation
				startHornAnimation();
			} catch (JSONException e) {
			}

		} else if (methodIndex == ApiMethods.getItems.index) {
			try {
				// Only page 1 comes from a pull refresh, so only its reply stops the spinner.
				if (page == 1) {
					refreshView.stopRefresh();
				}
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("list");
				int length = array.length();
				// A full page is taken as 20 items: 20 leaves paging on, and 13 ends it until the
				// next refresh.
				hasMore = length >= 20;
				// The toast appears only when the very first page is empty. An empty later page
				// takes the else branch, adds nothing and just notifies.
				if (length == 0 && goods.size() == 0) {
					AppUtils.showShortToast(appContext, "暂无商品");
				} else {
					for (int i = 0; i < length; i++) {
						JSONObject item = array.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						// The keys are crossed: JSON "id" is stored as itemId, which the details
						// screen receives, and JSON "itemId" is stored as goodsId, which is used
						// for the cart.
						map.put("itemId", item.getInt("id"));
						map.put("goodsId", item.getInt("itemId"));
						map.put("imgUrl", item.getString("picture"));
						map.put("title", item.getString("title"));
						map.put("term", item.getInt("term"));
						map.put("allCount", item.getInt("allCount"));
						map.put("restCount", item.getInt("restCount"));
						goods.add(map);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
			}
		}
	}

	@Override
	public void onFailure(int methodIndex, int errorType, String errorMessage) {
		// After a failed later page, hasMore stays false (getView cleared it) and page stays
		// advanced, so no more pages load until refresh.
		if (methodIndex == ApiMethods.getItems.index && page == 1) {
			refreshView.stopRefresh();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStop drops the ticks: banners shown before start their auto-scroll again.
		if (autoScrollStarted) {
			handler.sendEmptyMessageDelayed(1, 3000);
		}
	}

	@Override
	public void onStop() {
		// Removes every pending message and runnable, including a pending showBanners (message 0)
		// and posted BannerImageRunnables.
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	/**
	 * Custom adapter for shop grid view
	 * 
	 */
	class GoodsAdapter extends SimpleAdapter {

		// outer fragment, reached by the cart listeners
		final IndianaFragment fragment = IndianaFragment.this;

		/**
		 * data should be the fragment's goods list, because getView reads goods directly by
		 * position.
		 */
		public GoodsAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The superclass inflates or reuses the row; with empty from/to it binds nothing.
			convertView = super.getView(position, convertView, parent);
			try {
				Map<String, Object> item = (Map<String, Object>) goods.get(position);
				convertView.setTag(item.get("itemId"));

				ImageView imageView = convertView.findViewById(R.id.item_img);
				// Posted so the height is set after layout, once the image has a measured width.
				imageView.post(new ItemHeightRunnable(this, imageView));
				TextView title = convertView.findViewById(R.id.item_title);
				TextView progressShow = convertView.findViewById(R.id.item_progress_show);
				ProgressBar progressBar = convertView.findViewById(R.id.item_progressbar);
				
				String url = (String) item.get("imgUrl");
				int containerWidth = appHelper.getScreenWidth();
				// Each row gets a third of the screen width, e.g. 1080 / 3 = 360 px, as the load
				// width.
				containerWidth = containerWidth / 3;
				BitmapUtils.loadImage(imageView, url, containerWidth);
				title.setText((String) item.get("title"));

				int allCount = (Integer) item.get("allCount");
				int restCount = (Integer) item.get("restCount");
				// Shares sold so far, e.g. 300 total with 120 left gives 180.
				int boughtCount = allCount - restCount;
				progressShow.setText(formatProgress(boughtCount, allCount));
				progressBar.setMax(allCount);
				progressBar.setProgress(boughtCount);
				int itemId = (Integer) item.get("itemId");
				int goodsId = (Integer) item.get("goodsId");
				convertView.findViewById(R.id.item_cart_layout).setOnClickListener(new CartClickListener(this, goodsId, itemId));
				// Binding the last row triggers the next page. hasMore is cleared before the
				// request, so binding that row again does not send a second request.
				if (position == goods.size() - 1) {
					if (hasMore) {
						hasMore = false; // until this page's answer
						++page;
						loadGoods();
					} else {
						// The end toast needs position above 20, so at least 22 rows, and shows
						// only when MainActivity.getCurrentPage() returns 0.
						if (position > 20) {
							// 是否在主页面
							int currentItem = ((MainActivity)activity).getCurrentPage();
							if (currentItem == 0) {
								AppUtils.showShortToast(appContext, "已经到底了");
							}
						}
					}
				}
			} catch (Exception e) {
			}
			// Any exception while binding is swallowed, and the row is returned partly filled.
			return convertView;
		}

		/**
		 * Turns bought/all into a percentage with two decimals inside coloured HTML. bought * 100
		 * is computed in int before the division.
		 */
		private Spanned formatProgress(int bought, int all) {
			DecimalFormat df = new DecimalFormat("#.00");
			double rate = (double) (bought * 100) / all;
			String text = df.format(rate);
			// The "#.00" pattern drops a zero integer part, e.g. 1 of 300 gives ".33", which
			// becomes "0.33"; 150 of 300 gives "50.00".
			if (text.startsWith(".")) {
				text = "0" + text;
			}
			text = "开奖进度" + "<font color='#ff9500'>" + text + "%</font>";
			return Html.fromHtml(text);
		}
	}

	/**
	 * Keeps the indicator dots in step with the pager; only page selection is handled.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Reads getCurrentItem rather than the position argument, and the catch covers a page
			// with no matching dot.
			try {
				((RadioButton) pointGroup.getChildAt(viewPager.getCurrentItem())).setChecked(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
