package com.brivenor.thumb.ui.fragment;

import com.brivenor.thumb.common.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LuckyResultCallback implements ApiClient.ApiCallback {
	private final int position;
	final LuckyResultPoller poller;

	LuckyResultCallback(final LuckyResultPoller poller, int position) {
		this.poller = poller;
		this.position = position;
	}

	@Override
	public void onResult(int methodIndex, String responseBody) {
		// The index saved when the timer ran out holds another term once a refresh has refilled
		// records; that row's own countdown checks it. State becomes 2 before parsing, so a failed
		// parse still shows the drawn layout.
		if (position >= poller.fragment.records.size() || (Integer) poller.fragment.records.get(position).get("itemTermId") != poller.termId)
			return;
		HashMap<String, Object> record = poller.fragment.records.get(position);
		record.put("state", 2);
		try {
			JSONObject responseJson = new JSONObject(responseBody);
			record.put("luckyNickName", responseJson.getString("luckyNickName"));
			// The server's joinCount is stored as luckyManJoinCount, the key getView reads.
			record.put("luckyManJoinCount", responseJson.getInt("joinCount"));
			record.put("openTime", responseJson.getString("openTime"));
			record.put("luckyNum", responseJson.getString("luckyNum"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		//让 ListView 以已开奖状态重新显示该项
		poller.fragment.adapter.notifyDataSetChanged();

	}

	@Override
	public void onFailure(int methodIndex, int errorCode, String errorMsg) {

	}
}
