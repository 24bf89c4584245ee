/*
 * Stand-in for the Weibo SDK's single message: mediaObject is its media object.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public WebpageObject mediaObject;
}
