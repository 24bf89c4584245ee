package com.brivenor.thumb.wxapi;

/**
 * Maps the SDK outcome onto the static WxShare.callback, which must be set before the share
 * starts.
 */
class QqShareListener implements com.tencent.tauth.b_2 {
    final QqShareTask task;

    QqShareListener(QqShareTask qqShareTask) {
        this.task = qqShareTask;
    }

    @Override
    public void onCancel() {
        WxShare.callback.onCancel();
    }

    @Override
    public void onComplete(Object arg0) {
        WxShare.callback.onSuccess();
    }

    @Override
    public void onError(com.tencent.tauth.d uiError) {
        WxShare.callback.onError(uiError.toString());
    }
}
