/*
 * Stand-in for the Weibo SDK's response base: errCode is the code (0 ok, 1 cancelled, 2 failed),
 * errMsg the error text.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
