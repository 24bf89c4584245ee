/*
 * Keeps scrolling parents from taking sideways swipes. dispatchTouchEvent records the down point,
 * and on each move compares horizontal and vertical travel from it. Once horizontal wins, the
 * parent chain is told not to intercept; up or cancel lifts that request, and every event then
 * goes on to ViewPager.
 */
package com.brivenor.thumb.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 放在可以上下滚动的控件（列表头部、下拉刷新）里的ViewPager，横向滑动时不让父控件拦截事件。
 */
public class LqcViewPager extends ViewPager {

    /**
     * Reset on every ACTION_DOWN, so travel is always measured from the start of the current
     * gesture.
     */
    private float downX;// 按下时的x坐标
    private float downY;// 按下时的y坐标

    public LqcViewPager(Context context) {
        super(context);
    }

    public LqcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A move that is more horizontal than vertical keeps every parent from intercepting the rest
     * of the gesture, so a list or pull-to-refresh parent cannot take a sideways swipe. A vertical
     * move leaves the parents free to scroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // Once made, the request holds for the rest of the gesture even if later moves turn
            // vertical.
            if (parent != null && dx > dy) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting it here lets the next gesture start with the parents free to intercept.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
