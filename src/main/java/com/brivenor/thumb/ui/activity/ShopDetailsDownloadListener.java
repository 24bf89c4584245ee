package com.brivenor.thumb.ui.activity;

import com.brivenor.thumb.common.download.DownloadManager2;

class ShopDetailsDownloadListener implements DownloadManager2.DownloadListener {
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
