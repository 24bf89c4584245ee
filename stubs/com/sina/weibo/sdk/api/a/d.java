/*
 * Stand-in for the Weibo SDK's response base under the obfuscated name the app uses:
 * b is the code (0 ok, 1 cancelled, 2 failed), c the error text.
 */
package com.sina.weibo.sdk.api.a;

public class d {
	public int b;
	public String c;
}
