/*
 * Drives the countdowns in IndianaRecordActivity. Each message 0 refreshes the countdowns of the
 * current page when that page is the first or second fragment. It then reposts itself 10 ms later,
 * so the loop keeps ticking on other pages too, until message 0 is removed.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.brivenor.thumb.ui.fragment.IndianaRecordFragment;

class IndianaRecordHandler extends Handler {

	private final IndianaRecordActivity activity;

	IndianaRecordHandler(IndianaRecordActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("SimpleDateFormat") @Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// 倒数计数
				int position = activity.viewPager.getCurrentItem();
				if (position == 0 || position == 1) ((IndianaRecordFragment) activity.fragments.get(position)).updateCountdowns();
				activity.handler.sendEmptyMessageDelayed(0, 10);// 每10毫秒刷新一次
				break;
		}
	}
}
