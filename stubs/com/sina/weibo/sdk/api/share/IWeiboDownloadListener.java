/*
 * Stand-in for the Weibo SDK's listener told when the Weibo app is not installed.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
	void onCancel();
}
