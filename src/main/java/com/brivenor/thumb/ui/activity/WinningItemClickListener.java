/*
 * Opens WinningDetailActivity for the clicked row and sends the row's whole record map as
 * "intentData". The position is captured when getView binds the row, so it indexes records as they
 * were at that time.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.view.View;

class WinningItemClickListener implements View.OnClickListener {

	private final WinningRecordActivity.WinningRecordAdapter adapter;
	private final int position;

	WinningItemClickListener(WinningRecordActivity.WinningRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override public void onClick(View v) {
		Intent intent = new Intent(adapter.activity.appContext, WinningDetailActivity.class);
		intent.putExtra("intentData", adapter.activity.records.get(position));
		adapter.activity.startActivity(intent);
	}
}
