/*
 * Stand-in for the WeChat SDK's api factory.
 * WeChat is never installed here: registering reaches no one and answers false, an incoming
 * intent holds no WeChat response and answers false (the handler is not called), and a request
 * is not delivered (false). The last request handed over is kept in lastRequest.
 * Whether WeChat is installed is asked by the app itself (SharePopup.isAppInstalled), not here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static BaseReq lastRequest;

	/**
	 * Context, appId and checkSignature go unused here; the SDK's factory builds an api bound to
	 * them.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	private static class Api implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq request) {
			lastRequest = request;
			return false;
		}
	}
}
