/*
 * Runnable that, when run, casts IndianaRecordActivity's first fragment to IndianaRecordFragment
 * and makes it refresh its data.
 */
package com.brivenor.thumb.ui.activity;

import com.brivenor.thumb.ui.fragment.IndianaRecordFragment;

class IndianaRecordLoadTask implements Runnable {

	private final IndianaRecordActivity activity;

	IndianaRecordLoadTask(IndianaRecordActivity activity) {
		this.activity = activity;
	}

	@Override public void run() {
		((IndianaRecordFragment) activity.fragments.get(0)).refresh();
	}
}
