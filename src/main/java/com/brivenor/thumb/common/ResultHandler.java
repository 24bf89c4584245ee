/*
 * Runs for each Message HttpResultHandler posts. It closes the request's dialog and makes one call
 * on requester: callback.onResult with the method index, or notifyFailure.
 */
package com.brivenor.thumb.common;

import android.os.Handler;
import android.os.Message;

import com.brivenor.thumb.common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

//result dispatch handler
class ResultHandler extends Handler {
	final ApiClient requester;
	
	ResultHandler(ApiClient requester) {
		super();
		this.requester = requester;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			if (requester.dialog != null) {
				if (requester.dialog.isShowing()) {
					requester.dialog.dismiss();
				}
			}
			// Drops every other message still queued on requester.handler, so only the first
			// answer is dispatched.
			requester.handler.removeCallbacksAndMessages(null);
	    	if (requester.callback != null) {
				int code = msg.what;
				String result = (String) msg.obj;
				// For errcode 0 the callback gets the "data" member as text, or the whole body if
				// there is none, and the cache gets it first. {"errcode":5,"info":"x"} becomes
				// notifyFailure(5, "x"), and a body that is not JSON becomes notifyFailure(200,
				// body).
				if (code == 200) {
					try {
						JSONObject json = new JSONObject(result);
						int errcode = json.getInt("errcode");
						if (errcode == 0) {
							if (ApiMethods.successToastIds.contains(requester.method.index)) {
								AppUtils.showLongToast(requester.context, json.getString("info"));
							}
							
							String content;
							if (json.has("data")) {
								content = json.getString("data");
							} else {
								content = result;
							}
							
							// cache operation
							if (requester.useCache) {
								requester.cacheManager.save(requester.cacheKey, content);
							}
							requester.callback.onResult(requester.method.index, content);
						} else if (errcode == 1 && requester.method.index == ApiMethods.updateVersion.index) {
							requester.callback.onResult(requester.method.index, result);
						} else {
							requester.notifyFailure(errcode, json.getString("info"));
						}
					} catch (JSONException e) {
						requester.notifyFailure(code, result);
					}
				} else {
					requester.notifyFailure(code, result);
				}
			}
		} catch (Exception e) {
			AppUtils.noOp("", ".." + "...." + e.toString());
		}
	}
}
