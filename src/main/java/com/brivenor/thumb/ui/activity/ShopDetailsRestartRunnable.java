/*
 * Reopens the details screen for the same itemTermId and finishes the current one, but only while
 * this screen is on top. If another screen is on top it only sets needRestart. Nothing happens
 * once the activity is finishing.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;

class ShopDetailsRestartRunnable implements Runnable {
	final ShopDetailsActivity activity;
	
	ShopDetailsRestartRunnable(ShopDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			// Matches the top activity by the suffix of its fully qualified class name.
			if (activity.getTopActivityName(activity).endsWith("com.brivenor.thumb.ui.activity.ShopDetailsActivity")) {
				Intent intent = new Intent(activity.appContext, ShopDetailsActivity.class);
				intent.putExtra("intentData", activity.itemTermId);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.needRestart = true;
			}
		}
	}
}
