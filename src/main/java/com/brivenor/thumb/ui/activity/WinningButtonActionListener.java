/*
 * Carries out the action behind a prize record's button, after WinningButtonClickListener has
 * filtered the state. The activity is reached through that listener's adapter, and the record id
 * is fixed when the row is bound.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.util.ClickUtils;
import com.loopj.android.http.RequestParams;

class WinningButtonActionListener implements ClickUtils.OnViewClickListener {

	private final WinningButtonClickListener clickListener;
	private final int state;
	private final int id;

	WinningButtonActionListener(WinningButtonClickListener clickListener, int state, int id) {
		this.clickListener = clickListener;
		this.state = state;
		this.id = id;
	}

	/**
	 * State 0 opens the address form, 2 sends confirmOrder, and 4 opens the show-order screen. The
	 * result of 2 reaches WinningRecordActivity.onResult.
	 */
	@Override public void onViewClick(View view) {
		if (state == 0) {
			// The id goes out under "intentData", the same key WinningDetailAddressListener uses,
			// so AddAddressActivity gets the record id from both screens.
			Intent intent = new Intent(clickListener.adapter.activity.appContext, AddAddressActivity.class);
			intent.putExtra("intentData", id);
			clickListener.adapter.activity.startActivity(intent);
		} else if (state == 2) {
			RequestParams rp = new RequestParams();
			rp.put("orderId", id);
			// The activity is passed as the callback, so a failed confirmation goes to its
			// onFailure, which only shows the error message for this method.
			new ApiClient(clickListener.adapter.activity).request(clickListener.adapter.activity, ApiMethods.confirmOrder, rp);
		} else if (state == 4) {
			Intent intent = new Intent(clickListener.adapter.activity.appContext, PublishOrderActivity.class);
			// Here the same id is sent under "orderId" instead of "intentData"; any state other
			// than 0, 2 or 4 does nothing.
			intent.putExtra("orderId", id);
			clickListener.adapter.activity.startActivity(intent);
		}
	}
}
