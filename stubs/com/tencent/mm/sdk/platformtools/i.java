/*
 * Stand-in for the WeChat SDK's bitmap helper under the obfuscated name the app uses:
 * a(bitmap, recycle) gives the bitmap as PNG bytes (null for a null bitmap) and recycles it
 * when asked.
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class i {
	public static byte[] a(Bitmap bitmap, boolean recycle) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
