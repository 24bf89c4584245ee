/*
 * Shows a paged list of shared-order posts. With type 1 (the default of the intentIndex extra) it
 * lists posts for the relatedId from intentData; with any other type it lists the session user's
 * own posts. loadItems requests the current page, and onResult parses its list array into HashMap
 * rows appended to items. The adapter's getView asks for the next page when it draws the last row
 * while hasMore is set. Pull-to-refresh clears items and restarts at page 1, and tapping a row
 * opens the post detail in WebViewActivity.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单(晒单分享/我的晒单)
 */
public class BaskOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ApiClient.ApiCallback, LqcRefreshLoadView.RefreshListener {

	private LqcRefreshLoadView refreshView;
	private ListView listView;
	private ShowOrderAdapter adapter;
	private int type, relatedId;
	/**
	 * Rows shared by the adapter and onItemClick. A row's index here is its list position.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * page is 1-based and is advanced only in getView. hasMore gates that advance and is set again
	 * from each response's row count.
	 */
	private int page = 1;
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_listview_rl);

		Intent it = getIntent();
		type = it.getIntExtra("intentIndex", 1);
		relatedId = it.getIntExtra("intentData", 0);
		initTopBar();
		initList();
		loadItems();
	}

	private void initTopBar() {
		if (type == 1) {
			((TextView) findViewById(R.id.topbar_name)).setText("晒单分享");
		} else {
			((TextView) findViewById(R.id.topbar_name)).setText("我的晒单");
		}
	}

	private void initList() {
		refreshView = findViewById(R.id.lqcrefreshloadview);
		refreshView.init(this, true, false);
		listView = findViewById(R.id.listview);
		// With empty from/to arrays SimpleAdapter binds nothing itself, so
		// ShowOrderAdapter.getView fills every view from the row map.
		adapter = new ShowOrderAdapter(this, items, R.layout.item_showorder, new String[] {},
				new int[] {});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void loadItems() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("type", type);
		// For type 1 the server gets the passed relatedId; otherwise it gets the session user id,
		// so listing your own posts needs no extra.
		if (type == 1) {
			params.put("relatedId", relatedId);
		} else {
			params.put("relatedId", mSession.getUserId());
		}
		ApiClient apiClient = new ApiClient(appContext);
		apiClient.request(this, ApiMethods.getShowOrders, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap dataItem = (HashMap) items.get(position);
		// The id was stored as an Integer in onResult, which is why this cast holds.
		String loadUrl = ApiClient.getApiUrl(this) + "getshowOrderDetail?showOrderId="
				+ (Integer) dataItem.get("id");
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("loadurl", loadUrl);
		intent.putExtra("title", "晒单详情");
		startActivity(intent);
	}

	@Override
	public void onResult(int code, String data) {
		try {
			if (page == 1) {
				refreshView.stopRefresh();
			}
			JSONObject backObj = new JSONObject(data);
			JSONArray backArray = backObj.getJSONArray("list");
			int rcCount = backArray.length();
			// A page with fewer than 20 rows is treated as the last one. Exactly 20 rows sets
			// hasMore true, so one more page is requested.
			hasMore = rcCount >= 20;
			// The empty-list toast appears only when this page is empty and nothing was loaded
			// before. An empty later page leaves the list as it was.
			if (rcCount != 0 || items.size() != 0) {
				for (int i = 0; i < rcCount; i++) {
					JSONObject obj = backArray.getJSONObject(i);
					HashMap dataItem = new HashMap();
					dataItem.put("id", obj.getInt("id"));
					dataItem.put("imgUrl", obj.getString("headImgUrl"));
					dataItem.put("title", obj.getString("title"));
					dataItem.put("nickName", obj.getString("nickName"));
					dataItem.put("term", obj.getInt("term"));
					dataItem.put("content", obj.getString("content"));
					// A post with an empty picUrls string still yields one empty entry, because
					// split returns one element, so its first picture slot is made visible.
					String picUrls[] = obj.getString("picUrls").split(",");
					int picLen = picUrls.length;
					ArrayList picList = new ArrayList();
					for (int j = 0; j < picLen; j++) {
						picList.add(picUrls[j]);
					}
					dataItem.put("picUrls", picList);
					items.add(dataItem);
				}
				adapter.notifyDataSetChanged();
			} else {
				AppUtils.showToast(appContext, "暂无晒单纪录");
			}
		} catch (JSONException e) {}
	}

	@Override
	public void onFailure(int code, int errorNo, String strMsg) {
		if (page == 1) {
			refreshView.stopRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// A rapid repeat only stops the indicator.
		if (AppUtils.isRapidClick()) {
			refreshView.stopRefresh();
			return;
		}
		// Rows are cleared and the adapter notified before the request, so old rows are not shown
		// while page 1 reloads.
		if (items.size() > 0) {
			items.clear();
			adapter.notifyDataSetChanged();
		}
		this.page = 1;
		this.hasMore = true;
		loadItems();
	}

	@Override
	public void onLoadMore() {}

	private class ShowOrderAdapter extends SimpleAdapter {

		public ShowOrderAdapter(Context context, List data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			HashMap dataItem = (HashMap) items.get(position);

			ImageView headImg = view.findViewById(R.id.item_img);
			TextView nickNameTV = view.findViewById(R.id.item_nickname);
			TextView titleTV = view.findViewById(R.id.item_title);
			TextView contentTV = view.findViewById(R.id.item_content);
			LinearLayout picLayout = view.findViewById(R.id.item_img_layout);

			// Type 1 shows an avatar loaded as a background plus the nickname. Other types load
			// the image at a third of the screen width, hide the nickname and allow a two-line
			// title. Either way the title reads, for term 5, "[第5期]" followed by the title.
			if (type == 1) {
				BitmapUtils.loadBackground(headImg, (String) dataItem.get("imgUrl"), 100);
				nickNameTV.setText((String) dataItem.get("nickName"));
				titleTV.setText("[第" + dataItem.get("term")+"期]"
						+ (String) dataItem.get("title"));
			} else {
				BitmapUtils.loadImage(headImg, (String) dataItem.get("imgUrl"),
						mSession.getScreenWidth() / 3);
				nickNameTV.setVisibility(View.GONE);
				titleTV.setSingleLine(false);
				titleTV.setMaxLines(2);
				titleTV.setTextSize(15);
				titleTV.setTextColor(Color.parseColor("#263238"));
				titleTV.setText("[第" + dataItem.get("term")+"期]"
						+ (String) dataItem.get("title"));
			}
			contentTV.setText((String) dataItem.get("content"));
			ArrayList picUrls = (ArrayList) dataItem.get("picUrls");
			int picLen = picUrls.size();
			// Three image views are expected as the first children of item_img_layout. URLs past
			// the third are not shown, and unused slots go INVISIBLE so they still take up space.
			for (int i = 0; i < 3; i++) {
				ImageView pic = (ImageView) picLayout.getChildAt(i);
				if (i < picLen) {
					pic.setVisibility(View.VISIBLE);
					pic.setBackgroundResource(R.drawable.touming);
					BitmapUtils.loadImage(pic, (String) picUrls.get(i),
							mSession.getScreenWidth() / 3);
				} else {
					pic.setVisibility(View.INVISIBLE);
				}
			}

			// Drawing the last row requests the next page. hasMore is cleared at once, so repeated
			// getView calls for that row do not request the same page again. For example, a full
			// first page of 20 rows draws position 19 and requests page 2.
			if (position == items.size() - 1) {
				if (hasMore) {
					hasMore = false; // until this page's answer
					page++;
					loadItems();
				} else if (position > 20) {
					AppUtils
							.showToast(appContext, "已经到底了");
				}
			}
			return view;
		}
	}
}
