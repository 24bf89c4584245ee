/*
 * Forwards each successful download through the activity's handler to a
 * ShowDownloadedImageRunnable, which shows the file at the given banner position. Failed downloads
 * are ignored.
 */
package com.brivenor.thumb.ui.activity;

import com.brivenor.thumb.common.download.DownloadManager;

class ShopDetailsDownloadListener implements DownloadManager.DownloadListener {
	final ShopDetailsActivity activity;
	
	ShopDetailsDownloadListener(ShopDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDownLoadSuccess(int position, String filePath) {
		activity.handler.post(new ShowDownloadedImageRunnable(this, filePath, position));
	}

	@Override
	public void onDownLoadFail(int position, String imageUrl) {
		
	}
}
