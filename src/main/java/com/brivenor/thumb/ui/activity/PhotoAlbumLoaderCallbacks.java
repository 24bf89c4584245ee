/*
 * Loads the device's photos through a CursorLoader and groups them into albums for
 * PhotoAlbumActivity. onCreateLoader asks the external image store for file paths only, newest
 * first. onLoadFinished passes the cursor to onAlbumsLoaded, which rebuilds the activity's
 * albumMap and albums list, then sends message 0 to the activity's handler so the adapter
 * refreshes. An empty result finishes the activity instead.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.brivenor.thumb.common.util.AppUtils;

// 后台加载本地相册图片
class PhotoAlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

	private final PhotoAlbumActivity activity;

	PhotoAlbumLoaderCallbacks(PhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		onAlbumsLoaded(loader, data);
	}

	@Override @SuppressLint("InlinedApi") public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only large images are queried: more than 20480 bytes, and wider and taller than half the
		// screen. On a 1080x1920 screen that means wider than 540 and taller than 960.
		int minWidth = activity.appHelper.getScreenWidth() / 2;
		int minHeight = activity.appHelper.getScreenHeight() / 2;
		// 创建一个加载器，接收EXTERNAL_CONTENT_URI路径里面的数据，要求显示ImageColumns中的列
		return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns.DATA }, "_size > ? AND width > ? AND height > ? ", new String[] {
			"20480", minWidth + "", minHeight + "" }, MediaStore.Images.Media.DATE_ADDED + " DESC");
	}

	@Override public void onLoaderReset(Loader<Cursor> loader) {
	}

	// 图片加载完毕
	public void onAlbumsLoaded(Loader<Cursor> cursorLoader, Cursor cursor) {
		// moveToFirst is false for an empty cursor, which falls through to the branch that closes
		// the screen.
		if (cursor.moveToFirst()) {
			try {
				String img_path;// 图像储存路径
				String[] album_path;// 根据/将路径分割开
				int path_count;// 分割后相册名所在的下标
				String album;// 相册名
				ArrayList<String> imageList = null;// 单个相册内的图片列
				// Cleared first, because the loader can deliver results again, and a second pass
				// would otherwise append the same images twice.
				activity.albumMap.clear();
				do {
					img_path = cursor.getString(0);
					album_path = img_path.split("/");
					// The album name is the parent folder. For "/sdcard/DCIM/Camera/a.jpg" the
					// split gives ["", "sdcard", "DCIM", "Camera", "a.jpg"], and index length-2
					// gives "Camera". For "/a.jpg" the split gives ["", "a.jpg"], so it is grouped
					// under "/".
					if (album_path.length > 2) {
						path_count = album_path.length - 2;
						album = album_path[path_count]; // 取倒数第二位为相册名称
					} else {
						album = "/";
					}
					if (activity.albumMap.containsKey(album)) {
						imageList = activity.albumMap.get(album);
					} else {
						imageList = new ArrayList<String>();
					}
					imageList.add(img_path);
					// Re-putting an existing list changes nothing; for a new list this put is what
					// adds it to the map.
					activity.albumMap.put(album, imageList);
				} while (cursor.moveToNext());
				// The loader owns the cursor and closes it; it may hand the same one over again.

				activity.albums.clear();
				HashMap<String, Object> item;
				// Each album becomes a two-entry map, with its folder name under "path" and its
				// list of image paths under "imglist".
				for (Map.Entry<String, ArrayList<String>> entry : activity.albumMap.entrySet()) {
					item = new HashMap<String, Object>(2);
					item.put("path", entry.getKey());
					item.put("imglist", entry.getValue());
					activity.albums.add(item);
				}
				activity.handler.sendEmptyMessage(0);// 加载完毕
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The message goes to AppUtils.noOp only; the user just sees the screen close.
			AppUtils.noOp(activity.tag, "SD卡暂无图片");
			activity.finish();
		}
	}
}
