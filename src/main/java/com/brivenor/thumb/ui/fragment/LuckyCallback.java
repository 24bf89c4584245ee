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
        // This assumes items still holds the same entry at index as when the check was scheduled.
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
