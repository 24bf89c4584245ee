/*
 * Decodes a downloaded image file, sampled against the screen width, and sets it on the banner
 * ImageView at the given position. It reaches the activity through the listener that created it.
 */
package com.brivenor.thumb.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivenor.thumb.common.util.BitmapUtils;

class ShowDownloadedImageRunnable implements Runnable {
	final ShopDetailsDownloadListener listener;
    private final String path;
    private final int position;
	
    ShowDownloadedImageRunnable(ShopDetailsDownloadListener listener, String path, int position) {
		this.listener = listener;
        this.path = path;
        this.position = position;
    }

    @Override
    public void run() {
    	Bitmap bitmap = BitmapUtils.decodeSampledFile(path, listener.activity.mSession.getScreenWidth(), null);
        ((ImageView) listener.activity.banners.get(position)).setImageBitmap(bitmap);
    }
}
