/*
 * Click listener for a prize record's button. It drops rapid repeat clicks. For states 0, 2 and 4
 * it hands the click to ClickUtils together with a WinningButtonActionListener; other states do
 * nothing.
 */
package com.brivenor.thumb.ui.activity;

import android.view.View;

import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.ClickUtils;

class WinningButtonClickListener implements View.OnClickListener {

	/**
	 * Package-visible so that WinningButtonActionListener can reach the activity through it.
	 */
	final WinningRecordActivity.WinningRecordAdapter adapter;
	private final int state;
	private final int id;

	WinningButtonClickListener(WinningRecordActivity.WinningRecordAdapter adapter, int state, int id) {
		this.adapter = adapter;
		this.state = state;
		this.id = id;
	}

	@Override public void onClick(View v) {
		if (AppUtils.isRapidClick()) return;
		if (state == 0 || state == 2 || state == 4) {
			ClickUtils.handleClick(v, new WinningButtonActionListener(this, state, id));
		}
	}
}
