/*
 * Receives banner download results and hands each success to the fragment's handler as a
 * BannerImageRunnable, so the ImageView is updated on that handler's thread.
 */
package com.brivenor.thumb.ui.fragment;

import com.brivenor.thumb.common.download.DownloadManager;

class BannerImageCallback implements DownloadManager.DownloadListener {
	final IndianaFragment fragment;
	
	BannerImageCallback(IndianaFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDownLoadSuccess(int index, String imageUrl) {
		// index is the banner's position in bannerViews, as given by showBanners when it started
		// this download.
		fragment.handler.post(new BannerImageRunnable(this, index, imageUrl));
	}

	@Override
	public void onDownLoadFail(int index, String imageUrl) {
	}

}
