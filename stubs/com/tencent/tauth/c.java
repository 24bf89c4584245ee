/*
 * Stand-in for the QQ SDK's entry object under the obfuscated name the app uses:
 * a(appId, context) makes one, b() gives the token the share api is built with (here the app id).
 */
package com.tencent.tauth;

import android.content.Context;

public class c {
	private final String appId;

	private c(String appId) {
		this.appId = appId;
	}

	public static c a(String appId, Context context) {
		return new c(appId);
	}

	public Object b() {
		return appId;
	}
}
