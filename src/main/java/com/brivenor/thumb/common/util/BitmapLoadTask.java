/*
 * Loads a bitmap for a local path off the UI thread and shows it in the view. doInBackground tries
 * BitmapCache by path, on a miss decodes at reqSize width and caches it; onPostExecute sets only a
 * non-null result, so failures, out-of-memory included, leave the current image.
 */
package com.brivenor.thumb.common.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

public class BitmapLoadTask extends AsyncTask {

	private BitmapCache cache;
	private ImageView imageView;
	private int reqSize;

	@Override
	protected Object doInBackground(Object... params) {
		return this.loadBitmap((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object bmp) {
		this.showBitmap((Bitmap) bmp);
	}

	public BitmapLoadTask(ImageView imageView, int reqSize) {
		this.imageView = imageView;
		this.reqSize = reqSize;
		this.cache = BitmapCache.getInstance();
	}

	protected Bitmap loadBitmap(String... params) {
		Bitmap bmp = null;
		try {
			String path = params[0];

			// The single execute parameter is both the file path and the cache key, so a path
			// decoded before is reused without reading the file.
			bmp = this.cache.get(path);

			if (bmp == null) {
				bmp = this.decodeFile(path);
			}
			return bmp;
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	protected void showBitmap(Bitmap bmp) {
		if (bmp != null) {
			this.imageView.setImageBitmap(bmp);
		}
	}

	private Bitmap decodeFile(String path) {
		Bitmap bmp = null;
		File file = new File(path);
		if (file != null) {

			bmp = BitmapUtils.decodeSampledFile(path, this.reqSize, null);

			if (bmp != null) {
				this.cache.put(path, bmp);
				return this.cache.get(path);
			}
		}

		return null;
	}

}
