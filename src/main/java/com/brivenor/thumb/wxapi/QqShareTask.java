/*
 * Runnable that WxShare.shareToQq starts on a new thread. It hands the prepared share Bundle to
 * QQShare.shareToQQ, with a QqShareListener that reports the outcome through WxShare.callback.
 */
package com.brivenor.thumb.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

class QqShareTask implements Runnable {

    final WxShare owner;
    private final QQShare qqApi;
    private final Activity activity;
    private final Bundle params;

    QqShareTask(WxShare wxShare, QQShare qqApi,
                Activity activity, Bundle params) {
        owner = wxShare;
        this.qqApi = qqApi;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        qqApi.shareToQQ(activity, params, new QqShareListener(this));
    }

}
