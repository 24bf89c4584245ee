/*
 * Stand-in for the toast helper library: shows the message as a short android.widget.Toast.
 */
package com.message.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
