/*
 * Process-wide bitmap cache keyed by the MD5 of a url or name, backed by a static BitmapLruCache
 * whose limit is in bytes. init must come first: getInstance alone leaves appContext null, which
 * the placeholder getters need for resources, and sizes the cache from the heap limit only.
 */
package com.brivenor.thumb.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.brivenor.thumb.R;

@SuppressLint("NewApi")
public class BitmapCache {

	private static LruCache cache;

	private static BitmapCache instance = null;

	private static Context appContext = null;

	private long getAvailableMemory() {
		ActivityManager am = (ActivityManager) appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

		am.getMemoryInfo(mi);

		return mi.availMem;
	}

	/**
	 * The budget is one eighth of the smaller of the heap limit and the device's free memory; a
	 * 256 MB heap with 1 GB free gives 32 MB of bitmap bytes.
	 */
	private BitmapCache() {
		int maxMemory;
		if (appContext != null)
			maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(),
					getAvailableMemory());
		else
			maxMemory = (int) Runtime.getRuntime().maxMemory();

		int cacheSize = maxMemory / 8;

		cache = new BitmapLruCache(this, cacheSize);

	}

	public static BitmapCache init(Context context) {
		if (instance == null) {
			appContext = context.getApplicationContext();
			instance = new BitmapCache();
		}
		return instance;
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getDefaultImage() {
		Bitmap bitmap = null;
		// Placeholders are cached under fixed names, so each is decoded from resources once and
		// again only after eviction or clear.
		if (this.contains("DefaultImg")) {
			bitmap = this.get("DefaultImg");
		} else {
			bitmap = BitmapFactory.decodeResource(
					appContext.getResources(), R.drawable.guidbuydefault);
			this.put("DefaultImg", bitmap);
			return bitmap;
		}
		return bitmap;
	}

	public Bitmap getDefaultHeadImage() {
		Bitmap bitmap = null;
		if (this.contains("DefaultHeadImg")) {
			bitmap = this.get("DefaultHeadImg");
		} else {
			bitmap = BitmapFactory.decodeResource(
					appContext.getResources(), R.drawable.main_wo);
			this.put("DefaultHeadImg", bitmap);
			return bitmap;
		}
		return bitmap;
	}

	public Bitmap getEmptyPhoto() {
		Bitmap bitmap = null;
		if (this.contains("EmptyPhoto")) {
			bitmap = this.get("EmptyPhoto");
		} else {
			bitmap = BitmapFactory.decodeResource(
					appContext.getResources(), R.drawable.empty_photo);
			this.put("EmptyPhoto", bitmap);
			return bitmap;
		}
		return bitmap;
	}

	public void put(String url, Bitmap bmp) {
		String key = AppUtils.md5(url);
		if (this.get(key) == null) {
			cache.put(key, bmp);
		}
	}

	public void clear() {
		cache.evictAll();
		// The new instance also replaces the static cache, so the emptied LruCache is dropped, not
		// reused.
		instance = new BitmapCache();
	}

	public boolean contains(String url) {
		String key = AppUtils.md5(url);
		return cache.get(key) != null;
	}

	public Bitmap get(String url) {
		String key = AppUtils.md5(url);
		return (Bitmap) cache.get(key);
	}

}
