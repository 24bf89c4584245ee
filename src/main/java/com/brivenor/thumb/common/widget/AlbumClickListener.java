/*
 * Handles a click on a photo in PhotoScrollView: when the scroll view's context is a
 * PhotoAlbumActivity, the clicked view's tag is handed to it as the image path, and otherwise the
 * click does nothing.
 */
package com.brivenor.thumb.common.widget;

import android.view.View;

import com.brivenor.thumb.ui.activity.PhotoAlbumActivity;

class AlbumClickListener implements View.OnClickListener {
	final PhotoScrollView.LoadPhotoTask task;

	AlbumClickListener(PhotoScrollView.LoadPhotoTask task) {
		this.task = task;
	}

	public void onClick(View view) {
		if ((this.task.scrollView.context instanceof PhotoAlbumActivity))
			((PhotoAlbumActivity) this.task.scrollView.context).returnImagePath((String) view.getTag());
	}
}
