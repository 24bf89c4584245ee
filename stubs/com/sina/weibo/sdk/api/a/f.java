/*
 * Stand-in for the Weibo SDK's response holder under the obfuscated name the app uses:
 * the nested a_2 receives a share's response.
 */
package com.sina.weibo.sdk.api.a;

public interface f {
	interface a_2 {
		void a(d response);
	}
}
