/*
 * Balance screen: a list header shows the session's credits and links to TopUpActivity, and the
 * list shows income bills loaded page by page from getIncomeBills. onResult parses each page into
 * rows appended to coinItems. When the adapter draws the last row, its getView requests the next
 * page while hasMore holds, and each reply sets hasMore from its size (a full 20 means more may
 * follow).
 */
package com.brivenor.thumb.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.TimeUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额
 */
public class MyCoinsActivity extends BaseActivity implements View.OnClickListener, ApiClient.ApiCallback {

    private ListView listView;
    private MyCoinsAdapter adapter;
    /**
     * Rows are HashMaps with "id", "title", "money" and "describe"; the adapter also reads them
     * directly to colour amounts.
     */
    private ArrayList coinItems = new ArrayList();

    /**
     * The page number starts at 1 and is advanced only by the adapter's getView.
     */
    private int page = 1;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.fragment_listview);

        initData();
        initListView();
        loadCoins();
    }

    private void initData() {
    }

    private void initListView() {
        View headerView = View.inflate(this, R.layout.header_mycoins, null);
        headerView.findViewById(R.id.mc_topbar_back).setOnClickListener(this);
        // 余额
        ((TextView) headerView.findViewById(R.id.mycoins_show)).setText(mSession.getCredits() + "");
        headerView.findViewById(R.id.mycoins_withdrawal).setOnClickListener(this);

        listView = findViewById(R.id.listview);
        listView.addHeaderView(headerView);
        // The three keys fill the title, amount and description views of each row.
        adapter = new MyCoinsAdapter(this, coinItems, R.layout.item_mycoins,
                new String[]{"title", "money", "describe"},
                new int[]{R.id.item_title, R.id.item_goldNum, R.id.item_describe});

        listView.setAdapter(adapter);
    }

    private void loadCoins() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        // The first page goes through an ApiClient built on this activity, and later pages through
        // one built on the application context.
        if (page == 1) {
            new ApiClient(this).request(this, ApiMethods.getIncomeBills, params);
        } else {
            new ApiClient(appContext).request(this, ApiMethods.getIncomeBills, params);
        }
    }

    @Override
    public void onResult(int methodIndex, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray array = jsonObject.getJSONArray("list");
            int size = array.length();
            // Only a full page of 20 rows allows another request: 20 rows gives true and 13 gives
            // false.
            hasMore = size >= 20;

            // The empty-list toast shows only when nothing has loaded at all; an empty later page
            // just ends paging.
            if (size == 0 && coinItems.size() == 0) {
                AppUtils.showShortToast(appContext, "暂无消费纪录");
                return;
            }
            for (int i = 0; i < size; i++) {
                JSONObject json = array.getJSONObject(i);
                HashMap map = new HashMap();
                map.put("id", json.getInt("id"));
                // 操作类型
                String type = json.getString("type");
                // 金额
                String money = json.getString("money");
                long time = json.getLong("addTime");
                map.put("title", type);

                // Positive amounts gain a "+" ("5" becomes "+5"), while zero and negative amounts
                // stay as they are ("-3").
                if (Integer.parseInt(money) > 0) {
                    money = "+" + money;
                    map.put("money", money);
                } else {
                    map.put("money", money);
                }

                // A two-character type shows only the time. Other types show the amount without
                // its sign as the count, so "+5" gives "参与5人次" followed by the time.
                if (type.length() == 2) {
                    map.put("describe", TimeUtils.formatTime(time));
                } else {
                    map.put("describe", "参与" + money.replace("+", "").replace("-", "") + "人次" + "   "
                            + TimeUtils.formatTime(time));
                }
                coinItems.add(map);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
        }
    }

    @Override
    public void onFailure(int methodIndex, int errorCode, String content) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mc_topbar_back:
                onBackPressed();
                break;
            case R.id.mycoins_withdrawal:// 提现
                startActivity(new Intent(appContext, TopUpActivity.class));
                break;
        }
    }

    private class MyCoinsAdapter extends SimpleAdapter {

        public MyCoinsAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                              int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(R.id.item_goldNum);
            String str = (String) ((HashMap) coinItems.get(position)).get("money");
            // Amounts starting with "+" get one colour and all others another.
            if (str.startsWith("+")) {
                textView.setTextColor(Color.parseColor("#FF9500"));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
            }
            // Drawing the last row is the trigger for loading the next page.
            if (position == coinItems.size() - 1) {
                if (hasMore) {
                    hasMore = false; // until this page's answer
                    page = page + 1;
                    loadCoins();
                } else if (position > 20) {
                    AppUtils.showShortToast(appContext, "已经到底了");
                }
            }

            return view;
        }

    }
}
