/*
 * handleClick shrinks the view to 90% around its centre and back. It then calls the listener on
 * the main thread once that animation has run. fadeIn fades a view in over 300 ms.
 */
package com.brivenor.thumb.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Click feedback: a short press animation on the view, then the listener once. Callers guard
 * repeated clicks with AppUtils.isRapidClick.
 */
public class ClickUtils {
	private static final int PRESS_DURATION = 100;

	public static void handleClick(final View view, final OnViewClickListener listener) {
		ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		press.setDuration(PRESS_DURATION);
		// One reversed repeat means 100 ms down and 100 ms back, 200 ms in all, which is the delay
		// given to the listener.
		press.setRepeatCount(1);
		press.setRepeatMode(Animation.REVERSE);
		view.startAnimation(press);
		// A null listener gets the animation only.
		if (listener != null) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					listener.onViewClick(view);
				}
			}, PRESS_DURATION * 2);
		}
	}

	public static void fadeIn(View view) {
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(300);
		view.startAnimation(fade);
	}

	public interface OnViewClickListener {
		void onViewClick(View view);
	}
}
