/*
 * Stand-in for the Weibo SDK's single-message share request: transaction is the request's id,
 * message the message.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {
	public String transaction;
	public WeiboMessage message;
}
