package com.brivenor.thumb.ui.fragment;

import com.brivenor.thumb.common.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 中奖查询回调
class LuckyCallback implements ApiClient.ApiCallback{
    final LuckyRequest request;
    private final int index;

    LuckyCallback(LuckyRequest request,int index) {
        this.request=request;
        this.index=index;
    }

    @Override
    public void onResult(int tag, String data) {
        // A refresh since the check was scheduled may have refilled items; the row at index then
        // belongs to another term, whose own countdown schedules its check.
        if (index >= request.fragment.items.size() || (Integer) request.fragment.items.get(index).get("id") != request.termId)
            return;
        HashMap<String,Object> winner=request.fragment.items.get(index);
        // 状态(2:已揭晓)
        winner.put("state",2);
        try {
            JSONObject obj = new JSONObject(data);
            winner.put("luckyNickName", obj.getString("luckyNickName"));
            winner.put("joinCount",obj.getInt("joinCount"));
            winner.put("openTime",obj.getString("openTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //处理数据完毕，刷新列表
        request.fragment.adapter.notifyDataSetChanged();
    }
    @Override
    public void onFailure(int tag, int errorType, String message) {
    }
}
