/*
 * Applies WheelScroller callbacks to the WheelView. It flags and announces scroll start and end,
 * feeds each distance into doScroll, and reports the new first visible item to rangeListener.
 */
package com.brivenor.thumb.wheel;

class WheelScrollListener implements WheelScroller.ScrollListener {

    final WheelView wheel;

    WheelScrollListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onScrollStart() {
        wheel.isScrollingPerformed = true;
        wheel.notifyScrollingStarted();
    }

    @Override
    public void onScroll(int distance) {
        wheel.doScroll(distance);
        int height = wheel.getHeight();
        // The offset is clamped to one wheel height in either direction and the scroller is
        // stopped, so a fling cannot push the wheel further than that.
        if (wheel.scrollingOffset > height) { // 要达到隐藏
            wheel.scrollingOffset = height;
            wheel.scroller.stopScroll();
        } else if (wheel.scrollingOffset < -height) { // 要达到隐藏
            wheel.scrollingOffset = -height;
            wheel.scroller.stopScroll();
        }

        ItemsRange range = wheel.getItemsRange(); // 当前显示的view变化情况
        wheel.rangeListener.onRangeChanged(range.getFirst());
    }

    @Override
    public void onScrollEnd() {
        if (wheel.isScrollingPerformed) {
            wheel.notifyScrollingFinished();
            wheel.isScrollingPerformed = false;
        }
        // The offset is reset after every scroll end, whether or not a start was announced.
        wheel.scrollingOffset = 0;
        wheel.invalidate();
    }

    @Override
    public void onJustify() {
        if (Math.abs(wheel.scrollingOffset) > 1) { // 滚动到最近的item
            wheel.scroller.startScroll(wheel.scrollingOffset, 0);
        }
    }

}
