package com.brivenor.thumb.ui.activity;

import com.b.a.a.f;

import org.apache.http.Header;

class PublishOrderResponseHandler extends f {
	final PublishOrderActivity activity;
	
    PublishOrderResponseHandler(PublishOrderActivity activity) {
		this.activity = activity;
	}
	@Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
	    activity.handler.sendEmptyMessage(0);
        
    }
    
    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.handler.sendEmptyMessage(1);
    }
}
