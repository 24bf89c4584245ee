/*
 * Converts a fling gesture into a vertical Scroller fling on the owning WheelScroller and posts
 * the scroll message that drives ScrollHandler's animation loop.
 */
package com.brivenor.thumb.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {

    final WheelScroller owner;

    FlingListener(WheelScroller scroller) {
        owner = scroller;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // Drag movement is applied by WheelScroller.onTouchEvent, so scroll gestures are only
        // consumed here.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        owner.lastScrollY = 0;
        // Negating velocityY lets ScrollHandler's lastScrollY minus currY difference keep the
        // finger's direction, matching the sign of ACTION_MOVE distances.
        owner.scroller.fling(0, owner.lastScrollY, 0, (int) -velocityY, 0, 0,
                -Integer.MAX_VALUE, Integer.MAX_VALUE);
        WheelScroller.postMessage(owner, owner.scrollMessage); // 0: 滚动消息
        return true;
    }

}
