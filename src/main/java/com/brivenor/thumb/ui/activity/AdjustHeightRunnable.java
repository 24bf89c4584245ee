/*
 * Makes an ImageView square by setting its layout height to its current width. It only works once
 * the view has been laid out, because getWidth() is 0 before that.
 */
package com.brivenor.thumb.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

class AdjustHeightRunnable implements Runnable {
	final SearchActivity.SearchResultAdapter adapter;
	private final ImageView imageView;
	
	AdjustHeightRunnable(SearchActivity.SearchResultAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	@Override
	public void run() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.height = imageView.getWidth();
		imageView.setLayoutParams(params);
	}
}
