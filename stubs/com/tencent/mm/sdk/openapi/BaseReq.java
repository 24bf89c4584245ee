/*
 * Stand-in for the WeChat SDK's request base: transaction is the request's id.
 */
package com.tencent.mm.sdk.openapi;

public class BaseReq {
	public String transaction;
}
