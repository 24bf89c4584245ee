/*
 * Stand-in for the QQ SDK's share api under the obfuscated name the app uses.
 * QQ is never installed here: a(activity, params, listener) shares nothing and answers
 * listener.onError on the main thread (the caller sends from a worker thread). The last params
 * handed over are kept in lastParams.
 * Whether QQ is installed is asked by the app itself (SharePopup.isAppInstalled), not here.
 */
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.b_2;

public class d {
	public static final int ERROR_NOT_INSTALLED = -1;

	public static Bundle lastParams;

	public d(Context context, Object token) {
	}

	public void a(Activity activity, Bundle params, final b_2 listener) {
		lastParams = params;
		if (listener == null) {
			return;
		}
		Runnable answer = new Runnable() {
			@Override
			public void run() {
				listener.onError(new com.tencent.tauth.d(ERROR_NOT_INSTALLED, "QQ is not installed", null));
			}
		};
		Looper main = Looper.getMainLooper();
		if (main == null || main == Looper.myLooper()) {
			answer.run();
		} else {
			new Handler(main).post(answer);
		}
	}
}
