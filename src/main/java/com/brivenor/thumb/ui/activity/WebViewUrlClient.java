/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true marks the load as handled here.
 */
package com.brivenor.thumb.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {

	private final WebViewActivity activity;

	WebViewUrlClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
