/*
 * Turns touch input and Scroller animation into distance callbacks on a ScrollListener. Drags are
 * reported directly from ACTION_MOVE, and flings are handed to FlingListener. Animated flings and
 * startScroll both run through ScrollHandler, which re-posts its message until the Scroller
 * finishes. Callbacks arrive as start, scroll steps, justify, then end, and isScrolling keeps
 * start and end to one call each per cycle.
 */
package com.brivenor.thumb.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

@SuppressLint("HandlerLeak")
public class WheelScroller {

    public interface ScrollListener {
        void onScrollStart(); // 滚动开始

        void onScroll(int distance); // 滚动

        void onScrollEnd(); // 滚动结束

        void onJustify(); // 校正
    }

    /**
     * ScrollHandler compares the message code with scrollMessage to choose finishScroll. Any other
     * code, such as justifyMessage, leads to endScroll.
     */
    final int scrollMessage = 0;
    private final int justifyMessage = 1;
    private GestureDetector gestureDetector; // 滑动速度测定器
    Scroller scroller; // 滑动计划器
    /**
     * The Scroller y at the previous step. Flings and startScroll reset it to 0 because both begin
     * at y 0.
     */
    int lastScrollY;
    private float lastTouchY;
    private boolean isScrolling; // 是不是正在滚动
    ScrollListener listener;
    private Context context;

    public WheelScroller(Context context, ScrollListener listener) {
        animHandler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false); // 关闭长事件

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }

    /**
     * 速度测定监听
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new FlingListener(
            this);

    /**
     * 滑动器滑动通知说消息消息
     */
    Handler animHandler;

    /**
     * 设置滚动加速度
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scroll the wheel
     *
     * @param distance 滚动距离
     * @param time     滚动时间（毫秒），0 表示使用默认的 400 毫秒
     */
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true); // 停止当前正在滚动
        lastScrollY = 0;

        int duration = (time != 0) ? time : 400; // 设置滚动时间（如果参数合法，就用传进来的，否则用默认的）
        // The Scroller runs from y 0 to distance, and ScrollHandler reports lastScrollY minus
        // currY, so the listener receives steps summing to -distance.
        scroller.startScroll(0, 0, 0, distance, duration);
        sendMessage(scrollMessage);
        beginScroll();
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        scroller.forceFinished(true);
    }

    /**
     * Handles Touch event
     *
     * @param event the motion event
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                lastTouchY = event.getY();
                scroller.forceFinished(true); // 停止正在滚动的滚轮
                clearMessages(); // 清除消息
                break;

            case MotionEvent.ACTION_MOVE: // 滚动
                // Distance is truncated to whole pixels. lastTouchY only advances when a non-zero
                // distance is reported, so sub-pixel moves accumulate until they add up to a
                // pixel.
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    beginScroll();
                    listener.onScroll(distance);
                    lastTouchY = event.getY();
                }
                break;
        }

        // An ACTION_UP that the detector does not consume as a fling goes straight to
        // justification. A fling instead reaches finishScroll when ScrollHandler's scroll loop
        // finishes.
        if (!gestureDetector.onTouchEvent(event)
                && event.getAction() == MotionEvent.ACTION_UP) { // 事件传给
            // gestureDetector，检查“滚动”监听器
            finishScroll(); // 结束滚动
        }

        return true;
    }

    static void postMessage(WheelScroller scroller, int message) { // 供 FlingListener 发送消息
        scroller.sendMessage(message);
    }

    private void sendMessage(int message) {
        clearMessages();
        animHandler.sendEmptyMessage(message);
    }

    private void clearMessages() { // 清除消息通知
        animHandler.removeMessages(scrollMessage);
        animHandler.removeMessages(justifyMessage);
    }

    /**
     * onJustify may call startScroll, which queues a scroll message. The justify message sent next
     * clears it, so the same Scroller animation continues under the justify code and ends in
     * endScroll.
     */
    final void finishScroll() {
        listener.onJustify();
        sendMessage(justifyMessage);
    }

    private void beginScroll() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStart();
        }
    }

    void endScroll() {
        if (isScrolling) {
            listener.onScrollEnd();
            isScrolling = false;
        }
    }

}
