/*
 * Sends a ShareContent webpage to WeChat or QQ. The constructor writes appId and callback into
 * static fields, so the latest WxShare instance decides which app id and callback the entry
 * activities and the QQ listener use. The WeChat request is sent synchronously, and its result
 * arrives later in WXEntryShareActivity. The QQ request runs on its own thread through
 * QqShareTask.
 */
package com.brivenor.thumb.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class WxShare {

    Context context;

    public WxShare(Context context, String appId, ShareCallback callback) {
        this.context = context;
        this.appId = appId;
        this.callback = callback;
    }

    public static String appId;
    public static ShareCallback callback;

    public void shareWebpage(final ShareContent content, int showPosition) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        // 将该app注册到微信
        api.registerApp(appId);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.title;
        msg.description = content.description;

        // 设置缩略图
        Bitmap thumb = BitmapFactory.decodeFile(content.thumbPath);
        // thumbPath holds ShareContent's scaled JPEG copy, or the original image when no copy
        // could be written.
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // showPosition 0 selects scene 0, and every other value selects scene 1.
        req.scene = showPosition == 0 ? 0 : 1;
        api.sendReq(req);
    }

    private String buildTransactionId(final String type) {
        // A null type yields just the current milliseconds. Otherwise the type comes first, as in
        // webpage followed by the time digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : new StringBuilder(String.valueOf(type)).append(
                System.currentTimeMillis()).toString();
    }

    public void shareToQq(ShareContent content, Activity activity) {
        Tencent tencent = Tencent.createInstance(appId,
                context);
        QQShare qqApi = new QQShare(context, tencent.getQQToken());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.title);
        params.putString("summary", content.description);
        params.putString("targetUrl", content.url);
        ArrayList<String> thumbPaths = new ArrayList<String>();
        // The list holds a single entry, the same thumbPath used for WeChat.
        thumbPaths.add(content.thumbPath);
        //qq要求图片要为本地图片
        params.putStringArrayList("imageUrl", thumbPaths);
        // Only the SDK call leaves the calling thread. The Bundle is built here, and the result
        // returns through QqShareListener.
        new Thread(new QqShareTask(this, qqApi, activity, params)).start();
    }
}
