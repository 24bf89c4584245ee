/*
 * Weibo download listener that SinaShareActivity registers when the Weibo app is absent. Its
 * onCancel shows a short toast, using that activity as the context.
 */
package com.brivenor.thumb.wxapi;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
 * 未安装微博客户端时的回调
 */
class SinaNotFoundListener implements IWeiboDownloadListener {
    final SinaShareActivity activity;

    SinaNotFoundListener(SinaShareActivity sinaShareActivity) {
        this.activity = sinaShareActivity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "Not Found sina!!!", Toast.LENGTH_SHORT).show();
    }
}
