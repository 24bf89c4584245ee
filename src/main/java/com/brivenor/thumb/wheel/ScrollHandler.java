/*
 * Runs one animation step per message. Each step advances the owner's Scroller, reports the change
 * since lastScrollY to the listener, and re-sends the same message until the Scroller finishes. A
 * finished scroll message leads to justification through finishScroll, and a finished justify
 * message ends scrolling.
 */
package com.brivenor.thumb.wheel;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final WheelScroller owner;

    ScrollHandler(WheelScroller scroller) {
        owner = scroller;
    }

    @Override
    public void handleMessage(Message message) {
        owner.scroller.computeScrollOffset(); // 计算滚动偏移量
        int currentY = owner.scroller.getCurrY(); // 当前Y坐标
        // Previous minus current, so a Scroller moving to smaller y gives a positive distance.
        int diff = owner.lastScrollY - currentY;
        owner.lastScrollY = currentY;
        if (diff != 0) {
            owner.listener.onScroll(diff);
        }

        // Within one pixel of the target counts as done, so the loop stops.
        if (Math.abs(currentY - owner.scroller.getFinalY()) < 1) { // 判断是否结束
            owner.scroller.getFinalY();
            owner.scroller.forceFinished(true);
        }

        if (!owner.scroller.isFinished()) { // 判断是否结束，没有就继续判断
            owner.animHandler.sendEmptyMessage(message.what);
        } else if (message.what == owner.scrollMessage) { // 0: 滚动消息
            owner.finishScroll();
        } else {
            owner.endScroll();
        }
    }

}
