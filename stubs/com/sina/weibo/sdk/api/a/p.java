/*
 * Stand-in for the Weibo SDK's api factory under the obfuscated name the app uses.
 * Weibo is never installed here: the api answers not installed, not supported, version 0;
 * the not-installed listener is told at once (there is nothing to download); an incoming intent
 * holds no Weibo response (false, the handler is not called); requests are not delivered (false).
 */
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;

public class p {
	public static g a(Context context, String appKey) {
		return new Api();
	}

	private static class Api implements g {
		@Override
		public boolean a() {
			return false;
		}

		@Override
		public boolean b() {
			return false;
		}

		@Override
		public int c() {
			return 0;
		}

		@Override
		public void a(e listener) {
			if (listener != null) {
				listener.a();
			}
		}

		@Override
		public boolean a(Intent intent, f.a_2 handler) {
			return false;
		}

		@Override
		public boolean a(h request) {
			return false;
		}

		@Override
		public boolean a(j request) {
			return false;
		}
	}
}
