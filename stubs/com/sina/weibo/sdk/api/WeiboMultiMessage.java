/*
 * Stand-in for the Weibo SDK's multi message: mediaObject is its media object.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public WebpageObject mediaObject;
}
