/*
 * Turns async-http responses into Messages posted to the ApiClient's handler, where ResultHandler
 * reads the status from what and the body from obj.
 */
package com.brivenor.thumb.common;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

//http connection handler
class HttpResultHandler extends AsyncHttpResponseHandler {
	final ApiClient requester;
	
	HttpResultHandler(ApiClient client) {
		super();
		requester = client;
	}
	
	// request succeeded: forward status code and body
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Message msg = new Message();
		msg.what = statusCode;
		// Decoded with the platform default charset.
		msg.obj = new String(responseBody);
		requester.handler.sendMessage(msg);
	}

	// request failed: report a network error
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Message msg = new Message();
		// 1 is never 200, so ResultHandler passes this text to notifyFailure with code 1; the real
		// status and body are dropped.
		msg.what = 1;
		msg.obj = "网络不通畅";
		requester.handler.sendMessage(msg);
	}
}
