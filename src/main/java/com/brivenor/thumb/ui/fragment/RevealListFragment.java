/*
 * Shows a paged list of terms that are revealed or about to be revealed, filled page by page from
 * the getNewTerms API. Each page's JSON becomes row maps in items, which RevealAdapter draws;
 * drawing the last row also requests the next page while hasMore is set. Unrevealed rows store an
 * absolute reveal time, and a CountdownHandler loop started by startCountdown redraws their
 * visible countdowns every 10 ms. When a countdown passes zero, the row is flagged and a
 * LuckyRequest is posted to the same handler after LUCKY_INTERVAL seconds, so stopCountdown
 * cancels both the loop and pending result checks.
 */
package com.brivenor.thumb.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseFragment;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.widget.LqcRefreshLoadView;
import com.brivenor.thumb.ui.activity.MainActivity;
import com.brivenor.thumb.ui.activity.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * 揭晓Fragment
 */
public class RevealListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ApiClient.ApiCallback, LqcRefreshLoadView.RefreshListener{
	// 中奖查询间隔(秒)
	private final static int LUCKY_INTERVAL=3;
	private LqcRefreshLoadView loadView;
	private ListView listView;
	/**
	 * LuckyCallback reads items and calls notifyDataSetChanged on adapter, so neither is private;
	 * each row map holds id, term, title, imgUrl, price and state, plus either the result fields
	 * or timeToOpen.
	 */
	RevealAdapter adapter;
	ArrayList<HashMap<String,Object>> items=new ArrayList<HashMap<String,Object>>();
	/**当前页**/
	private int page=1;
	/**是否还有更多数据**/
	private boolean hasMore=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listview_rl, container,false);
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTopBar();
		initListView();
	}
    /*** 重新加载列表*/
    public void reload(){
        // Rows are cleared before page goes back to 1 because onResult only appends; the adapter
        // is notified only when something was removed.
        if(items.size()>0){
            items.clear();
            adapter.notifyDataSetChanged();
        }
        page=1;
        hasMore=true;
        requestPage();
    }
	private void initTopBar() {
		view.findViewById(R.id.topbar_back).setVisibility(View.INVISIBLE);
		TextView titleTv=view.findViewById(R.id.topbar_name);
		titleTv.setText("最新揭晓");
	}
	private void initListView() {
		loadView=view.findViewById(R.id.lqcrefreshloadview);
		// 设置下拉刷新,和上拉加载
		loadView.init(this, true, false);
		listView=view.findViewById(R.id.listview);
		// Empty from and to arrays leave SimpleAdapter nothing to bind, so getView fills every
		// view itself.
		adapter=new RevealAdapter(activity, items, R.layout.item_publish,new String[]{}, new int[]{});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**请求分页数据**/
	private void requestPage(){
		RequestParams params = new RequestParams();
		params.put("page", page);// 用户翻页
		ApiClient apiClient=new ApiClient(appContext);
		apiClient.request(this, ApiMethods.getNewTerms,params);
	}
	
	// 下拉刷新回调
	@Override
	public void onRefresh() {
		// A refresh that isRapidClick reports as too quick only stops the spinner and keeps the
		// current rows.
		if(AppUtils.isRapidClick()){
			loadView.stopRefresh();
			return;
		}
        reload();
	}
	/*** 上拉加载回调*/
	@Override
	public void onLoadMore() {
	}
	/*** 获取数据成功**/
	@Override
	public void onResult(int tag, String data) {
		// Read once, before parsing, so every row of this page converts its relative timeToOpen
		// against the same instant.
		long sysCurrentTime=System.currentTimeMillis();//当前系统时间
		try {
			// Only a page-1 answer ends the pull-down spinner; later pages come from scrolling to
			// the last row.
			if (page==1) {
				loadView.stopRefresh();// 停止刷新
			}
			JSONObject jsonObject=new JSONObject(data);
			JSONArray jsonArray=jsonObject.getJSONArray("list");
			int size= jsonArray.length();
			// A page shorter than 20 rows is taken as the last: 20 rows keep paging on, 12 stop
			// it. This also sets hasMore again after getView cleared it.
			hasMore=size>=20;
			// The empty-list toast shows only when nothing is listed at all; an empty later page
			// just adds no rows.
			if (size==0 && items.size()==0) {
				AppUtils.showShortToast(appContext, "暂无揭晓");
				return;
			}
			for (int i = 0; i < size; i++) {
				JSONObject itemObj=jsonArray.getJSONObject(i);
				HashMap<String, Object> item=new HashMap<String,Object>();
				item.put("id", itemObj.getInt("id"));
				item.put("term", itemObj.getInt("term"));
				item.put("title", itemObj.getString("itemTitle"));
				item.put("imgUrl", itemObj.getString("itemPicture"));
				item.put("price", itemObj.getInt("price"));
				int state=itemObj.getInt("state");
				item.put("state", state);// 状态(2:已揭晓)
				// Revealed rows keep the result fields; the others keep an absolute reveal time,
				// e.g. a timeToOpen of 90000 read at 1000000 ms becomes 1090000.
				if (state==2) {
					item.put("luckyNickName", itemObj.getString("luckyNickName"));
					item.put("joinCount", itemObj.getInt("joinCount"));
					item.put("openTime", itemObj.getString("openTime"));
				}else {
					// 揭晓时间戳(单位:毫秒(从当前时间开始算起))
					item.put("timeToOpen", sysCurrentTime+itemObj.getLong("timeToOpen"));
				}
				items.add(item);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}
	@Override
	public void onFailure(int tag, int errorType, String message) {
		if (page==1) {
			loadView.stopRefresh();// 停止刷新
		}
	}

	/*** 更新拍卖中的倒计时 */
	final void updateCountdowns() {
		try {
			//如果Activity关闭了，计时器必须停止。
			if (activity.isFinishing())
				return;
			
			// Only on-screen rows have child views, and child i shows items at firstVisible + i,
			// e.g. child 2 with firstVisible 7 is item 9.
			final int firstVisible = listView.getFirstVisiblePosition();
			final int listCount = listView.getChildCount();
			for (int i=0; i<listCount; i++) {
				final int position = firstVisible + i;
				HashMap<String, Object> data = items.get(position);
				final View row = listView.getChildAt(i);
				TextView countdownView = row.findViewById(R.id.item_time_countdown);
				// Revealed rows carry no timeToOpen, so they are skipped before that cast.
				if ((Integer)data.get("state")==2) {
					continue;
				}
				long timeLeft = (Long)data.get("timeToOpen") - System.currentTimeMillis();
				if (timeLeft < 0) {// 倒计时结束后开始查询是否中奖了
					// The updateItem key, set before scheduling, makes each row post one result
					// check; without it every 10 ms tick past zero would post another
					// LuckyRequest.
					if (!  data.containsKey("updateItem")) {
						countdownView.setText("正在计算...");
						int itemId=(Integer) data.get("id");
						// 添加标识
						data.put("updateItem", 0);
						// 轮询间隔后查询一次结果
						scheduleResultCheck(position,itemId);
					}
				} else {
					countdownView.setText("揭晓倒计时 "+formatCountdown(timeLeft));
				}
				
			} // for
		} catch (Exception e) {
		}
	} // updateCountdowns

    /**
     * Builds mm : ss : cc from milliseconds, each part padded to two digits: 83456 gives 1 minute,
     * 23 seconds and 45 hundredths, so "01 : 23 : 45". Minutes are not wrapped into hours.
     */
    private String formatCountdown(long time) {
          String text="";
          long minute = time / (1000 * 60);
          long second = (time % (1000 * 60)) / 1000;
          long hundredths=(time%1000)/10;
          if (minute < 10) {
              text+="0"+minute;
          }else {
              text+=minute;
          }
          text+=" : ";
          if (second < 10) {
              text+="0"+second;
          }else {
              text+=second;
          }
          text+=" : ";
          if (hundredths < 10) {
              text+="0"+hundredths;
          }else {
              text+=hundredths;
          }
          return text;
    }
	/*** 选项*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is used directly as the index into items.
		int itemId=(Integer) items.get(position).get("id");
		Intent intent=new Intent(activity,ShopDetailsActivity.class);
        intent.putExtra("intentData", itemId);
        startActivity(intent);
	}
	/*** 定时更新倒计时*/
	@SuppressLint("HandlerLeak")
	Handler handler = new CountdownHandler(this);
	
	/*** 定时查询结果*/
	private void scheduleResultCheck(int position,int termId) {
		// The row index lets LuckyCallback find the row; the callback also compares the id because
		// a reload may refill items during the delay.
		handler.postDelayed(new LuckyRequest(this, termId, position), LUCKY_INTERVAL * 1000);
	}
	/*** 停止倒计时更新*/
	public void stopCountdown() {
		try {
			// A null token removes every message and runnable on the handler: the countdown loop
			// and any LuckyRequest still waiting.
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
		}
	}
	/*** 开始倒计时更新*/
    public void startCountdown() {
        // Queues the first message of the loop that CountdownHandler then re-queues every 10 ms
        // until stopCountdown.
        handler.sendEmptyMessageDelayed(0, 10);
    }
	/**列表Adapter**/
	class RevealAdapter extends SimpleAdapter{
        	public RevealAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
        	@SuppressLint("SimpleDateFormat")
        	@Override
        	public View getView(int position, View convertView, ViewGroup parent) {
        		// Row views are reused across positions, so both branches below set every
        		// visibility instead of relying on layout defaults.
        		View view=super.getView(position, convertView, parent);
        		HashMap<String, Object> item=items.get(position);
        		ImageView img=view.findViewById(R.id.item_img);
        		TextView titleTv=view.findViewById(R.id.item_title);
        		TextView priceTv=view.findViewById(R.id.item_price);
			TextView countdownTv=view.findViewById(R.id.item_time_countdown);
			
			TextView nickNameTv=view.findViewById(R.id.item_nickname);
			TextView joinCountTv=view.findViewById(R.id.item_joinCount);
			TextView timeTv=view.findViewById(R.id.item_time);
			ImageView stateImg=view.findViewById(R.id.item_stateImg);
        		BitmapUtils.loadImage(img, (String)item.get("imgUrl"), appHelper.getScreenWidth()/3);
        		titleTv.setText("[第"+item.get("term")+"期]"+item.get("title"));
        		priceTv.setText("价值：￥"+item.get("price"));
        		priceTv.setText("需要"+item.get("price")+"人次");
			// 状态(2:已揭晓)
			if((Integer)item.get("state")==2){//已揭晓
				// Revealed rows hide the state image and countdown and show the parent rows of the
				// result fields.
				stateImg.setVisibility(View.GONE);
				countdownTv.setVisibility(View.GONE);
				
				((View)nickNameTv.getParent()).setVisibility(View.VISIBLE);
				((View)joinCountTv.getParent()).setVisibility(View.VISIBLE);
				((View)timeTv.getParent()).setVisibility(View.VISIBLE);
				
				nickNameTv.setText((String)item.get("luckyNickName"));
				joinCountTv.setText(""+item.get("joinCount"));
				timeTv.setText((String)item.get("openTime"));
			}else {
				stateImg.setVisibility(View.VISIBLE);
				countdownTv.setVisibility(View.VISIBLE);
				((View)nickNameTv.getParent()).setVisibility(View.GONE);
				((View)joinCountTv.getParent()).setVisibility(View.GONE);
				((View)timeTv.getParent()).setVisibility(View.GONE);
			}
			// Drawing the last row is what triggers loading the next page.
			int lastIndex= items.size()-1;
			if (position==lastIndex) {
				if (hasMore) {
					// Clearing hasMore before the request keeps repeated draws of the last row
					// from asking for the same page again; onResult sets it from the page size.
					hasMore=false;// until this page's answer
					page++;
					requestPage();
				}else {
					// The end-of-list toast needs more than 21 rows and the host MainActivity
					// reporting page 1.
					if (position> 20 && ((MainActivity)activity).getCurrentPage()==1) {
						AppUtils.showShortToast(appContext, "已经到底了");
					}
				}
			}
			return view;
		}
        }
}
