/*
 * Shows the shopping cart: reloadCart reads the cart saved through appHelper and asks the server
 * for current details, CartLoadCallback fills the shared items list, and renderItems draws it when
 * the handler gets message 0. Each item is a HashMap whose keys the helper callbacks read and
 * write along with the itemKindCount, totalMoney and selectedCount counters. Count edits, removals
 * and baowei toggles go back to storage through saveCart, and checkout hands term ids and counts
 * to PayOrderActivity. Views are found in onActivityCreated, so other methods assume it has run.
 */
package com.brivenor.thumb.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseFragment;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.common.widget.LqcRefreshLoadView;
import com.brivenor.thumb.ui.activity.MainActivity;
import com.brivenor.thumb.ui.activity.PayOrderActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * <p>
 * 购物车、结算清单界面
 * </p>
 */
public class ShopCartFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, LqcRefreshLoadView.RefreshListener {

	TextView menuText, statisticText, selectedText;
	CheckBox selectAllCheckBox;
	LqcRefreshLoadView refreshView;
	private LinearLayout contentLayout;

	/**
	 * Cart rows in display order; row listeners keep an index into this list, so rows are redrawn
	 * whenever items are removed.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Number of distinct entries shown in the totals label; set by CartLoadCallback and lowered
	 * once per removal.
	 */
	int itemKindCount = 0;
	/**
	 * Sum of the counts of all items, recomputed by saveCart and sent to PayOrderActivity as
	 * moneyCount.
	 */
	int totalMoney = 0;
	/**
	 * How many items have their check flag set; kept within 0..items.size() by ItemCheckCallback.
	 */
	int selectedCount = 0;
	boolean editMode;

	/**
	 * Receives message 0 to run renderItems; onStop clears its queue.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ShopCartHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shopcart, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initTopBar();
		initViews();
	}

	/**
	 * Resets counters, labels and rows, then requests fresh details for the stored cart. Stored
	 * entries {goodsId 7, itemTermId 30, count 2} and {goodsId 9, itemTermId 41, count 1} become
	 * the parallel strings "7,9", "30,41" and "2,1".
	 */
	public void reloadCart() {
		selectAllCheckBox.setChecked(false);
		itemKindCount = 0;
		totalMoney = 0;
		selectedCount = 0;
		selectedText.setText("全选合计" + selectedCount + "件商品");
		statisticText.setText(Html.fromHtml("总共" + itemKindCount
				+ "件商品，合计<font color='#FF4640'>" + totalMoney + "</font>元"));
		// Old rows are dropped first because CartLoadCallback appends to items without clearing
		// it.
		if(items.size()>0){
			items.clear();
			contentLayout.removeAllViews();
		}
		JSONArray array = appHelper.getShopCart();
		int length = array.length();
		if (length > 0) {
			view.findViewById(R.id.shopcart_main_content_empty).setVisibility(
					View.GONE);
			view.findViewById(R.id.shopcart_main_content).setVisibility(
					View.VISIBLE);
			menuText.setVisibility(View.VISIBLE);
			String goodsIds = "";
			String termIds = "";
			String counts = "";
			for (int i = 0; i < length; i++) {
				try {
					JSONObject job = array.getJSONObject(i);
					int goodsId = job.getInt("goodsId");
					int itemTermId = job.getInt("itemTermId");
					int count = job.getInt("count");
					if (i != 0) {
						goodsIds += ",";
						termIds += ",";
						counts += ",";
					}
					goodsIds += goodsId;
					termIds += itemTermId;
					counts += count;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			fetchItemDetails(goodsIds, termIds, counts);
		} else {
			view.findViewById(R.id.shopcart_main_content_empty).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.shopcart_main_content).setVisibility(
					View.GONE);
			menuText.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds every row from items, discarding the previous views; each row's checkbox, count
	 * field, plus and minus buttons and baowei button get listeners bound to that row's index.
	 */
	@SuppressLint("InflateParams")
	final void renderItems() {
		contentLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0, length = items.size(); i < length; i++) {
			View item = inflater.inflate(R.layout.item_shopcart, null);
			HashMap info = (HashMap) items.get(i);
			String title = (String) info.get("title");
			String imgUrl = (String) info.get("imgUrl");
			int count = (Integer) info.get("count");
			int allCount = (Integer) info.get("allCount");
			int restCount = (Integer) info.get("restCount");
			boolean check = (Boolean) info.get("check");
			CheckBox box = item.findViewById(R.id.item_checkbox);
			box.setVisibility(editMode ? View.VISIBLE : View.GONE);
			box.setChecked(check);
			box.setOnCheckedChangeListener(new ItemCheckListener(this, box, i));
			ClickUtils.handleClick(box,null);
			BitmapUtils.loadImage((ImageView) item.findViewById(R.id.item_img),
					imgUrl, appHelper.getScreenWidth() / 3);
			((TextView) item.findViewById(R.id.item_title)).setText(title);
			((TextView) item.findViewById(R.id.item_allcount)).setText(Html
					.fromHtml("总需<font color='#FF9500'>" + allCount
							+ "</font>人次"));
			TextView chanceTv = item.findViewById(R.id.item_chance);
			chanceTv.setText(buildChanceText(count, allCount));
			((TextView) item.findViewById(R.id.item_restcount)).setText(Html
					.fromHtml("剩余：<font color='#FF9500'>" + restCount
							+ "</font>"));
			if (editMode) {
				box.setVisibility(View.VISIBLE);
			} else {
				box.setVisibility(View.GONE);
			}
			EditText countEdit = item.findViewById(R.id.item_count);
			Button baoweiBtn = item.findViewById(R.id.item_baowei);

			// The watcher is attached before the count is written, so setText runs
			// afterTextChanged once; it changes nothing because the text equals the stored count.
			countEdit.addTextChangedListener(new CountWatcher(countEdit,
					chanceTv, baoweiBtn, i));
			countEdit.setText(count + "");
			((Button) item.findViewById(R.id.item_jia)).setOnTouchListener(new CountTouchListener(countEdit, i));
			((Button) item.findViewById(R.id.item_jian)).setOnTouchListener(new CountTouchListener(countEdit, i));
			// The baowei button is hidden in edit mode, when the row checkboxes show instead.
			baoweiBtn.setVisibility(editMode? View.GONE : View.VISIBLE);
			setBaoweiState(baoweiBtn, (Boolean) info.get("baowei"));
			baoweiBtn.setOnClickListener(new BaoweiClickListener(countEdit,
					chanceTv, i));
			// The divider is hidden under the last row.
			item.findViewById(R.id.item_divider)
					.setVisibility((i + 1 == length) ? View.GONE : View.VISIBLE);
			contentLayout.addView(item);
		}
	}

	/**
	 * Only term ids are sent; goodsIds and counts travel in the callback to be paired with the
	 * reply by index.
	 */
	private void fetchItemDetails(String goodsIds, String termIds, String counts) {
		RequestParams params = new RequestParams();
		params.put("itemTermIds", termIds);
		ApiClient client = new ApiClient(appContext);
		client.request(new CartLoadCallback(this,goodsIds,termIds,counts),ApiMethods.flushCart,params);
	}

	/**
	 * Returns false with a toast when there are no items; otherwise shows the selection bar, hides
	 * the footer, flags every item editEnable and re-renders so row checkboxes appear.
	 */
	public boolean enterEditMode() {
		int size = items.size();
		if (size != 0) {
			editMode = true;
			view.findViewById(R.id.selected_bar).setVisibility(View.VISIBLE);
			view.findViewById(R.id.footer_bar).setVisibility(View.GONE);
			for (int i = 0; i < size; i++) {
				HashMap info = (HashMap) items.get(i);
				info.put("editEnable", editMode);
			}
			handler.sendEmptyMessage(0);
			return true;
		} else {
			AppUtils.showShortToast(appContext, "购物车空空，先去逛逛吧");
			return false;
		}
	}

	/**
	 * Reverses enterEditMode without any check, restoring the footer and hiding checkboxes on the
	 * next render.
	 */
	public void exitEditMode() {
		editMode = false;
		view.findViewById(R.id.selected_bar).setVisibility(View.GONE);
		view.findViewById(R.id.footer_bar).setVisibility(View.VISIBLE);
		int size = items.size();
		for (int i = 0; i < size; i++) {
			HashMap info = (HashMap) items.get(i);
			info.put("editEnable", editMode);
		}
		handler.sendEmptyMessage(0);
	}

	private void initTopBar() {
		view.findViewById(R.id.topbar_back).setVisibility(View.INVISIBLE);
		((TextView) view.findViewById(R.id.topbar_name)).setText("购物车");
		menuText = view.findViewById(R.id.topbar_menu);
		menuText.setText("编辑");
		menuText.setOnClickListener(this);
	}

	private void initViews() {
		refreshView = view.findViewById(R.id.lqcrefreshloadview);
		refreshView.init(this, true, false);
		refreshView.setFocusable(false);
		
		statisticText = view
				.findViewById(R.id.shopcart_statistical);
		view.findViewById(R.id.shopcart_settlement).setOnClickListener(this);
		selectedText = view.findViewById(R.id.shopcart_selected);
		selectedText.setOnClickListener(this);
		view.findViewById(R.id.shopcart_remove).setOnClickListener(this);
		// The select-all tag starts as true.
		selectAllCheckBox = view.findViewById(R.id.selected_all);
		selectAllCheckBox.setTag(true);
		selectAllCheckBox.setOnCheckedChangeListener(this);
		contentLayout = view
				.findViewById(R.id.shopcart_content_layout);
		contentLayout.removeAllViews();
		view.findViewById(R.id.shopcart_main_gotobuy).setOnClickListener(this);
	}

	/**
	 * Formats count as a percentage of allCount with two decimals: 3 of 200 gives 1.50, while 1 of
	 * 400 formats as .25, which the check below turns into 0.25 because the pattern does not force
	 * a leading zero.
	 */
	private Spanned buildChanceText(int count, int allCount) {
		DecimalFormat df = new DecimalFormat("#.00");
		String chance = df.format((double) (count * 100) / allCount);
		if (chance.startsWith(".")) {
			chance = "0" + chance;
		}
		return Html.fromHtml("概率：<font color='#FF9500'>" + chance
				+ "%</font>");
	}

	/**
	 * Rewrites the stored cart from items, so entries no longer in items leave storage, and
	 * recomputes totalMoney as the sum of counts for the totals label.
	 */
	final void saveCart() {
		totalMoney = 0;
		JSONArray array = new JSONArray();
		for (int i = 0, l = items.size(); i < l; i++) {
			HashMap info = (HashMap) items.get(i);
			int cnt = (Integer) info.get("count");
			totalMoney += cnt;
			JSONObject job;
			try {
				job = new JSONObject();
				job.put("goodsId", info.get("goodsId"));
				job.put("itemTermId", info.get("itemTermId"));
				job.put("count", cnt);
				array.put(job);
			} catch (JSONException e) {
				AppUtils.showShortToast(appContext, "刷新购物车失效");
			}

		}
		statisticText.setText(Html.fromHtml("总共" + itemKindCount
				+ "件商品，合计<font color='#FF4640'>" + totalMoney + "</font>元"));
		appHelper.saveShopCart(array);
	}

	/**
	 * Ignores clicks that AppUtils reports as too rapid, then routes by view id; the selected
	 * label toggles select-all, which reaches SelectAllListener through onCheckedChanged.
	 */
	@Override
	public void onClick(View v) {
		if(AppUtils.isRapidClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.topbar_menu:
			ClickUtils.handleClick(v, new EditToggleCallback(this));
			break;
		case R.id.shopcart_selected:
			selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
			break;
		case R.id.shopcart_remove:
			ClickUtils.handleClick(v, new RemoveCallback(this));
			break;
		case R.id.shopcart_settlement:
			ClickUtils.handleClick(v, new SettlementCallback(this));
			break;
		case R.id.shopcart_main_gotobuy:
			ClickUtils.handleClick(v, new GotoBuyCallback(this));
			break;
		}
	}

	/**
	 * Joins the term ids and counts of all items in order, so ids "12" and "15" with counts 3 and
	 * 1 give "12,15" and "3,1". A zero count anywhere aborts with a toast and reloads the cart
	 * from storage.
	 */
	final void checkout() {
		int size = items.size();
		if (size != 0) {
			String itemTermIds = "";
			String joinCounts = "";
			for (int i = 0; i < size; i++) {
				HashMap info = (HashMap) items.get(i);
				String itemTermId = (String) info.get("itemTermId");
				int count = (Integer) info.get("count");
				if (count == 0) {
					AppUtils.showShortToast(appContext, "购买商品的注数必须大于0,请重新选择");
					reloadCart();
					return;
				}
				if(i!=0){
					itemTermIds+=",";
					joinCounts+=",";
				}
				itemTermIds+=itemTermId;
				joinCounts+=count;
			}
			Intent intent = new Intent(activity, PayOrderActivity.class);
			intent.putExtra("itemTermIds", itemTermIds);
			intent.putExtra("joinCounts", joinCounts);
			intent.putExtra("moneyCount", totalMoney);
			startActivity(intent);
		} else {
			AppUtils.showShortToast(appContext, "购物车空空，先去逛逛吧");
		}
	}

	/**
	 * Deletes every checked item, lowering itemKindCount and selectedCount once per removal, then
	 * saves, re-renders and resets select-all.
	 */
	final void removeSelected() {
		boolean removed = false;
		int removeCount = 0;
		for (int i = 0; i < items.size(); i++) {
			HashMap info = (HashMap) items.get(i);
			boolean check = (Boolean) info.get("check");
			if (check) {
				removed = true;
				itemKindCount--;
				selectedCount--;
				items.remove(i);
				// Stepping back after a removal keeps the next item, now shifted into index i,
				// from being skipped: with [a checked, b checked, c], removing a moves b to 0 and
				// i returns to 0.
				i--;
				removeCount++;
			}
		}
		if (removed) {
			selectedText.setText("全选合计" + selectedCount + "件商品");
			saveCart();
			handler.sendEmptyMessage(0);
			// Edit mode ends once the saved cart is empty, since enterEditMode would refuse an
			// empty cart.
			if(appHelper.getShopCart().length()==0){
				exitEditMode();
				menuText.setText("编辑");
			}
			((MainActivity) activity).updateCartCount();
			// Select-all is cleared with its tag set to true, unlike the false tag
			// ItemCheckCallback sets.
			selectAllCheckBox.setTag(true);
			selectAllCheckBox.setChecked(false);

			AppUtils.showShortToast(appContext, "已删除" + removeCount + "个商品");
			if(items.size()>0){
				view.findViewById(R.id.shopcart_main_content_empty)
				.setVisibility(View.GONE);
				view.findViewById(R.id.shopcart_main_content).setVisibility(
						View.VISIBLE);
				menuText.setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.shopcart_main_content_empty)
				.setVisibility(View.VISIBLE);
				view.findViewById(R.id.shopcart_main_content).setVisibility(
						View.GONE);
				menuText.setVisibility(View.GONE);
			}
		} else {
			AppUtils.showShortToast(appContext, "没有选中项");
		}
	}

	/**
	 * Consumes every touch on the plus and minus buttons: down sets pressed and starts a
	 * ClickRepeatThread given this listener and the button, and up or cancel clears pressed, which
	 * that thread can read through this listener.
	 */
	@SuppressLint("ClickableViewAccessibility")
	class CountTouchListener implements View.OnTouchListener {
		final ShopCartFragment shopCartFragment = ShopCartFragment.this;
		EditText countEdit;
		int position;
		boolean pressed;

		public CountTouchListener(EditText countEdit, int position) {
			this.countEdit = countEdit;
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN ) {
				pressed = true;
				new ClickRepeatThread(this, v).start();
			} else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				pressed = false;
			}
			return true;
		}
	}

	private class CountWatcher implements TextWatcher {

		private TextView chanceText;
		private EditText countInput;
		private Button baoweiButton;
		private int position;

		public CountWatcher(EditText countInput, TextView chanceText,
				Button baoweiButton, int position) {
			this.countInput = countInput;
			this.chanceText = chanceText;
			this.baoweiButton = baoweiButton;
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * Parses the field, treating empty or unparsable text as 0, and acts only when the value
		 * differs from the stored count.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			int newCount = 0;
			try {
				newCount = Integer.parseInt(countInput.getText().toString());
			} catch (Exception e) {
			}
			HashMap info = (HashMap) items.get(position);
			int allCount = (Integer) info.get("allCount");
			int restCount = (Integer) info.get("restCount");
			int storedCount = (Integer) info.get("count");
			if (newCount != storedCount) {
				// Values at or above restCount are capped and mark baowei: with restCount 10,
				// typing 15 stores 10 and saves first, so rewriting the field to 10 re-enters this
				// method and stops because 10 equals the stored count.
				if (newCount >= restCount) {
					info.put("count", restCount);
					info.put("baowei", true);
					setBaoweiState(baoweiButton, true);
					chanceText.setText(buildChanceText(restCount, allCount));
					saveCart();
					countInput.setText(restCount+"");
				} else {
					info.put("count", newCount);
					info.put("baowei", false);
					setBaoweiState(baoweiButton, false);
					chanceText.setText(buildChanceText(newCount, allCount));
					saveCart();
				}
			}
		}

	}

	/**
	 * Off shows the baowei label on the red background; on clears the text and uses the cart
	 * button background.
	 */
	private void setBaoweiState(Button button, boolean baowei) {
		if (baowei) {
			button.setText("");
			button.setBackgroundResource(R.drawable.btn_shopcart);
		} else {
			button.setText("包尾");
			button.setBackgroundResource(R.drawable.btn_red_bg);
		}
	}

	private class BaoweiClickListener implements View.OnClickListener {
		private TextView chanceText;
		private EditText countInput;
		private int position;

		public BaoweiClickListener(EditText countInput, TextView chanceText,
				int position) {
			this.countInput = countInput;
			this.chanceText = chanceText;
			this.position = position;
		}

		/**
		 * Flips the row's baowei flag and writes restCount, or appHelper's default count when
		 * switching off, into the count field; that field's CountWatcher then stores the count,
		 * saves and recomputes baowei, so a default at or above restCount turns it back on.
		 */
		@Override
		public void onClick(View v) {
			if (AppUtils.isRapidClick()) {
				return;
			}
			HashMap info = (HashMap) items.get(position);
			int allCount = (Integer) info.get("allCount");
			if (v.getId() == R.id.item_baowei) {
				boolean current = (Boolean) info.get("baowei");
				boolean baowei = !current;
				setBaoweiState((Button) v, baowei);
				info.put("baowei", baowei);
				int newCount = baowei ? (Integer) info.get("restCount")
						: appHelper.getDefaultCount();
				chanceText.setText(buildChanceText(newCount, allCount));
				countInput.setText(newCount+"");
			}
		}

	}

	/**
	 * Every change of select-all, from the user or from code, is handed to ClickUtils.handleClick
	 * as a SelectAllListener with the new state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ClickUtils.handleClick(selectAllCheckBox,new SelectAllListener(this, isChecked));
	}
	
	/**
	 * A too-rapid or empty-cart refresh just stops the spinner; otherwise reloadCart refetches and
	 * CartLoadCallback stops it.
	 */
	@Override
	public void onRefresh() {
		if(AppUtils.isRapidClick()){
			refreshView.stopRefresh();
			return;
		}
		if(items.size()==0){
			refreshView.stopRefresh();
			AppUtils.showShortToast(appContext,"购物车空空如也,先去选商品吧");
		}else{
			reloadCart();
		}
		
	}

	@Override
	public void onLoadMore() {
		
	}

	/**
	 * Pending render messages are dropped so renderItems does not run after the fragment stops.
	 */
	@Override
	public void onStop() {
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}
	
}
