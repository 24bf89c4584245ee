/*
 * Stand-in for the Weibo SDK's multi-message share request: transaction is the request's id,
 * multiMessage the message.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
