/*
 * Stand-in for the WeChat SDK's response base: errCode is the error code (0 ok, -2 cancelled,
 * -4 denied), errStr the error text.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
	public String errStr;
}
