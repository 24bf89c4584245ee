/*
 * Shows the show-order list in pages. A pull to refresh clears the rows and requests page 1.
 * onResult turns the "list" array into HashMap rows and appends them. Drawing the last row
 * requests the next page while hasMore is true, and tapping a row opens its detail page in
 * WebViewActivity. hasMore goes false when a page is requested and is decided again by onResult or
 * onFailure, so each page is asked for only once.
 */
package com.brivenor.thumb.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brivenor.thumb.ui.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * 晒单
 */
public class ShowOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, ApiClient.ApiCallback,
		LqcRefreshLoadView.RefreshListener {
	
	private LqcRefreshLoadView refreshView;
	private ListView listView;
	private ShowOrderAdapter adapter;
	/**
	 * Each row is a HashMap built in onResult with keys id, imgUrl, title, nickName, term,
	 * content and picUrls; the adapter and the click handler read them by these keys.
	 */
	private ArrayList orders = new ArrayList();
	
	/**
	 * Page 1 means a fresh load; onResult and onFailure use it to end the pull-to-refresh.
	 */
	private int page = 1;// 当前请求的页数
	/**
	 * Acts as the gate for getView's next-page request. It is false while a later page is pending,
	 * or after a page came back with fewer than 20 rows.
	 */
	private boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listview_rl, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initTopBar();
		initViews();
	}
	
	private void initTopBar() {
		view.findViewById(R.id.topbar_back).setVisibility(View.INVISIBLE);
		((TextView) view.findViewById(R.id.topbar_name)).setText("晒单");
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		refreshView = view.findViewById(R.id.lqcrefreshloadview);
		refreshView.init(this, true, false);
		listView = view.findViewById(R.id.listview);
		// The empty from and to arrays leave SimpleAdapter nothing to bind, so getView fills every
		// field by hand from orders, the same list passed in here.
		adapter = new ShowOrderAdapter(activity, orders, R.layout.item_showorder, new String[] {}, new int[] {});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 加载晒单
	 */
	private void requestShowOrders() {
		RequestParams parameter = new RequestParams();
		parameter.put("page", page);
		parameter.put("type", 0);
		new ApiClient(appContext).request(this, ApiMethods.getShowOrders, parameter);
	}
	
	/**
	 * 刷新数据
	 */
	public void refresh() {
		// The shared list is emptied and the adapter notified first, so old rows are neither shown
		// nor clickable while page 1 loads.
		if (orders.size() > 0) {
			orders.clear();
			adapter.notifyDataSetChanged();
		}
		
		page = 1;
		hasMore = true;
		requestShowOrders();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id was stored with getInt, so it is cast back to Integer. For example, id 57 gives a
		// URL ending in getshowOrderDetail?showOrderId=57.
		String url = ApiClient.getApiUrl(activity) + "getshowOrderDetail?showOrderId="
				+ ((Integer) ((HashMap) orders.get(position)).get("id")).intValue();
		
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("loadurl", url);
		intent.putExtra("title", "晒单详情");
		startActivity(intent);
	}
	
	private class ShowOrderAdapter extends SimpleAdapter {

		@SuppressWarnings("unchecked")
		public ShowOrderAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			HashMap info = (HashMap) orders.get(position);
			
			ImageView img = view.findViewById(R.id.item_img);
			TextView nickname = view.findViewById(R.id.item_nickname);
			TextView title = view.findViewById(R.id.item_title);
			TextView content = view.findViewById(R.id.item_content);
			LinearLayout imgLayout = view.findViewById(R.id.item_img_layout);
			
			// The head image is loaded as the background and the oval drawable is set as the
			// image, which ImageView draws over its background.
			BitmapUtils.loadBackground(img, (String) info.get("imgUrl"), 100);
			img.setImageResource(R.drawable.oval_takerecord);
			nickname.setText((String) info.get("nickName"));
			title.setText("[第"+info.get("term")+"期]" + info.get("title"));
			content.setText((String) info.get("content"));
			ArrayList imgUrls = (ArrayList) info.get("picUrls");
			int size = imgUrls.size();
			// Each row has three picture slots. Every slot is set either way on each call because
			// rows are reused. For example, 2 URLs show slots 0 and 1 and hide slot 2. URLs past
			// the third are never shown, and INVISIBLE keeps the slot's space.
			for (int i = 0; i < 3; i++) {
				ImageView iv = (ImageView) imgLayout.getChildAt(i);
				if (i < size) {// 如果等于或大于晒单图片数量，不显示
					iv.setVisibility(View.VISIBLE);
					iv.setBackgroundResource(R.drawable.touming);
					BitmapUtils.loadImage(iv, (String) imgUrls.get(i), appHelper.getScreenWidth() / 3);
				} else {
					iv.setVisibility(View.INVISIBLE);
				}
			}
			// Example: with 20 rows, drawing position 19 moves page from 1 to 2 and sends the
			// request.
			if (position == orders.size()-1) {// 判断是否加载更多
				if (hasMore) {
					hasMore = false; // until this page's answer
					page++;
					requestShowOrders();
				} else if (position > 20 && ((MainActivity) activity).getCurrentPage() == 2){
					AppUtils.showShortToast(appContext, "已经到底了");
				}
			}
			return view;
		}
		
	}

	@Override
	public void onResult(int methodIndex, String result) {
		try {
			// Only a page-1 answer closes the refresh indicator. It is closed before parsing, so a
			// parse error still leaves it closed.
			if (page == 1) {
				refreshView.stopRefresh();
			}
			JSONArray jsonArray = new JSONObject(result).getJSONArray("list");
			int len = jsonArray.length();
			// Example: 20 rows keep hasMore true, so the last row asks for another page, while 7
			// rows end paging.
			hasMore = len >= 20;// 如果请求回来的晒单小于20条，则说明到底了
			
			// The toast appears only when both the answer and the list are empty. An empty later
			// page leaves the existing rows unchanged.
			if (len != 0 || orders.size() != 0) {
				for (int i = 0; i < len; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					HashMap<String, Object> info = new HashMap<String, Object>();
					info.put("id", item.getInt("id"));
					info.put("imgUrl", item.getString("headImgUrl"));
					info.put("title", item.getString("title"));
					info.put("nickName", item.getString("nickName"));
					info.put("term", item.getInt("term"));
					info.put("content", item.getString("content"));
					
					// Example: "a.jpg,b.jpg" becomes two URLs, and getView shows at most the first
					// three.
					String[] picUrls = item.getString("picUrls").split(",");
					int maxLen = picUrls.length;
					ArrayList imgUrls = new ArrayList();
					for (int j = 0; j < maxLen; j++) {// 获取晒单图片列表
						imgUrls.add(picUrls[j]);
					}
					info.put("picUrls", imgUrls);
					orders.add(info);
				}
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showShortToast(appContext, "暂无晒单");
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onFailure(int methodIndex, int errorType, String message) {
		// Only a failed first page has a refresh indicator to close; a failed later page is asked
		// again when the last row is drawn.
		if (page == 1) {
			refreshView.stopRefresh();
		} else {
			// Example: if page 3 fails, page goes back to 2, and the next draw of the last row
			// raises it to 3 and asks again.
			page--;
			hasMore = true;
		}
	}

	@Override
	public void onRefresh() {
		// A rapid repeat only closes the indicator.
		if (AppUtils.isRapidClick()) {
			refreshView.stopRefresh();
			return;
		}
		refresh();
	}

	@Override
	public void onLoadMore() {}
}
