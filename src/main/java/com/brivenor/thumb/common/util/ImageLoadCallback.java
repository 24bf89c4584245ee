/*
 * Download listener for BitmapUtils.loadImage: a successful download is decoded scaled toward
 * size, cached under the original url and shown stretched with a fade-in; a failed download or
 * undecodable file shows the centred default image.
 */
package com.brivenor.thumb.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivenor.thumb.common.download.DownloadManager;

class ImageLoadCallback implements DownloadManager.DownloadListener {

	private final int size;
	private final ImageView view;
	private final String url;

	ImageLoadCallback(int size, ImageView view, String url) {
		this.size = size;
		this.view = view;
		this.url = url;
	}

	@Override
	public void onDownLoadSuccess(int requestId, String path) {
		Bitmap bitmap = BitmapUtils.decodeSampledFile(path, this.size, null);
		if (bitmap == null) {
			BitmapUtils.setDefaultImage(this.view);
		} else {
			BitmapCache.getInstance().put(this.url, bitmap);
			BitmapUtils.setImageFromCache(this.view, this.url, true);
		}
	}

	@Override
	public void onDownLoadFail(int requestId, String error) {
		BitmapUtils.setDefaultImage(this.view);

	}

}
