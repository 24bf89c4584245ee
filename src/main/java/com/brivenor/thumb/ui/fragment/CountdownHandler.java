/*
 * Runs the countdown loop: a message with what 0 makes the fragment redraw its visible countdowns,
 * then queues the same message 10 ms later on the fragment's handler, repeating until its messages
 * are removed.
 */
package com.brivenor.thumb.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/*** 定时更新倒计时*/
class CountdownHandler extends Handler {
    final RevealListFragment fragment;

    CountdownHandler(RevealListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 更新拍卖倒计时
                fragment.updateCountdowns();
                // 10毫秒后再次更新
                fragment.handler.sendEmptyMessageDelayed(0, 10);
                break;
            default:
                break;
        }
    } // handleMessage
}
