package com.brivenor.thumb;

import com.brivenor.thumb.common.download.DownloadManager2;

//head image load callback implements
class HeadImageCallback implements DownloadManager2.DownloadListener {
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
