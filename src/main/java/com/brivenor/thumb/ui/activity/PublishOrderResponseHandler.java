/*
 * Turns the result of the asynchronous publish request into a message on the activity's handler,
 * so the activity reacts on that handler's thread. Success sends what 0 and failure sends what 1,
 * and status, headers and body are ignored.
 */
package com.brivenor.thumb.ui.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PublishOrderResponseHandler extends AsyncHttpResponseHandler {
	final PublishOrderActivity activity;
	
    PublishOrderResponseHandler(PublishOrderActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	    activity.handler.sendEmptyMessage(0);
        
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.handler.sendEmptyMessage(1);
    }
}
