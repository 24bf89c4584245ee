package com.brivenor.thumb.ui.activity;

import android.view.View;

import com.brivenor.thumb.ui.dialog.MyNumsDialog;

class PayResultsDialogListener implements View.OnClickListener {

	private final PayResultsActivity.PayResultAdapter outer;
	private final String url;

	PayResultsDialogListener(PayResultsActivity.PayResultAdapter outer, String url) {
		this.outer = outer;
		this.url = url;
	}

	/**
	 * Each click builds a new dialog for this url, shown with an empty tag.
	 */
	@Override public void onClick(View v) {
		new MyNumsDialog(url).show(outer.activity.getFragmentManager(), "");
	}
}
