/*
 * Performs one tick of the resend countdown. At zero it makes the resend button clickable again,
 * with its active background and the get-code label. Otherwise it asks the activity to start the
 * next tick with one second less.
 */
package com.brivenor.thumb.ui.activity;

import com.brivenor.thumb.R;

class RegisterCountdown implements Runnable {
	final RegisterActivity activity;
	private final int seconds;
	
	RegisterCountdown(RegisterActivity activity, int seconds) {
		this.activity = activity;
		this.seconds = seconds;
	}
	
	@Override
	public void run() {
		if (seconds == 0) {
			activity.resendButton.setClickable(true);
			activity.resendButton.setBackgroundResource(R.drawable.btn_active);
			activity.resendButton.setText(activity.getString(R.string.get_verification_code));
		} else {
			activity.startCountdown(seconds - 1);
		}
	}
}
