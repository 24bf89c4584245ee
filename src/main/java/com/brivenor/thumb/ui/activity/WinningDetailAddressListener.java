/*
 * Opens AddAddressActivity from WinningDetailActivity and passes the record's "id" as
 * "intentData". The Integer cast selects the int overload of putExtra, and it needs winningData to
 * hold a non-null Integer under "id".
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

class WinningDetailAddressListener implements ClickUtils.OnViewClickListener {

	private final WinningDetailActivity activity;

	WinningDetailAddressListener(WinningDetailActivity activity) {
		this.activity = activity;
	}

	@Override public void onViewClick(View view) {
		Intent intent = new Intent(activity.appContext, AddAddressActivity.class);
		intent.putExtra("intentData", (Integer) activity.winningData.get("id"));
		activity.startActivity(intent);
	}
}
