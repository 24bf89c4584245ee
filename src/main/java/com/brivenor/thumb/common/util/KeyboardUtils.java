/*
 * Shows or hides the soft keyboard for a view, at once or after 100 ms through postKeyboard,
 * swallowing any failure.
 */
package com.brivenor.thumb.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;

public class KeyboardUtils {

	public static void hideKeyboard(View view) {
		try {
			InputMethodManager im = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (im.isActive()) {
				// Hides only while the input method is active, using the view's window token.
				im.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			}
		} catch (Exception ex) {
		}
	}

	public static void showKeyboard(View view) {
		try {
			InputMethodManager im = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} catch (Exception ex) {
		}
	}

	public static void postKeyboard(View view, boolean show) {
		Timer timer = new Timer();
		// Each call starts its own Timer, so KeyboardTask runs on that Timer's thread, not the UI
		// thread.
		timer.schedule(new KeyboardTask(show, view), 100);

	}
}
