/*
 * Stand-in for the Weibo SDK's api object: isWeiboAppInstalled(), isWeiboAppSupportAPI(), its api
 * version getWeiboAppSupportAPI(), registerWeiboDownloadListener(listener) what to do when Weibo
 * is not installed, handleWeiboResponse(intent, handler) hands an incoming intent over,
 * sendRequest(request) sends a single-message or multi-message request.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	void registerWeiboDownloadListener(IWeiboDownloadListener listener);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	boolean sendRequest(SendMessageToWeiboRequest request);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
