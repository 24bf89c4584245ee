/*
 * Runnable that, when run, casts MainActivity's first fragment to IndianaFragment and tells it to
 * refresh.
 */
package com.brivenor.thumb.ui.activity;

import com.brivenor.thumb.ui.fragment.IndianaFragment;

class MainActivityRefreshTask implements Runnable {

	private final MainActivity activity;

	MainActivityRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override public void run() {
		((IndianaFragment) activity.fragments.get(0)).refresh();
	}
}
