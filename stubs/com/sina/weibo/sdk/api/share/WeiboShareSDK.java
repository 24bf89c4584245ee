/*
 * Stand-in for the Weibo SDK's api factory.
 * Weibo is never installed here: the api answers not installed, not supported, version 0;
 * the not-installed listener is told at once (there is nothing to download); an incoming intent
 * holds no Weibo response (false, the handler is not called); requests are not delivered (false).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new Api();
	}

	private static class Api implements IWeiboShareAPI {
		@Override
		public boolean isWeiboAppInstalled() {
			return false;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return false;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return 0;
		}

		@Override
		public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			// The Weibo SDK keeps the listener and calls onCancel only when the user declines its
			// download prompt.
			if (listener != null) {
				listener.onCancel();
			}
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			return false;
		}

		@Override
		public boolean sendRequest(SendMessageToWeiboRequest request) {
			return false;
		}

		@Override
		public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
			return false;
		}
	}
}
