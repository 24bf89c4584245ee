/*
 * Puts one downloaded banner image into the matching ImageView of the fragment's banner list,
 * passing imageUrl and the screen width to BitmapUtils.decodeSampledFile.
 */
package com.brivenor.thumb.ui.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivenor.thumb.common.util.BitmapUtils;

class BannerImageRunnable implements Runnable {
	final BannerImageCallback callback;
	private final int index;
	private final String imageUrl;
	
	BannerImageRunnable(BannerImageCallback callback, int index, String imageUrl) {
		this.callback = callback;
		this.index = index;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public void run() {
		// A refresh can clear bannerViews while a download is still running; this bound check
		// skips an index past the current list instead of throwing.
		if (index < callback.fragment.bannerViews.size()) {
			Bitmap bitmap = BitmapUtils.decodeSampledFile(imageUrl, callback.fragment.appHelper.getScreenWidth(), null);
			((ImageView) callback.fragment.bannerViews.get(index)).setImageBitmap(bitmap);
		}
	}
}
