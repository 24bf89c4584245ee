package com.brivenor.thumb.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Feeds fling gestures into the owner's Scroller and starts the scroll step loop.
 */
class FlingListener extends GestureDetector.SimpleOnGestureListener {

    final WheelScroller owner;

    FlingListener(WheelScroller wheelscroller) {
        owner = wheelscroller;
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
                            float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
                           float velocityX, float velocityY) {
        owner.lastScrollY = 0;
        // Velocity is negated to match the handler's lastScrollY minus current Y sign.
        // Integer.MAX_VALUE bounds leave Y effectively unlimited.
        owner.scroller.fling(0, owner.lastScrollY, 0, (int) -velocityY, 0, 0,
                -0x7fffffff, 0x7fffffff);
        // 0 must stay equal to WheelScroller.scrollMessage.
        WheelScroller.postMessage(owner, 0); // 0: 滚动消息
        return true;
    }

}
