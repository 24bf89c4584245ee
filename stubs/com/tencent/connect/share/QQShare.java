/*
 * Stand-in for the QQ SDK's share api.
 * QQ is never installed here: shareToQQ(activity, params, listener) shares nothing and answers
 * listener.onError on the main thread (the caller sends from a worker thread). The last params
 * handed over are kept in lastParams.
 * Whether QQ is installed is asked by the app itself (SharePopup.isAppInstalled), not here.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {
	public static final int ERROR_NOT_INSTALLED = -1;

	public static Bundle lastParams;

	public QQShare(Context context, Object token) {
	}

	/**
	 * Unlike here, the QQ SDK passes these params on to QQ to share.
	 */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		lastParams = params;
		if (listener == null) {
			return;
		}
		Runnable answer = new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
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
