package com.brivenor.thumb.common.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final PhotoScrollView scrollView;

	ScrollHandler(PhotoScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		PhotoScrollView scrollView1 = (PhotoScrollView) msg.obj;
		int scrollY = scrollView1.getScrollY();
		// An unchanged scroll position since the last check means scrolling has stopped; only then
		// load more or reload thumbnails.
		if (scrollY == this.scrollView.currentIndex) {
			// The bottom is reached when the visible bottom edge meets the content child's height.
			if (scrollY + this.scrollView.viewHeight >= scrollView1.getChildAt(0).getHeight())
				scrollView1.loadNextPage();
			scrollView1.reloadThumbnails();
		} else {
			// Still moving: record the position and check again in 50 ms.
			this.scrollView.currentIndex = scrollY;
			Message m = new Message();
			m.obj = scrollView1;
			this.scrollView.handler.sendMessageDelayed(m, 50L);
		}
	}
}
