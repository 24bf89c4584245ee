/*
 * Stand-in for the QQ SDK's entry object: createInstance(appId, context) makes one, getQQToken()
 * gives the token the share api is built with (here the app id).
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The SDK gives a QQToken object here.
	 */
	public Object getQQToken() {
		return appId;
	}
}
