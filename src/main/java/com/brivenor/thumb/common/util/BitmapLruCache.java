/*
 * LruCache that weighs each entry by its bitmap's byte count, making the constructor size a byte
 * budget; a 100×100 RGB_565 bitmap counts 20,000.
 */
package com.brivenor.thumb.common.util;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {

	final BitmapCache owner;

	BitmapLruCache(BitmapCache owner, int size) {
		super(size);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(Object url, Object bmp) {
		return this.bitmapSize((String) url, (Bitmap) bmp);
	}

	protected int bitmapSize(String url, Bitmap bitmap) {

		return bitmap.getByteCount();

	}
}
