/*
 * Shows a paged list of the user's draw records for the state passed to the constructor, fetched
 * with getDuoBaoRecords. onResult turns each JSON entry into a HashMap in records. RecordAdapter
 * draws those maps and asks for the next page when the last row is drawn, and onFailure steps the
 * page back after an error. updateCountdowns refreshes the visible countdowns; when one passes
 * zero, handleTimeUp either drops the row or posts a LuckyResultPoller that later fills in the
 * winner. The fragment also watches appHelper notifications while its view exists.
 */
package com.brivenor.thumb.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseFragment;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.ui.activity.IndianaRecordActivity;
import com.brivenor.thumb.ui.activity.ShopDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

//夺宝记录
/*
 * 条目 state 值:
 * 0, 1: 未开奖, 带 restCount
 * 2: 已开奖, 带获奖者信息
 */
public class IndianaRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener, ApiClient.ApiCallback, Observer {
	private ListView listView;
	/**
	 * Package-visible because LuckyResultCallback reaches this adapter through its poller to
	 * redraw a row after a result arrives.
	 */
	RecordAdapter adapter;
	/**
	 * The adapter draws from this same list object, so every change here must be followed by
	 * adapter.notifyDataSetChanged(); onResult decides which keys each row carries.
	 */
	ArrayList<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
	/**
	 * Page last requested. It starts at 1, is raised in getView before each next-page request and
	 * is lowered again in onFailure.
	 */
	private int page = 1;
	/**
	 * False while a next-page request is in flight or after a short page arrived; either way
	 * getView stops requesting.
	 */
	private boolean hasMore = true;
	/**
	 * List filter sent as the "state" request parameter. handleTimeUp also reads it; the local
	 * state in updateCountdowns and getView is the row's state, not this field.
	 */
	private int state;

	public IndianaRecordFragment(int state) {
		this.state = state;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listview, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and removed in onDestroyView, so update() only runs while the view
		// exists.
		appHelper.addObserver(this);//观察应用内通知
		initListView();
	}

	@Override
	public void onDestroyView() {
		appHelper.deleteObserver(this);
		super.onDestroyView();
	}

	private void initListView() {
		listView = view.findViewById(R.id.listview);
		// Empty from/to arrays leave SimpleAdapter only inflating or recycling
		// item_indiana_record; getView binds every field by hand.
		adapter = new RecordAdapter(activity, records, R.layout.item_indiana_record, new String[]{}, new int[]{});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	//清空列表并重新加载第1页
	public void refresh() {
		// Old rows are cleared and redrawn as empty before page 1 is requested, and hasMore/page
		// are reset so paging starts over from the first page.
		if (records.size() > 0) {
			records.clear();
			adapter.notifyDataSetChanged();
		}
		hasMore = true;
		page = 1;
		requestPage();
	}

	/**
	 * The reply comes back to this fragment's onResult or onFailure, which read page and hasMore
	 * as they stand at that moment.
	 */
	private void requestPage() {
		RequestParams params = new RequestParams();
		params.put("state", state);
		params.put("page", page);
		if (page == 1)
			//第1页初始加载
			new ApiClient(activity).request(this, ApiMethods.getDuoBaoRecords, params);
		else
			//后续页以全局上下文构建ApiClient
			new ApiClient(appContext).request(this, ApiMethods.getDuoBaoRecords, params);
	}

	/**
	 * 刷新当前可见各项的揭晓倒计时;
	 * 倒计时结束的项交给 handleTimeUp() 处理
	 */
	public void updateCountdowns() {
		try {

			// Child views exist only for visible rows, so child i maps to adapter position
			// firstVisiblePosition + i.
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int count = listView.getChildCount();//firstVisible 到 lastVisible 的项数
			for (int i = 0; i < count; i++) {
				int positionInAdapter = firstVisiblePosition + i;

				//越界检查
				if (positionInAdapter >= records.size())
					break;

				HashMap<String, Object> record = records.get(positionInAdapter);
				View parent = listView.getChildAt(i);					//获得该项的 view
				TextView timeCountdown = parent.findViewById(R.id.item_time_countdown);

				// Row state, shadowing the list filter field that handleTimeUp reads.
				int state = (Integer) record.get("state");

				//未开奖状态(夺宝中)
				if (state == 0 || state == 1) {

					//剩余数量是0才有时间倒计时
					if ((Integer) record.get("restCount") == 0) {

						// A negative value means the draw time has passed.
						long timeLeft = (Long) record.get("timeToOpen") - System.currentTimeMillis();
						if (timeLeft < 0) {

							// The updateItem key marks a row whose draw time was already handled,
							// so later ticks skip it instead of calling handleTimeUp again.
							if (!record.containsKey("updateItem")) { //仅执行1次

								timeCountdown.setText("正在计算...");

								//当该项到达倒计的0刻度时, 交由 handleTimeUp() 处理
								int itemTermId = (Integer) record.get("itemTermId");
								// Set before handleTimeUp, which may remove this row from records.
								record.put("updateItem", 0);
								handleTimeUp(firstVisiblePosition + i, itemTermId);

							}
						} else {

							// timeLeft is zero or more here, and the text only changes when this
							// method is called, so the shown hundredths advance at the caller's
							// rate.
							timeCountdown.setText("揭晓倒计时" + formatCountdown(timeLeft));
						}
					}
				}
			}
		}catch (Exception e){
			// Any exception during a tick, such as a null unboxed from a missing key, ends that
			// tick; the next call starts again from the first visible row.
			AppUtils.noOp("", e.toString());
		}
	}

	/**
	 * 把剩余毫秒数格式化为 "分 : 秒 : 百分秒"
	 *
	 * @param timeLeft 剩余毫秒数
	 *
	 * @return 格式化后的倒计时文本
	 */
	private String formatCountdown(long timeLeft) {
		// Minutes are not capped at 59. Example: 125430 ms gives minute 2, second 5430/1000 = 5
		// and hundredths 430/10 = 43, so the text is "02 : 05 : 43".
		long minute = timeLeft / (60 * 1000);
		long second = (timeLeft % (60 * 1000)) / 1000;
		long hundredths = (timeLeft % 1000) / 10;
		String ret = "";
		ret += minute < 10 ? "0" + minute : minute + "";            //若为一位数, 补0
		ret += " : ";
		ret += second < 10 ? "0" + second : second + "";
		ret += " : ";
		ret += hundredths < 10 ? "0" + hundredths : hundredths + "";
		return ret;
	}

	/**
	 *
	 * @param pos        该项在 adapter 中的位置
	 * @param itemTermId 对应服务器中的商品期号
	 */
	private void handleTimeUp(final int pos, int itemTermId) {
		// Uses the list filter field, not the row's state. In a 0 or 1 list the expired row is
		// dropped; otherwise the row stays and a LuckyResultPoller fetches its winner three
		// seconds later.
		if (state == 0 || state == 1) //列表 state 为0或1时直接移除该项
		{
			// pos was taken from the visible range and records may have changed since, so it is
			// checked before removal; notifyDataSetChanged runs either way.
			if (pos >= 0 && pos < records.size())
				records.remove(pos);
			adapter.notifyDataSetChanged();
		} else {
			// 3秒后向服务器查询开奖结果
			listView.postDelayed(new LuckyResultPoller(this, itemTermId, pos), 3000);
		}
	}

	//数据加载成功-----------------------------------
	@Override
	public void onResult(int methodIndex, String responseBody) {
		// Read once before parsing so every timeToOpen on this page is converted against the same
		// receipt time.
		long currentTime = System.currentTimeMillis();
		try {
			JSONObject responseJson = new JSONObject(responseBody);
			// Only a page-1 reply that carries all three totals updates the tab titles; the cast
			// requires the host activity to be IndianaRecordActivity.
			if (page == 1 && responseJson.has("allTimes") && responseJson.has("underwayTimes") && responseJson.has("hasOpenTimes")) {
				int allTimes = responseJson.getInt("allTimes");
				int underwayTimes = responseJson.getInt("underwayTimes");
				int hasOpenTimes = responseJson.getInt("hasOpenTimes");
				((IndianaRecordActivity) activity).updateTabTitles(allTimes, underwayTimes, hasOpenTimes);
			}
			JSONArray elements = responseJson.getJSONArray("list");

			int length = elements.length();
			// Treats 20 entries as a full page: 20 or more allows another request, fewer ends
			// paging.
			hasMore = length >= 20; //不满一页, 停止加载下一页
			// Returns before notifyDataSetChanged because nothing was added to redraw.
			if (length == 0 && records.size() == 0) { //列表为空则提示
				AppUtils.showShortToast(appContext, "暂无纪录");
				return;
			}
			for (int i = 0; i < length; i++) {
				JSONObject record = elements.getJSONObject(i);
				HashMap<String, Object> recordMap = new HashMap<String, Object>();
				recordMap.put("id", record.getInt("id"));
				recordMap.put("itemTermId", record.getInt("itemTermId"));
				recordMap.put("imgUrl", record.getString("picture"));
				recordMap.put("itemTitle", record.getString("itemTitle"));
				recordMap.put("term", record.getInt("term"));
				recordMap.put("allCount", record.getInt("allCount"));
				recordMap.put("joinNum", record.getString("joinNum"));
				recordMap.put("joinCount", record.getInt("joinCount"));
				// State 2 rows get the winner fields. Any other state gets restCount, plus
				// timeToOpen only when restCount is 0, which are the keys getView and
				// updateCountdowns read in each branch.
				int itemTermState = record.getInt("state");
				recordMap.put("state", itemTermState);

				//已经开奖
				if (itemTermState == 2) {
					recordMap.put("luckyNickName", record.getString("luckyNickName"));
					recordMap.put("luckyNum", record.getString("luckyNum"));
					recordMap.put("luckyManJoinCount", record.getInt("luckyManJoinCount"));
					recordMap.put("openTime", record.getString("openTime"));
				}
				//未开奖
				else {
					int restCount = record.getInt("restCount");
					recordMap.put("restCount", restCount);
					if (restCount == 0){
						// The server value is added to the receipt time. For example, 90000
						// received at time t becomes t + 90000, which updateCountdowns compares
						// with the current clock.
						recordMap.put("timeToOpen", record.getLong("timeToOpen") + currentTime);                //揭晓的绝对时间点
					}
				}
				records.add(recordMap);
			}
		} catch (JSONException e) {
		}
		// Rows added before a JSON error stay in records and are shown.
		adapter.notifyDataSetChanged();
	}

	//数据加载失败-----------------------------------
	@Override
	public void onFailure(int methodIndex, int errorCode, String errorMsg) {
		AppUtils.showShortToast(appContext, errorMsg);
		// Undoing getView's increment and restoring hasMore lets the next draw of the last row
		// request the same page again; a failed page 1 is left unchanged.
		if (page > 1) {// 下一页失败: 退回, 再显示到最后一项时重新加载
			page--;
			hasMore = true;
		}
	}

	//点击条目
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ShopDetailsActivity.class);
		// itemTermId is always present because onResult stores it for every record.
		intent.putExtra("intentData", (Integer) records.get(position).get("itemTermId"));
		startActivity(intent);
	}

	/**
	 * 监听应用内通知: 收到 goto_shopcart 时关闭当前Activity
	 */
	@Override
	public void update(Observable observable, Object data) {
		try {
			// The cast checks only HashMap; any other data throws ClassCastException, which the
			// catch below ignores.
			HashMap<String, Object> map = (HashMap<String, Object>) data;
			if (map.containsKey("goto_shopcart"))
				activity.finish();//销毁Activity
		} catch (Exception e) {
		}
	}

	//----------------------------------------------
	class RecordAdapter extends SimpleAdapter {
		/**
		 * Outer instance kept here so JoinNumberClickListener can reach the fragment's activity
		 * from the adapter.
		 */
		final IndianaRecordFragment fragment = IndianaRecordFragment.this;

		public RecordAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView inflates or reuses the row view; with empty from/to it binds nothing.
			convertView = super.getView(position, convertView, parent);
			HashMap<String, Object> record = records.get(position);

			// 加载图片
			ImageView img = convertView.findViewById(R.id.item_img);
			BitmapUtils.loadImage(img, (String) record.get("imgUrl"), appHelper.getScreenWidth() / 3);

			// 商品标题、期号
			TextView itemTitle = convertView.findViewById(R.id.item_title);
			itemTitle.setText("[第" + record.get("term") + "期]" + record.get("itemTitle"));

			// 总需人次
			TextView tvAllcount = convertView.findViewById(R.id.item_allcount);
			int allCount = (Integer) record.get("allCount");
			tvAllcount.setText("总需要：" + allCount);

			// 参与人次
			TextView joinCount = convertView.findViewById(R.id.item_joincount);
			joinCount.setText("该期参与" + record.get("joinCount") + "人次");

			// 开奖倒计时(揭晓中)
			TextView timeCountdown = convertView.findViewById(R.id.item_time_countdown);
			// 进度条够买进度
			ProgressBar progressBar = convertView.findViewById(R.id.item_progress);
			// 剩余多少人次
			TextView restCount = convertView.findViewById(R.id.item_restcount);
			// 获奖者布局
			LinearLayout passLayout = convertView.findViewById(R.id.item_pass_layout);

			// A recycled view keeps the visibility set by the previous row, so each branch below
			// sets every part explicitly.
			int state = (Integer) record.get("state");

			if (state == 0 || state == 1){

				// 剩余次数结束(等待开奖状态)
				if ((Integer) record.get("restCount") == 0) {

					timeCountdown.setVisibility(View.VISIBLE);		//时间显示
					progressBar.setVisibility(View.GONE);			//进度条不显示
					((View) restCount.getParent()).setVisibility(View.GONE);	//剩余人次不显示
					passLayout.setVisibility(View.GONE);			//获奖者信息不显示

				}
				else{

					//剩余数量>0(拥有夺宝剩余条目)
					progressBar.setVisibility(View.VISIBLE);
					timeCountdown.setVisibility(View.GONE);
					restCount.setVisibility(View.VISIBLE);
					((View) restCount.getParent()).setVisibility(View.VISIBLE);	// 剩余人次布局显示
					passLayout.setVisibility(View.GONE);

					progressBar.setMax(allCount);
					// Progress is the count already taken: allCount 100 and restCount 30 give 70
					// of 100.
					progressBar.setProgress(allCount - (Integer) record.get("restCount"));		//当前夺宝进度

					//剩余次数
					restCount.setText(Html.fromHtml("剩余<font color='#FF9500'>" + record.get("restCount") + "</font>"));
				}
			}else{

				// 已开奖: 显示获奖者信息
				progressBar.setVisibility(View.GONE);
				timeCountdown.setVisibility(View.GONE);
				restCount.setVisibility(View.GONE);
				((View) restCount.getParent()).setVisibility(View.VISIBLE);
				passLayout.setVisibility(View.VISIBLE);

				// 获得者名称
				TextView winnerName = convertView.findViewById(R.id.item_winner_name);
				winnerName.setText("获得者：" + record.get("luckyNickName"));

				// 获得者参与人次
				TextView luckymanJoincount = convertView.findViewById(R.id.item_winner_joincount);
				luckymanJoincount.setText(Html.fromHtml("本次参与人次：<font color='#FF9500'>" + record.get("luckyManJoinCount") + "</font>人次"));

				// 幸运号码
				TextView luckyNum = convertView.findViewById(R.id.item_winner_luckynum);
				luckyNum.setText(Html.fromHtml("幸运号码：<font color='#FF4640'>" + record.get("luckyNum") + "</font>"));

				// 开奖时间(揭晓时间)
				TextView openTime = convertView.findViewById(R.id.item_winner_time);
				openTime.setText("揭晓时间：" + record.get("openTime"));
			}

			// 查看号码
			final String joinNum = (String) record.get("joinNum");
			// A new listener on each bind captures this row's joinNum, so a recycled view opens
			// its current row's numbers.
			convertView.findViewById(R.id.item_look_my_number).setOnClickListener(new JoinNumberClickListener(this, joinNum));

			//显示到最后一项时加载下一页
			if (position == records.size() - 1) {

				// hasMore is cleared before the request, so repeated draws of the last row while
				// it loads send nothing more; onResult or onFailure sets it again.
				if (hasMore) {

					hasMore = false;	//等待这一页, 不重复请求
					page++;
					requestPage();		//加载下1页
				}else{

					//仅当不为头一页时在底部提示已经到底了
					if (position > 20)
						AppUtils.showShortToast(appContext, "已经到底了");
				}
			}
			return convertView;
		}
	}
}
