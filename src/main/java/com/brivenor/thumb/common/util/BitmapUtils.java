/*
 * Shows images in ImageViews via BitmapCache and DownloadManager: a cached url appears at once
 * without fading, otherwise it is downloaded and ImageLoadCallback or BackgroundLoadCallback
 * decodes, caches and shows it or a default. It also decodes with width-based subsampling and
 * crops bitmaps into circles, swallowing errors, out-of-memory included.
 */
package com.brivenor.thumb.common.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.download.DownloadManager;

@SuppressLint("NewApi")
public class BitmapUtils {

	static void setDefaultBackground(ImageView view) {
		try {
			view.setBackgroundResource(R.drawable.main_wo);
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
	}

	static void setBackgroundFromCache(ImageView view, String url, boolean fade) {
		try {
			BitmapCache cache = BitmapCache.getInstance();
			BitmapDrawable bmp = new BitmapDrawable(view.getResources(),
					cache.get(url));
			// setBackground from API 16, the older setBackgroundDrawable below it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				view.setBackground(bmp);
			else
				view.setBackgroundDrawable(bmp);
			if (fade)
				ClickUtils.fadeIn(view);
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}

	}

	static void setDefaultImage(ImageView view) {
		try {
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			BitmapCache cache = BitmapCache.getInstance();
			view.setImageBitmap(cache.getDefaultImage());
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
	}

	static void setImageFromCache(ImageView view, String url, boolean fade) {
		try {
			BitmapCache cache = BitmapCache.getInstance();
			// Cached images are stretched to fill the view; the default placeholder is centred.
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setImageBitmap(cache.get(url));
			if (fade)
				ClickUtils.fadeIn(view);
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
	}

	public static void loadBackground(ImageView view, String url, int size) {

		// A null or empty url shows the default background with no download.
		if (url == null || TextUtils.isEmpty(url)) {
			setDefaultBackground(view);
		} else {
			if (BitmapCache.getInstance().contains(url)) {
				setBackgroundFromCache(view, url, false);
			} else {
				// The request id is the current time in milliseconds cast to int.
				DownloadManager.getInstance(view.getContext()
						.getApplicationContext())
						.download(new BackgroundLoadCallback(size, view, url),
								(int) System.currentTimeMillis(), url);
			}
		}
	}

	public static void loadImage(ImageView view, String url, int size) {

		if (TextUtils.isEmpty(url)) {
			setDefaultImage(view);
		} else {
			if (BitmapCache.getInstance().contains(url)) {
				setImageFromCache(view, url, false);
			} else {
				DownloadManager.getInstance(view.getContext()
						.getApplicationContext())
						.download(new ImageLoadCallback(size, view, url),
								(int) System.currentTimeMillis(), url);
			}
		}
	}

	public static void loadThumbnail(String url, ImageView view) {

		// Decodes a local file at about 100 px wide; a thrown decode error yields the default head
		// image, while a file the decoder cannot read gives null and the default background.
		Bitmap bmpOrigin = decodeSampledFile(url, 100, BitmapCache
				.getInstance().getDefaultHeadImage());

		if (bmpOrigin == null) {
			setDefaultBackground(view);
		} else {
			Bitmap bitmap = makeRoundBitmap(bmpOrigin);
			BitmapCache.getInstance().put(url, bitmap);
			// The round copy is cached under the file path, so a later loadImage for that path
			// shows it from the cache.
			setImageFromCache(view, url, true);
		}

	}

	public static Bitmap makeRoundBitmap(Bitmap bitmap) {

		Bitmap output = null;
		try {
			if (bitmap != null) {
				int w, h;
				float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

				w = bitmap.getWidth();
				h = bitmap.getHeight();

				float roundPx;
				// Keeps a square of the shorter side: the top of a tall image, the horizontal
				// centre of a wide one. 200×300 uses src (0,0,200,200), 300×200 uses
				// (50,0,250,200); both give 200×200 with radius 100.
				if (w <= h) {
					roundPx = w / 2;
					left = 0;
					top = 0;
					right = w;
					bottom = w;
					h = w;
					dst_left = 0;
					dst_top = 0;
					dst_right = w;
					dst_bottom = w;
				} else {
					roundPx = h / 2;
					left = (w - h) / 2;
					top = 0;
					right = w - left;
					bottom = h;
					w = h;
					dst_left = 0;
					dst_top = 0;
					dst_right = w;
					dst_bottom = h;
				}
				output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(output);

				final Paint paint = new Paint();
				final Rect src = new Rect((int) left, (int) top, (int) right,
						(int) bottom);
				final Rect dst = new Rect((int) dst_left, (int) dst_top,
						(int) dst_right, (int) dst_bottom);

				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				canvas.drawCircle(roundPx, roundPx, roundPx, paint);

				// SRC_IN paints the bitmap only where the circle already has pixels, leaving the
				// corners transparent.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, src, dst, paint);
			}
		} catch (Exception ex) {
			// A null input or any exception yields null.
			output = null;
		}
		return output;
	}

	public static Bitmap decodeSampledFile(String path, int reqWidth,
			Bitmap errorBmp) {
		Bitmap bitmap;
		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only dimensions; the sample factor is the rounded width ratio,
			// so 1000 px at reqWidth 300 gets 3, and an image no wider than reqWidth gets 1.
			// RGB_565 uses 2 bytes per pixel.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			BitmapFactory.decodeFile(path, options);
			// Calculate inSampleSize
			options.inSampleSize = 1;
			if (options.outWidth > reqWidth) {
				options.inSampleSize = Math.round((float) options.outWidth
						/ reqWidth);
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);

		} catch (OutOfMemoryError e) {
			// errorBmp is used only when decoding throws; an unreadable file makes decodeFile
			// return null instead.
			bitmap = errorBmp;

		} catch (Exception e) {
			bitmap = errorBmp;
		}

		return bitmap;
	}

	public static Bitmap decodeSampledResource(Resources res, int resId,
			int reqWidth) {
		Bitmap bitmap = null;

		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			// Same two-pass sampling as decodeSampledFile, for a resource, with null on any error.
			BitmapFactory.decodeResource(res, resId, options);
			// Calculate inSampleSize
			options.inSampleSize = 1;
			if (options.outWidth > reqWidth) {
				options.inSampleSize = Math.round((float) options.outWidth
						/ reqWidth);
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource(res, resId, options);

		} catch (OutOfMemoryError e) {
			bitmap = null;
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

}
