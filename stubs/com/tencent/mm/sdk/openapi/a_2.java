/*
 * Stand-in for the WeChat SDK's request base under the obfuscated name the app uses:
 * a is the transaction id.
 */
package com.tencent.mm.sdk.openapi;

public class a_2 {
	public String a;
}
