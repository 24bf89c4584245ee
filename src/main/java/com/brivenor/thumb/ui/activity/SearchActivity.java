/*
 * Searches items by keyword. Hot words are fetched first and listed; tapping one sets keyword,
 * resets paging and requests page 1 of queryItem, and each answer in onResult fills results, swaps
 * the keyword list for the result grid and sets hasMore. SearchResultAdapter binds rows by hand
 * and, when the last row is drawn while hasMore is true, requests the next page. Clearing the text
 * or pressing back while results show returns to the hot-word list. The activity observes mSession
 * and closes when a "goto_shopcart" notice arrives.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapUtils;
import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.common.widget.HeaderGridView;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 搜索界面 */
public class SearchActivity extends BaseActivity implements TextWatcher,View.OnClickListener,AdapterView.OnItemClickListener,ApiClient.ApiCallback, Observer{
	
	EditText keywordEdit;	
	
	ListView keywordList;
	
	HeaderGridView resultGrid;
	
	private SimpleAdapter keywordAdapter;
	
	private SearchResultAdapter resultAdapter;
	
	/**
	 * Backs keywordAdapter; each entry holds one word under "title".
	 */
	private ArrayList<Map<String, Object>> hotWords = new ArrayList<Map<String,Object>>();
	
	/**
	 * Backs resultAdapter and is also read directly by its getView, so both must keep using this
	 * same list.
	 */
	private ArrayList<Map<String, Object>> results = new ArrayList<Map<String,Object>>();

	
	String keyword;// 搜索关键词
	
	/**
	 * Next page to request; reset to 1 for a new keyword and raised by the adapter when the last
	 * row is drawn.
	 */
	int page = 1; // 结果分页
	
	/**
	 * Set from each page's size in onResult and cleared in getView while the next page is pending,
	 * so only one request goes out per page.
	 */
	boolean hasMore = true;// 是否还有结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app.addActivity(this);
		
		setContentView(R.layout.activity_search);
		
		// Registered here and removed in both finish and onDestroy; removing an observer that is
		// already gone does nothing in java.util.Observable.
		mSession.addObserver(this);
		
		setupViews();
		
		setupLists();
		
		loadHotWords();
	}

	private void setupViews() {
		findViewById(R.id.topbar_back).setOnClickListener(this);
		keywordEdit = findViewById(R.id.search_keyedit);
		keywordEdit.addTextChangedListener(this);
		findViewById(R.id.search_searchnow).setOnClickListener(this);
	}

	private void setupLists() {
		
		keywordList = findViewById(R.id.listview);
		keywordAdapter = new SimpleAdapter(this, hotWords, 
				R.layout.item_serach_keyword, new String[]{"title"}, new int[]{R.id.item_title});
		keywordList.setAdapter(keywordAdapter);
		keywordList.setOnItemClickListener(this);
		
		resultGrid = findViewById(R.id.search_gridview);
		// The empty from and to arrays mean SimpleAdapter binds nothing itself; getView fills
		// every field.
		resultAdapter = new SearchResultAdapter(this, results, 
				R.layout.item_indiana, new String[]{}, new int[]{});
		resultGrid.setAdapter(resultAdapter);
		resultGrid.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// Both lists share this listener, so the parent tells them apart.
		if(parent.equals(keywordList)){
			
			keyword = (String)hotWords.get(position).get("title");
			// Old results are cleared at once so the grid does not keep the previous keyword's
			// items while the new page loads.
			if(results.size()>0){
				results.clear();
				resultAdapter.notifyDataSetChanged();
			}
			page = 1;
			hasMore = true;
			loadSearchResults();
		}else if(parent.equals(resultGrid)){
			
			Intent intent = new Intent(this, ShopDetailsActivity.class);
			// getView set the tag to the item's id, which is passed on as "intentData".
			intent.putExtra("intentData", (Integer)view.getTag());
			startActivity(intent);
		}	
	}
	
	final void loadHotWords(){
		// onResult appends, so the list is emptied first to avoid duplicate words on a reload.
		if(hotWords.size()>0){
			hotWords.clear();
			keywordAdapter.notifyDataSetChanged();
		}
		new ApiClient(this).request(this, ApiMethods.getHotWords);
	}
	
	final void loadSearchResults(){
		RequestParams params = new RequestParams();
		params.put("page", page);;
		params.put("itemName", keyword);
		// The first page of a search is requested with the activity as context, later pages with
		// the application context.
		if(page == 1){
			new ApiClient(this).request(this, ApiMethods.queryItem, params);
		}else{
			new ApiClient(appContext).request(this, ApiMethods.queryItem, params);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_back:
			ClickUtils.handleClick(view, new SearchBackClickListener(this));
			break;
		case R.id.search_searchnow:
			ClickUtils.handleClick(view, new SearchSubmitClickListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(int methodIndex, String content) {
		if(methodIndex == ApiMethods.getHotWords.index){
			
			try {
				
				JSONObject json = new JSONObject(content);
				String hotWordsStr = json.getString("hotWords");
				// The server may send the text "null" or nothing; either means no hot words.
				// Otherwise the value is split on commas, so "a,b,c" becomes three rows.
				if(!"null".equals(hotWordsStr) && !TextUtils.isEmpty(hotWordsStr)){
					
					String[] words = hotWordsStr.split(",");
					for(String word : words){
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", word);
						hotWords.add(map);
					}
					keywordAdapter.notifyDataSetChanged();
					
				}else{
					AppUtils.showShortToast(appContext, "暂无搜索热词");
				}
			} catch (JSONException e) {
				
			}
		}else if(methodIndex == ApiMethods.queryItem.index){
			
			try {
				
				JSONObject json = new JSONObject(content);
				JSONArray array = json.getJSONArray("list");
				int length = array.length();
				
				// A full page is 20 items: 20 returned sets hasMore true, 7 sets it false and
				// stops paging.
				hasMore = length >= 20;
				
				// An empty first answer only shows a toast and leaves the hot-word list visible;
				// an empty later page falls through and adds nothing.
				if(length == 0 && results.size() == 0){
					AppUtils.showShortToast(appContext, "没有检索到相关商品");
					return;
				}
				
				if(page == 1){
					results.clear();
				}	
				
				// The first answer with items hides the keyword list's parent container and shows
				// the grid.
				if(resultGrid.getVisibility() != View.VISIBLE){
					((View)keywordList.getParent()).setVisibility(View.GONE);
					resultGrid.setVisibility(View.VISIBLE);
				}
				
				for(int i = 0 ; i < length; i++){

					JSONObject item = array.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", item.getInt("id")); 
					map.put("imgUrl", item.getString("picture"));
					map.put("title", item.getString("title"));
					map.put("term", item.getInt("term"));
					map.put("allCount", item.getInt("allCount"));
					map.put("restCount", item.getInt("restCount"));
					 
					
					results.add(map);
				}
				
				resultAdapter.notifyDataSetChanged();
				
			} catch (JSONException e) {
				
			}
		}
		
	}

	@Override
	public void onFailure(int methodIndex, int errorCode, String content) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// Only an empty or whitespace-only edit switches back to the hot-word list; the result
		// data are kept.
		if(TextUtils.isEmpty(keywordEdit.getText().toString().trim())){
			((View)keywordList.getParent()).setVisibility(View.VISIBLE);
			resultGrid.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			try {
				// Back first leaves the result grid by clearing the text, showing the list and
				// refetching hot words; only from the list does it leave the screen. An exception
				// falls through to the default handling.
				if(resultGrid.getVisibility() == View.VISIBLE){
					keywordEdit.setText("");
					((View)keywordList.getParent()).setVisibility(View.VISIBLE);
					resultGrid.setVisibility(View.GONE);
					loadHotWords();
					return true;
				}else{
					onBackPressed();
					return true;
				}
			} catch (Exception e) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class SearchResultAdapter extends SimpleAdapter{
		
		public SearchResultAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			try {
				
				Map<String, Object> map = results.get(position);
				v.setTag(map.get("id"));
				
				ImageView imgView = v.findViewById(R.id.item_img);
				// Posted so the height adjustment runs later on the UI thread, not inside getView.
				imgView.post(new AdjustHeightRunnable(this,imgView));
				
				TextView titleView = v.findViewById(R.id.item_title);
				TextView progressView = v.findViewById(R.id.item_progress_show);
				ProgressBar bar = v.findViewById(R.id.item_progressbar);
				
				BitmapUtils.loadImage(imgView, (String)map.get("imgUrl"), mSession.getScreenWidth()/3);
				
				titleView.setText((String) map.get("title"));
				
				int allCount = (Integer) map.get("allCount");
				int rest = (Integer) map.get("restCount");
				
				// Sold count is allCount minus restCount; with 8 total and 5 left this shows 3 of
				// 8, which is 37.50%.
				progressView.setText(formatProgress(allCount-rest,allCount));
				
				bar.setMax(allCount);
				bar.setProgress(allCount-rest);
				
				// Drawing the last row triggers paging. hasMore is cleared before the request so
				// redraws of that row do not ask for the same page again, and onResult sets it
				// anew. The end toast appears only with at least 22 rows.
				if(position == results.size()-1){
					if(hasMore){
						hasMore = false; // until this page's answer
						SearchActivity.this.page++;
						loadSearchResults();
					}else{
						if(position > 20)
							AppUtils.showShortToast(appContext, "已经到底了");
					}
				}
			} catch (Exception e) {

			}
			
			return v;
		}
		private Spanned formatProgress(int count,int all){
			// Percent with two decimals. "#.00" drops the leading zero below 1: 0 gives ".00" and
			// 1 of 400 gives ".25", which the check turns into "0.00" and "0.25".
			double per = (double)(count*100)/all;
			DecimalFormat format = new DecimalFormat("#.00");
			String result = format.format(per);
			if(result.startsWith(".")){
				result = "0"+result;
			}
			return Html.fromHtml("开奖进度<font color='#ff9500'>"+result+"%</font>");
		}
	}
	

	@Override
	public void update(Observable observable, Object data) {
		try {
			// Any notice whose data is a map containing "goto_shopcart" closes this screen; other
			// data types end in the catch and are ignored.
			if(((HashMap<String, Object>)data).containsKey("goto_shopcart")){
				finish();
			}
		} catch (Exception e) {
			
		}
		
	}
	
	@Override
	public void finish() {
		mSession.deleteObserver(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		mSession.deleteObserver(this);
		super.onDestroy();
	}
	
	
}
