/*
 * Resumes the countdown on timeView with the time still left: the duration minus the time elapsed
 * since startTime. For example, a duration of 60000 with 15000 ms elapsed restarts it at 45000.
 */
package com.brivenor.thumb.ui.activity;

import android.widget.TextView;

class ShopDetailsTimeRunnable implements Runnable {
	final ShopDetailsActivity activity;
	private final TextView timeView;
	private final long duration;
	private final long startTime;
	
	ShopDetailsTimeRunnable(ShopDetailsActivity activity, TextView timeView, long duration, long startTime) {
		this.activity = activity;
		this.timeView = timeView;
		this.duration = duration;
		this.startTime = startTime;
	}
	
	@Override
	public void run() {
		activity.startCountdown(timeView, duration - (System.currentTimeMillis()-startTime));
	}
}
