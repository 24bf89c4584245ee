package com.brivenor.thumb.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

/**
 * Runnable that sends the prepared params with the given activity and reports through
 * QqShareListener.
 */
class QqShareTask implements Runnable {

    final WxShare owner;
    private final QQShare qqApi;
    private final Activity activity;
    private final Bundle params;

    QqShareTask(WxShare wxShare, QQShare qqApi2,
                Activity activity2, Bundle params2) {
        owner = wxShare;
        qqApi = qqApi2;
        activity = activity2;
        params = params2;
    }

    @Override
    public void run() {
        qqApi.shareToQQ(activity, params, new QqShareListener(QqShareTask.this));
    }

}
