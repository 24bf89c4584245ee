/*
 * A runnable that handleTimeUp posts with a three-second delay; it requests openLucky for one
 * term. The reply goes to a LuckyResultCallback that holds this poller, its termId and the row
 * position to update.
 */
package com.brivenor.thumb.ui.fragment;

import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.loopj.android.http.RequestParams;

class LuckyResultPoller implements Runnable {
	final int termId;
	private final int position;
	final IndianaRecordFragment fragment;

	LuckyResultPoller(IndianaRecordFragment fragment, int termId, int position) {
		this.fragment = fragment;
		this.termId = termId;
		this.position = position;
	}

	@Override
	public void run() {

		//查询该期的开奖结果
		RequestParams params = new RequestParams();
		params.put("itemTermId", termId);
		new ApiClient(fragment.appContext).request(new LuckyResultCallback(this, position), ApiMethods.openLucky, params);
	}
}
