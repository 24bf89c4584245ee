/*
 * Runs MainActivity's follow-up when the animation it listens to ends, calling updateCartCount and
 * hiding redPointView. It does nothing on start or repeat.
 */
package com.brivenor.thumb.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class CartFlyAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	CartFlyAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.updateCartCount();
		activity.redPointView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
