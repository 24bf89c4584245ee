/*
 * Stand-in for the Weibo SDK's webpage media object: a the page url, c the object's id,
 * d the title, e the description, g the default text; a(bitmap) sets the thumbnail
 * (f, PNG bytes; a null bitmap leaves none).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
	public String a;
	public String c;
	public String d;
	public String e;
	public byte[] f;
	public String g;

	public void a(Bitmap bitmap) {
		if (bitmap == null) {
			f = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		f = out.toByteArray();
	}
}
