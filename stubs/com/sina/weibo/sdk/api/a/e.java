/*
 * Stand-in for the Weibo SDK's listener told when the Weibo app is not installed, under the
 * obfuscated name the app uses.
 */
package com.sina.weibo.sdk.api.a;

public interface e {
	void a();
}
