/*
 * Download listener for BitmapUtils.loadBackground: on success it decodes the file scaled toward
 * size, caches it under the original url and sets it as the view's background with a fade-in; a
 * failed download or undecodable file gets the default background.
 */
package com.brivenor.thumb.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivenor.thumb.common.download.DownloadManager;

class BackgroundLoadCallback implements DownloadManager.DownloadListener {

	private final int size;
	private final ImageView view;
	private final String url;

	BackgroundLoadCallback(int size, ImageView view, String url) {
		this.size = size;
		this.view = view;
		this.url = url;
	}

	@Override
	public void onDownLoadSuccess(int requestId, String path) {
		Bitmap bitmap = BitmapUtils.decodeSampledFile(path, this.size, null);

		if (bitmap == null) {
			BitmapUtils.setDefaultBackground(this.view);
		} else {
			BitmapCache.getInstance().put(this.url, bitmap);
			BitmapUtils.setBackgroundFromCache(this.view, this.url, true);
		}
	}

	@Override
	public void onDownLoadFail(int requestId, String error) {
		BitmapUtils.setDefaultBackground(this.view);
	}

}
