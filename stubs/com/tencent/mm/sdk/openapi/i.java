/*
 * Stand-in for the WeChat SDK's api factory under the obfuscated name the app uses.
 * WeChat is never installed here: registering reaches no one and answers false, an incoming
 * intent holds no WeChat response and answers false (the handler is not called), and a request
 * is not delivered (false). The last request handed over is kept in lastRequest.
 * Whether WeChat is installed is asked by the app itself (SharePopup.isAppInstalled), not here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class i {
	public static a_2 lastRequest;

	public static d a(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	private static class Api implements d {
		@Override
		public boolean a(String appId) {
			return false;
		}

		@Override
		public boolean a(Intent intent, e handler) {
			return false;
		}

		@Override
		public boolean a(a_2 request) {
			lastRequest = request;
			return false;
		}
	}
}
