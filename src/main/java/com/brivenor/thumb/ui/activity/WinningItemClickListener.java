package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.view.View;

class WinningItemClickListener implements View.OnClickListener {

	private final WinningRecordActivity.WinningRecordAdapter outer;
	private final int position;

	WinningItemClickListener(WinningRecordActivity.WinningRecordAdapter outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override public void onClick(View v) {
		Intent intent = new Intent(outer.activity.appContext, WinningDetailActivity.class);
		// Sends the whole row map. HashMap is Serializable, so it fits putExtra.
		intent.putExtra("intentData", outer.activity.records.get(position));
		outer.activity.startActivity(intent);
	}
}
