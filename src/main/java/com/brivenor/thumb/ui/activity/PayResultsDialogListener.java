package com.brivenor.thumb.ui.activity;

import android.view.View;

import com.brivenor.thumb.ui.dialog.MyNumsDialog;

class PayResultsDialogListener implements View.OnClickListener {

	private final PayResultsActivity.PayResultAdapter adapter;
	private final String numberRecords;

	PayResultsDialogListener(PayResultsActivity.PayResultAdapter adapter, String numberRecords) {
		this.adapter = adapter;
		this.numberRecords = numberRecords;
	}

	/**
	 * Each click builds a new dialog for these numbers, shown with an empty tag.
	 */
	@Override public void onClick(View v) {
		new MyNumsDialog(numberRecords).show(adapter.activity.getFragmentManager(), "");
	}
}
