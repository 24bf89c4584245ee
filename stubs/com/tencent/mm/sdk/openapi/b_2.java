/*
 * Stand-in for the WeChat SDK's response base under the obfuscated name the app uses:
 * a is the error code (0 ok, -2 cancelled, -4 denied), b the error text.
 */
package com.tencent.mm.sdk.openapi;

public class b_2 {
	public int a;
	public String b;
}
