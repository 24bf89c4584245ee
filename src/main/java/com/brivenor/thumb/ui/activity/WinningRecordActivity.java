/*
 * Lists the user's prize records with paged loading and pull-to-refresh. onResume calls onRefresh,
 * which clears records and requests page 1. onResult parses each page into row maps and appends
 * them to records, and the adapter requests the next page when it binds the last row while hasMore
 * is true. Row buttons act according to state through WinningButtonClickListener. A successful
 * confirmOrder response reloads the list from page 1.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.widget.LqcRefreshLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

public class WinningRecordActivity extends BaseActivity implements ApiClient.ApiCallback, LqcRefreshLoadView.RefreshListener {

	private WinningRecordAdapter adapter;
	private LqcRefreshLoadView refreshView;
	private ListView listView;
	/**
	 * Package-visible so WinningItemClickListener can read a row's map. The adapter is built on
	 * this same list object, so the list must be changed in place, never replaced.
	 */
	ArrayList<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
	/**
	 * Number of the page last requested, starting at 1.
	 */
	private int page = 1;
	/**
	 * True while another page may exist and no next-page request is pending.
	 */
	private boolean hasMore = true;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_listview_rl);
		initTopBar();
		initViews();
	}

	@Override protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made on screens opened from this list.
		onRefresh();
	}

	private void initTopBar() {
		TextView topName = findViewById(R.id.topbar_name);
		topName.setText("中奖纪录");
	}

	private void initViews() {
		// 下拉上拉刷新框架
		refreshView = findViewById(R.id.lqcrefreshloadview);
		refreshView.init(this, true, false);
		listView = findViewById(R.id.listview);
		// The empty from/to arrays mean SimpleAdapter only inflates item_winnerrecord; getView
		// does all the binding.
		adapter = new WinningRecordAdapter(WinningRecordActivity.this, records, R.layout.item_winnerrecord, new String[0], new int[0]);
		listView.setAdapter(adapter);
	}

	private void requestRecords() {
		RequestParams rp = new RequestParams();
		rp.put("page", page); // 定页
		// Page 1 builds the client with the activity and later pages with appContext; either way
		// the results come back to this activity.
		if (page == 1) {
			new ApiClient(this).request(this, ApiMethods.getLuckyRecords, rp);
		} else {
			new ApiClient(appContext).request(this, ApiMethods.getLuckyRecords, rp);
		}
	}

	@Override public void onResult(int methodIndex, String result) {
		if (methodIndex == ApiMethods.getLuckyRecords.index) {
			try {
				if (page == 1) refreshView.stopRefresh();// 停掉刷新的进度条
				JSONArray array = new JSONObject(result).getJSONArray("list");
				int length = array.length();
				// A full page of 20 suggests more may follow: 20 rows set hasMore, 19 clear it and
				// stop paging.
				hasMore = length >= 20;// 根据limit判断
				// The toast appears only when the first load is empty; an empty later page just
				// ends paging quietly.
				if (length == 0 && records.size() == 0) {
					AppUtils.showShortToast(appContext, "暂无中奖纪录");
					return;
				}
				for (int i = 0; i < length; i++) {
					JSONObject object = array.getJSONObject(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("id", object.getInt("id")); // 订单ID
					item.put("imgUrl", object.getString("picture")); // 商品图片
					// For example, term 12 with itemTitle "Phone" gives the title "[第12期]Phone".
					item.put("title", "[第" + object.getInt("term") + "期]" + object.getString("itemTitle")); // 商品标题
					item.put("term", object.getInt("term")); // 期号
					item.put("state", object.getInt("state")); // 领奖状态
					item.put("allCount", object.getInt("allCount")); // 商品价值
					item.put("joinCount", object.getInt("joinCount")); // 参与人次
					item.put("openTime", object.getString("openTime")); // 开奖时间
					item.put("luckyNum", object.getString("luckyNum")); // 中奖号码
					records.add(item);
				}
				// Notified once after the loop, so the list redraws once per page rather than once
				// per row.
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				AppUtils.noOp("=====", e.toString());
			}
		} else if (methodIndex == ApiMethods.confirmOrder.index) {
			AppUtils.showShortToast(appContext, "确认成功");
			// Posted to the list view, so the reload from page 1 runs after this callback has
			// returned.
			listView.post(new WinningRecordRefreshTask(this));
		}
	}

	@Override public void onFailure(int methodIndex, int errorCode, String errorMsg) {
		// The spinner is stopped only for record requests; a failed confirmOrder just shows the
		// message.
		if (methodIndex == ApiMethods.getLuckyRecords.index) refreshView.stopRefresh();// 停掉刷新的进度条
		AppUtils.showShortToast(appContext, errorMsg);
		if (methodIndex == ApiMethods.getLuckyRecords.index && page > 1) {// 下一页失败: 退回, 再绑定最后一行时重新加载
			page--;
			hasMore = true;
		}
	}

	/**
	 * Paging is driven from getView, so this callback does nothing.
	 */
	@Override public void onLoadMore() {}

	@Override public void onRefresh() {
		// 下拉刷新
		if (AppUtils.isRapidClick()) refreshView.stopRefresh(); // 停掉刷新的进度条
		// Clearing and notifying before the request blanks the list at once, so old rows are not
		// shown until page 1 arrives.
		if (records.size() > 0) {
			records.clear();
			adapter.notifyDataSetChanged();
		}
		page = 1;
		hasMore = true;
		requestRecords();
	}

	class WinningRecordAdapter extends SimpleAdapter {

		/**
		 * Exposes the outer activity to listeners that are given only the adapter.
		 */
		final WinningRecordActivity activity = WinningRecordActivity.this;

		public WinningRecordAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			HashMap<String, Object> item = records.get(position);

			ImageView imageView = convertView.findViewById(R.id.item_img);
			BitmapUtils.loadImage(imageView, (String) item.get("imgUrl"), 100);

			final ImageView stateImage = convertView.findViewById(R.id.wrState_img);
			TextView titleView = convertView.findViewById(R.id.item_title);
			titleView.setText((String) item.get("title"));
			TextView allcountView = convertView.findViewById(R.id.item_allcount);
			allcountView.setText("总需要：" + item.get("allCount"));
			TextView luckyNum = convertView.findViewById(R.id.item_lucky_number);
			// Html.fromHtml renders the font tag, so only the value is coloured and the label
			// keeps the default colour.
			luckyNum.setText(Html.fromHtml("幸运号码：<font color='#FF4640'>" + item.get("luckyNum") + "</font>"));
			TextView joincountView = convertView.findViewById(R.id.item_joincount);
			joincountView.setText(Html.fromHtml("参与人次：<font color='#FF9500'>" + item.get("joinCount") + "</font>人次"));
			TextView timeView = convertView.findViewById(R.id.item_time);
			timeView.setText("揭晓时间：" + item.get("openTime"));

			// Both values come from getInt in onResult, so unboxing always sees an
			// Integer.
			final int id = (Integer) item.get("id");
			// 领取奖品
			final int state = (Integer) item.get("state");
			final Button gotoShow = convertView.findViewById(R.id.item_goto_show);

			// States 0 to 5 mean: confirm address, awaiting shipment, confirm receipt, shipping
			// failed, go share, and already shared. Any other value shows the unknown-state text.
			if (state == 0) {
				gotoShow.setText("确认地址");
				stateImage.setImageResource(R.drawable.wrstate_one);
			} else if (state == 1) {
				gotoShow.setText("等待发货");
				stateImage.setImageResource(R.drawable.wrstate_two);
			} else if (state == 2) {
				gotoShow.setText("确认收货");
				stateImage.setImageResource(R.drawable.wrstate_two);
			} else if (state == 3) {
				gotoShow.setText("发货失败，请联系客服");
				stateImage.setImageResource(R.drawable.wrstate_thr);
			} else if (state == 4) {
				gotoShow.setText("去晒单");
				stateImage.setImageResource(R.drawable.wrstate_thr);
			} else if (state == 5) {
				gotoShow.setText("已晒单");
				stateImage.setImageResource(R.drawable.wrstate_thr);
			} else {
				gotoShow.setText("未知状态");
			}
			// Only the three states that have an action get the filled blue button with white
			// text; the rest look like plain orange text.
			if (state == 0 || state == 2 || state == 4) {
				gotoShow.setBackgroundResource(R.drawable.btn_blue_bg);
				gotoShow.setTextColor(Color.WHITE);
			} else {
				gotoShow.setBackgroundColor(Color.TRANSPARENT);
				gotoShow.setTextColor(Color.parseColor("#ff9500"));
			}

			// 点击查看详情
			convertView.setOnClickListener(new WinningItemClickListener(this, position));

			// 点击按钮跳转
			gotoShow.setOnClickListener(new WinningButtonClickListener(WinningRecordAdapter.this, state, id));

			// Binding the last row requests the next page while hasMore is true; hasMore stays false
			// until that page arrives.
			if (position == records.size() - 1) {
				// With 20 rows, binding row 19 clears hasMore, sets page to 2 and sends the
				// request. If page 2 returns another 20 rows, onResult sets hasMore again and
				// paging continues.
				if (hasMore) {
					hasMore = false;
					page++;
					requestRecords();
				} else if (position > 20) {
					AppUtils.showShortToast(appContext, "已经到底了");
				}
			}

			return convertView;
		}
	}
}
