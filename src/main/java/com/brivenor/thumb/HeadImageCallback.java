/*
 * Receives the outcome of the head-image download that UserSession.setHeadImage starts. On success
 * it stores the result as headImageUrl and notifies "head_imgurl"; failures are ignored.
 */
package com.brivenor.thumb;

import com.brivenor.thumb.common.download.DownloadManager;

//head image load callback implements
class HeadImageCallback implements DownloadManager.DownloadListener {
	final UserSession session;
	HeadImageCallback(UserSession session) {
		this.session = session;
	}
	@Override
	public void onDownLoadSuccess(int key, String result) {
		session.headImageUrl = result;
		session.notifyChange("head_imgurl", "");
	}
	@Override
	public void onDownLoadFail(int key, String error) {
	}
}
