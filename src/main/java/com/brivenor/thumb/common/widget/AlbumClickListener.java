package com.brivenor.thumb.common.widget;

import android.view.View;

import com.brivenor.thumb.ui.activity.PhotoAlbumActivity;

class AlbumClickListener implements View.OnClickListener {
	final PhotoScrollView.LoadPhotoTask holder;

	AlbumClickListener(PhotoScrollView.LoadPhotoTask holder) {
		this.holder = holder;
	}

	public void onClick(View view) {
		// Only a PhotoAlbumActivity host receives the path; the clicked view's tag must hold the
		// image path as a String.
		if ((this.holder.scrollView.context instanceof PhotoAlbumActivity))
			((PhotoAlbumActivity) this.holder.scrollView.context).returnImagePath((String) view.getTag());
	}
}
