/*
 * Click handler, called through ClickUtils, that sends a click on the address form straight to
 * AddAddressActivity.submitAddress.
 */
package com.brivenor.thumb.ui.activity;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

class SubmitAddressClickListener implements ClickUtils.OnViewClickListener {

	private final AddAddressActivity activity;

	SubmitAddressClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override public void onViewClick(View view) {
		activity.submitAddress();
	}
}
