package com.brivenor.thumb.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Makes a goods image square by setting its height to its measured width. It runs posted, after
 * layout, when the width is known. The cast requires the image's parent to be a LinearLayout.
 */
class ItemHeightRunnable implements Runnable {
	final IndianaFragment.GoodsAdapter adapter;
	private final ImageView imageView;
	
	ItemHeightRunnable(IndianaFragment.GoodsAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	@Override
	public void run() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		lp.height = imageView.getWidth();
		imageView.setLayoutParams(lp);
	}
}
