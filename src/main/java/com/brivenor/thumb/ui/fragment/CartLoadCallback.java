/*
 * Turns the server's reply for the stored cart into the fragment's item rows and totals, and stops
 * the refresh spinner on success or failure. The three comma-separated strings are parallel lists
 * built by reloadCart, so index m of each refers to the same cart entry, and the reply is looked
 * up by the term id at that index. Results go into the fragment's shared items list and counters,
 * and drawing is requested through its handler rather than done here.
 */
package com.brivenor.thumb.ui.fragment;

import android.text.Html;
import android.view.View;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.ui.activity.MainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CartLoadCallback implements ApiClient.ApiCallback {
    final ShopCartFragment owner;
    private final String goodsIds;
    private final String termIds;
    private final String counts;

    CartLoadCallback(ShopCartFragment fragment, String goodsIds, String termIds, String counts) {
        owner = fragment;
        this.goodsIds = goodsIds;
        this.termIds = termIds;
        this.counts = counts;
    }

    @Override
    public void onResult(int methodIndex, String response) {
        owner.refreshView.stopRefresh();
        String[] idArray = goodsIds.split(",");
        String[] termArray = termIds.split(",");
        String[] countArray = counts.split(",");
        // itemKindCount starts as the number of requested entries and is lowered after the loop by
        // the ones marked state 2.
        owner.itemKindCount = termArray.length;
        try {
            JSONObject jobj = new JSONObject(response);
            int removedCount = 0;
            for(int m = 0;m<owner.itemKindCount;m++){
                JSONObject object = jobj.getJSONObject(termArray[m]);
                int state = object.getInt("itemState");
                // Entries with itemState 2 are skipped and counted; because saveCart rewrites
                // storage from items, they leave the stored cart when removedCount is above zero.
                if(state==2){
                    removedCount+=1;
                    continue;
                }
                String title = "[第"+object.getInt("term")+
                        "期]"+object.getString("title");
                int allCount = object.getInt("allCount");
                int restCount = object.getInt("restCount");
                int count = Integer.parseInt(countArray[m]);
                // The requested count is capped at what remains: asking for 5 with restCount 3
                // stores 3, and baowei below becomes true because 3 >= 3.
                if (count>restCount) {
                    count = restCount; 
                }
                // totalMoney sums the capped counts of kept entries only.
                owner.totalMoney += count;
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("title", title);
                map.put("imgUrl", object.getString("picture"));
                map.put("itemTermId", object.getString("id"));
                map.put("goodsId", Integer.parseInt(idArray[m]));
                map.put("count", count);
                map.put("allCount", allCount);
                map.put("restCount", restCount);
                map.put("check", false);
                map.put("editEnable", false);
                map.put("baowei", count>=restCount);
                map.put("state", state);
                owner.items.add(map);
            }
            owner.itemKindCount -= removedCount;
            // Message 0 makes ShopCartHandler call renderItems, which builds the rows from items.
            owner.handler.sendEmptyMessage(0);
            owner.statisticText.setText(Html.fromHtml("总共" + owner.itemKindCount
                    + "件商品，合计<font color='#FF4640'>" + owner.totalMoney + "</font>元"));
            if(removedCount>0){
                AppUtils.showLongToast(owner.appContext, "部分商品已下架被自动清除出购物车");
                owner.saveCart();
                ((MainActivity)owner.activity).updateCartCount();
            }
            if (owner.items.size() == 0) {
                owner.getView().findViewById(R.id.shopcart_main_content_empty).setVisibility(View.VISIBLE);
                owner.getView().findViewById(R.id.shopcart_main_content).setVisibility(View.GONE);
                owner.menuText.setVisibility(View.GONE);
            }
            
        } catch (JSONException e) {
        }
    }

    @Override
    public void onFailure(int methodIndex, int errorType, String message) {
        owner.refreshView.stopRefresh();
    }
}
