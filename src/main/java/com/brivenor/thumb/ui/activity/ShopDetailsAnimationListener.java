/*
 * When the animation ends, refreshes the cart count, hides the red point view and passes the cart
 * count text to ClickUtils.handleClick with a null listener. Animation start and repeat are
 * ignored.
 */
package com.brivenor.thumb.ui.activity;

import android.view.View;
import android.view.animation.Animation;

import com.brivenor.thumb.common.util.ClickUtils;

class ShopDetailsAnimationListener implements Animation.AnimationListener {
	final ShopDetailsActivity activity;
	
	ShopDetailsAnimationListener(ShopDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.updateCartCount();
		activity.redPointView.setVisibility(View.GONE);
		ClickUtils.handleClick(activity.cartCountText, null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
