/*
 * Shows the outcome of an order paid in PayOrderActivity. parseResults takes the JSON left in the
 * session, clears it, and turns each entry of its list array into a five-field map in records.
 * initViews then shows those records under a header in a list and reports how many items were
 * bought. PayResultAdapter fills each row by hand, laying out up to eight numbers from an entry's
 * comma-separated numberRecords across three rows. The two buttons leave the screen: one opens the
 * records page, and the other sends the session's go-to-buy notification.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果
 */
@SuppressLint("InflateParams")
public class PayResultsActivity extends BaseActivity implements View.OnClickListener {

	private String resultJson;
	/**
	 * Raw list of HashMaps, one per purchased entry, keyed itemTermId, joinCount, numberRecords,
	 * term and title.
	 */
	private ArrayList records = new ArrayList();
	
	private ListView listView;
	private PayResultAdapter adapter;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_listview);
		
		parseResults();
		
		initTopBar();
		initViews();
	}
	@SuppressWarnings("unchecked")
	private void parseResults() {
		resultJson = mSession.getPayResult();
		// Clearing the stored result means it is consumed once. A re-created screen parses the
		// empty string, which fails, shows the toast and leaves the list empty.
		mSession.setPayResult("");
		try {
			JSONObject results = new JSONObject(resultJson);
			
			JSONArray list = results.getJSONArray("list");
			int length = list.length();
			// The shopping cart is emptied only when at least one entry came back.
			if (length > 0)
				mSession.saveShopCart(new JSONArray());
			
			for(int i = 0; i < length; i++){
				JSONObject item = list.getJSONObject(i);
				HashMap map = new HashMap();
				map.put("itemTermId", item.getInt("itemTermId"));
				map.put("joinCount", item.getInt("joinCount"));
				map.put("numberRecords", item.getString("numberRecords"));
				map.put("term", item.getString("term"));
				map.put("title", item.getString("title"));
				// An entry missing any of the five fields throws and ends the loop, so only the
				// entries added before it are kept.
				records.add(map);
			}
		} catch (JSONException e) {
			AppUtils.showShortToast(appContext, "处理数据异常");
		}
	}
	private void initTopBar() {
		((TextView) findViewById(R.id.topbar_name)).setText("支付结果");
	}
	private void initViews() {
		listView = findViewById(R.id.listview);
		listView.setDividerHeight(0);
		listView.setBackgroundColor(Color.parseColor("#f2f2f2"));
		View header = LayoutInflater.from(this).inflate(R.layout.header_pay_results, null);
		listView.addHeaderView(header);
		// Empty from/to arrays make SimpleAdapter only inflate item_pay_result, and getView binds
		// every field itself.
		adapter = new PayResultAdapter(this, records, R.layout.item_pay_result, new String[]{}, new int[]{});
		listView.setAdapter(adapter);
		
		resultText = findViewById(R.id.payresults_show);
		resultText.setText("成功购买"+records.size()+"个商品");
		
		findViewById(R.id.payresult_look_records).setOnClickListener(this);
		findViewById(R.id.payresult_goto_buy).setOnClickListener(this);
	}
	/*
	 * Implementation of View.OnClickListener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payresult_look_records:
			startActivity(new Intent(this, IndianaRecordActivity.class));
			finish();
			break;
		case R.id.payresult_goto_buy:
			mSession.notifyGotoBuy();
			finish();
			break;
		default:
			break;
		}
	}

	class PayResultAdapter extends SimpleAdapter{

		final PayResultsActivity activity = PayResultsActivity.this;

		@SuppressWarnings({ "unchecked" })
		public PayResultAdapter(Context context, List data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			
			// ListView gives the adapter positions that exclude the header view, so position
			// indexes records directly.
			HashMap map = (HashMap) records.get(position);
			TextView itemTermName = v.findViewById(R.id.item_title);
			TextView itemNums = v.findViewById(R.id.item_buy_nums);
			LinearLayout itemNumberRecords = v.findViewById(R.id.item_numberRecords);
			TextView lookMore = v.findViewById(R.id.item_lookmore);
			
			int joinCount = (Integer) map.get("joinCount");
			itemTermName.setText("[第"+map.get("term")+"期]"+map.get("title"));
			itemNums.setText(Html.fromHtml("<font color='#FF9500'>"+joinCount+"</font>人次"));
			
			String numberRecords = (String) map.get("numberRecords");
			if(joinCount > 0){ // 已参与
				((View)itemNumberRecords.getParent()).setVisibility(View.VISIBLE);
				int childTop = 0, childMiddle = 1, childBottom = 2;
				LinearLayout lineTop = (LinearLayout) itemNumberRecords.getChildAt(childTop);
				LinearLayout lineMiddle = (LinearLayout) itemNumberRecords.getChildAt(childMiddle);
				LinearLayout lineBottom = (LinearLayout) itemNumberRecords.getChildAt(childBottom);
				
				// For example, "1,2,3,4,5" gives a count of 5: the middle row shows, the bottom
				// row hides and five slots are filled. With 10 numbers, all three rows show, eight
				// slots are filled and the look-more link appears.
				String[] nums = numberRecords.split(",");
				int count = nums.length;
				
				lineBottom.setVisibility(count > 6 ? View.VISIBLE : View.GONE);
				lineMiddle.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
				// The top and middle rows take three numbers each, which leaves two slots for the
				// bottom row.
				int maxIndex = Math.min(count, 8); // 最多显示8条
				for (int i = 0; i < maxIndex; i++) {
					if (i < 3) { // 上排填充
						TextView textView = (TextView) lineTop.getChildAt(childTop + i);
						textView.setText(nums[i]);
					} else if (i < 6) { // 中排填充
						TextView textView = (TextView) lineMiddle.getChildAt(i - 3);
						textView.setText(nums[i]);
					} else{ // 下排填充
						TextView textView = (TextView) lineBottom.getChildAt(i - 6);
						textView.setText(nums[i]);
					}
				}
				lookMore.setVisibility(count >= 9 ? View.VISIBLE : View.INVISIBLE);
			}else{
				((View)itemNumberRecords.getParent()).setVisibility(View.GONE);
			}
			// 点击查看
			lookMore.setOnClickListener(new PayResultsDialogListener(this, numberRecords));
			return v;
		}
		
	}
}
