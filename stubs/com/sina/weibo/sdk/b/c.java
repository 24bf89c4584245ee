/*
 * Stand-in for the Weibo SDK's id helper under the obfuscated name the app uses:
 * a() gives a new unique id for a media object.
 */
package com.sina.weibo.sdk.b;

import java.util.UUID;

public class c {
	public static String a() {
		return UUID.randomUUID().toString();
	}
}
