/*
 * Click handler for a row's "look at my numbers" control: it opens a MyNumsDialog built from that
 * row's joinNum text, using the host activity's fragment manager.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.ui.dialog.MyNumsDialog;

class JoinNumberClickListener implements View.OnClickListener {
	private final String number;
	final IndianaRecordFragment.RecordAdapter adapter;

	JoinNumberClickListener(IndianaRecordFragment.RecordAdapter adapter, String number) {
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		MyNumsDialog dialog = new MyNumsDialog(number);
		dialog.show(adapter.fragment.activity.getFragmentManager(), "");
	}
}
