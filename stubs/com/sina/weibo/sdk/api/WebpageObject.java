/*
 * Stand-in for the Weibo SDK's webpage media object: the page url, the object's id, the title,
 * the description and the default text; setThumbImage(bitmap) sets the thumbnail (thumbData, PNG
 * bytes; a null bitmap leaves none).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
	public String actionUrl;
	public String identify;
	public String title;
	public String description;
	public byte[] thumbData;
	public String defaultText;

	public void setThumbImage(Bitmap bitmap) {
		if (bitmap == null) {
			thumbData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		thumbData = out.toByteArray();
	}
}
