/*
 * Stand-in for the Weibo SDK's multi-message share request under the obfuscated name the app
 * uses: a is the transaction id, b the message.
 */
package com.sina.weibo.sdk.api.a;

public class j {
	public String a;
	public com.sina.weibo.sdk.api.i b;
}
