/*
 * Forwards the QQ share outcome to the static WxShare.callback. Cancel maps to onCancel,
 * completion to onSuccess, and an error passes its text to onError.
 */
package com.brivenor.thumb.wxapi;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final QqShareTask task;

    QqShareListener(QqShareTask qqShareTask) {
        this.task = qqShareTask;
    }

    @Override
    public void onCancel() {
        WxShare.callback.onCancel();
    }

    @Override
    public void onComplete(Object response) {
        WxShare.callback.onSuccess();
    }

    @Override
    public void onError(UiError uiError) {
        WxShare.callback.onError(uiError.toString());
    }
}
