/*
 * Handler for PhotoAlbumActivity: message 0, sent once the photos are grouped into albums, tells
 * the album adapter its data changed so the view redraws.
 */
package com.brivenor.thumb.ui.activity;

import android.os.Handler;
import android.os.Message;

class PhotoAlbumHandler extends Handler {

	private final PhotoAlbumActivity activity;

	PhotoAlbumHandler(PhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// 加载完毕
				activity.albumAdapter.notifyDataSetChanged();
				break;
		}
	}
}
