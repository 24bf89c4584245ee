/*
 * Shows WebViewActivity's page-load progress as a bar whose width follows the load percentage, and
 * hides the bar at 100. JavaScript alerts are passed to AppUtils.noOp and then to the default
 * WebChromeClient handling.
 */
package com.brivenor.thumb.ui.activity;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brivenor.thumb.common.util.AppUtils;

class WebChromeProgressClient extends WebChromeClient {

	private final WebViewActivity activity;

	WebChromeProgressClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AppUtils.noOp("url=" + url, "message=" + message);
		return super.onJsAlert(view, url, message, result);
	}

	@Override public void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			activity.progressView.setVisibility(View.GONE);// 进度条消失
		} else {
			activity.progressView.setVisibility(View.VISIBLE);// 刷新后重新显示进度条
			// The width scales with progress: on a 1080 px screen, progress 40 gives 1080*40/100 =
			// 432 px. Multiplying before dividing keeps the integer division from truncating the
			// result to 0.
			activity.progressView.getLayoutParams().width = activity.mSession.getScreenWidth() * progress / 100;// 设置进度条刷新的长度
		}
		super.onProgressChanged(view, progress);
	}
}
