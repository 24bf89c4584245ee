/*
 * Stand-in for the Weibo SDK's single-message share request under the obfuscated name the app
 * uses: a is the transaction id, b the message.
 */
package com.sina.weibo.sdk.api.a;

public class h {
	public String a;
	public com.sina.weibo.sdk.api.h b;
}
