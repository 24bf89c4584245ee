/*
 * Detects when PhotoScrollView stops scrolling by polling. Each message compares the current
 * scroll offset with the last one seen, and re-posts itself after 50 ms while the offset still
 * changes.
 */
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
		PhotoScrollView view = (PhotoScrollView) msg.obj;
		int scrollY = view.getScrollY();
		if (scrollY == this.scrollView.lastScrollY) {
			// Example: with viewHeight 800 and content height 2000, scrollY 1200 reaches the
			// bottom and loads the next page.
			if (scrollY + this.scrollView.viewHeight >= view.getChildAt(0).getHeight())
				view.loadNextPage();
			// Thumbnails reload once scrolling stops, whether or not a page was added.
			view.reloadThumbnails();
		} else {
			this.scrollView.lastScrollY = scrollY;
			Message m = new Message();
			m.obj = view;
			this.scrollView.handler.sendMessageDelayed(m, 50L);
		}
	}
}
