/*
 * Past-terms screen for one item, whose id arrives in the "intentData" extra. Pages from
 * getPastTerms are parsed into items, and the adapter fills every row view by hand. When the last
 * row is drawn, the adapter requests the next page while hasMore holds. Pull-to-refresh through
 * onRefresh clears the list and starts again from page 1, and onResult stops the refresh indicator
 * only for page 1.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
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
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:往期揭晓
 */
public class OldPublishActivity extends BaseActivity implements ApiClient.ApiCallback, LqcRefreshLoadView.RefreshListener {

    private LqcRefreshLoadView refreshView;
    private ListView listView;
    private SimpleAdapter adapter;

    private int itemId;
    private ArrayList items = new ArrayList();

    private int page = 1;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_listview_rl);

        // 获取intent传过来的项目id
        Intent intent = getIntent();
        // Without the extra, the screen shows a toast and stays empty: no views are set up and
        // nothing is loaded.
        if (!intent.hasExtra("intentData")) {
            AppUtils.showShortToast(appContext, "参数错误，请重试");
            return;
        }

        // The default of 0 cannot apply, because the extra was checked above.
        itemId = intent.getIntExtra("intentData", 0);

        initTitle();
        initViews();
        loadPage();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.topbar_name)).setText("往期揭晓");
    }

    private void initViews() {
        refreshView = findViewById(R.id.lqcrefreshloadview);
        // This activity becomes the refresh listener, so pulls arrive in onRefresh.
        refreshView.init(this, true, false);
        listView = findViewById(R.id.listview);
        // The empty key and view arrays make SimpleAdapter bind nothing, and getView sets every
        // field.
        adapter = new OldPublishAdapter(this, items, R.layout.item_oldpublish, new String[]{}, new int[]{});
        listView.setAdapter(adapter);
    }

    private void loadPage() {
        RequestParams params = new RequestParams();
        params.put("itemId", itemId);
        params.put("page", page);
        // Page 1 uses an ApiClient built on this activity, and later pages one built on the
        // application context.
        if (page == 1) {
            new ApiClient(this).request(this, ApiMethods.getPastTerms, params);
        } else {
            new ApiClient(appContext).request(this, ApiMethods.getPastTerms, params);
        }
    }

    @Override
    public void onResult(int methodIndex, String content) {
        // Only page-1 loads come from a pull refresh, so the indicator is stopped only for them.
        if (page == 1)
            refreshView.stopRefresh();

        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray array = jsonObject.getJSONArray("list");
            int size = array.length();
            // A full page of 20 rows allows another request, and fewer rows end paging.
            hasMore = size >= 20;

            // The toast shows only when the list is still empty after the reply.
            if (size == 0 && items.size() == 0) {
                AppUtils.showShortToast(appContext, "暂无往期揭晓");
                return;
            }


            for (int i = 0; i < size; i++) {
                JSONObject json = array.getJSONObject(i);
                HashMap map = new HashMap();
                // Each field must exist with the right type, or a JSONException ends this page's
                // parsing.
                map.put("id", json.getInt("id"));
                map.put("term", json.getInt("term"));// 期号
                map.put("openTime", json.getString("openTime"));// 开奖时间
                map.put("imgUrl", json.getString("userHeadImgUrl"));
                map.put("luckyNickName", json.getString("luckyNickName"));// 中奖者名字
                map.put("userId", json.getInt("userId"));// 中奖用户Id
                map.put("luckyNum", json.getLong("luckyNum"));// 幸运号
                map.put("joinCount", json.getLong("joinCount"));// 参与人次

                items.add(map);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
        }
    }

    @Override
    public void onFailure(int methodIndex, int errorCode, String content) {
        if (page == 1)
            refreshView.stopRefresh();
        // The failure text from the API client is shown to the user as is.
        AppUtils.showShortToast(appContext, content);
    }

    // 往期揭晓适配
    class OldPublishAdapter extends SimpleAdapter {

        public OldPublishAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                                 String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Row data is read straight from items by position.
            HashMap item = (HashMap) items.get(position);

            ImageView imageView = view.findViewById(R.id.item_img);
            TextView title = view.findViewById(R.id.item_title);
            TextView winningNames = view.findViewById(R.id.item_winner_name);
            TextView winningId = view.findViewById(R.id.item_winner_id);
            TextView luckyNumber = view.findViewById(R.id.item_lunck_number);
            TextView joinNumber = view.findViewById(R.id.item_join_times);

            // 获奖用户头像
            BitmapUtils.loadImage(imageView, (String) item.get("imgUrl"), 100);
            // For example, term 12 reads "[第12期] 揭晓时间：" followed by the open time.
            title.setText("[第" + item.get("term") + "期] 揭晓时间：" + (String) item.get("openTime"));

            // Each label is drawn in its own font colour, and the value follows in the default
            // colour.
            winningNames.setText(Html.fromHtml("<font color='#78909C'>获奖者：</font>" + item.get("luckyNickName")));
            winningId.setText(Html.fromHtml("<font color='#78909C'>用户ID：</font>" + item.get("userId")));
            luckyNumber.setText(Html.fromHtml("<font color='#78909C'>幸运号码：</font>" + item.get("luckyNum")));
            joinNumber.setText(Html.fromHtml("<font color='#78909C'>本期参与人次：</font>" + item.get("joinCount")));

            // Drawing the last row requests the next page. hasMore is cleared first, so redrawing
            // that row cannot send a second request.
            if (position == items.size() - 1) {
                if (hasMore) {
                    hasMore = false; // until this page's answer
                    page = page + 1;
                    loadPage();
                } else if (position > 20) {
                    AppUtils.showShortToast(appContext, "已经到底了");
                }
            }
            return view;
        }
    }

    @Override
    public void onRefresh() {
        // A rapid repeat pull stops the indicator and does nothing more.
        if (AppUtils.isRapidClick()) {
            refreshView.stopRefresh();
            return;
        }
        // Clearing the list before the reload lets page 1 replace the rows rather than append to
        // them.
        if (items.size() > 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        page = 1;
        // Reset so that paging through getView can start again.
        hasMore = true;
        loadPage();
    }

    @Override
    public void onLoadMore() {
    }
}
