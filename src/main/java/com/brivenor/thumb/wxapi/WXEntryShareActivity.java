/*
 * Receives WeChat's share result. If the application's activity list is empty, it relaunches the
 * app's launch activity and finishes. Otherwise it hands its intent to a WeChat API built from
 * WxShare.appId, which calls onResp. onResp maps the error code onto WxShare.callback before
 * finishing.
 */
package com.brivenor.thumb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivenor.thumb.common.MyApplication;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryShareActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication myApp = (MyApplication) this.getApplication();
        // On this path the intent is never handled, so WxShare.callback receives nothing.
        if (myApp.getActivities().size() == 0) {
            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            api = WXAPIFactory.createWXAPI(this, WxShare.appId,
                    false);
            api.handleIntent(getIntent(), this);
        }


    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes other than 0, -2 and -4 reach no callback. -4 is the last case, so it needs no
        // break.
        switch (resp.errCode)   {
            case 0: // 分享成功
                WxShare.callback.onSuccess();
                break;
            case -2: // 分享取消
                WxShare.callback.onCancel();
                break;
            case -4: // 分享拒绝
                WxShare.callback.onError(resp.errStr);
        }
        finish();
    }

}
