package com.brivenor.thumb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.g;
import com.sina.weibo.sdk.api.a.j;
import com.sina.weibo.sdk.api.a.p;
import com.sina.weibo.sdk.api.h;
import com.sina.weibo.sdk.api.i;

/**
 * Shares the webpage described by the intent extras, reports the outcome to WxShare.callback, then
 * closes.
 */
public class SinaShareActivity extends Activity implements com.sina.weibo.sdk.api.a.f.a_2 {

    private g weiboApi;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();

        weiboApi = p.a(this, intent.getStringExtra("APP_ID"));

        // Which message type is sent depends only on c() reaching 10351, compared as-is.
        if (weiboApi.a()) {
            if (weiboApi.b()) {
                if (weiboApi.c() >= 10351) {
                    sendMultiMessage(); // 支持微博多组件
                } else {
                    sendSingleMessage(); // 不支持微博多组件
                }
            } else {
                Toast.makeText(this, "微博版本过低或非官方版本", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        } else { // 没有微博
            weiboApi.a(new SinaNotFoundListener(SinaShareActivity.this)); // 如果未安装微博客户端，设置下载微博对应的回调
            // The activity finishes right after the listener is set, so nothing is sent on this
            // path.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands each new intent to the SDK with this activity as the receiver.
        weiboApi.a(intent, this);
    }

    @Override
    public void a(com.sina.weibo.sdk.api.a.d baseresponse) { // 响应请求回调
        // Codes other than 0, 1 and 2 reach no callback, but the activity still finishes.
        // WxShare.callback must be set before a share starts.
        switch (baseresponse.b) {
            case 0: // 分享成功
                WxShare.callback.onSuccess();
                break;
            case 1: // 分享取消
                WxShare.callback.onCancel();
                break;
            case 2: // 分享失败
                WxShare.callback.onError(baseresponse.c);
                break;
        }
        finish();
    }

    /**
     * 支持微博多组件时的分享
     *
     */
    private void sendMultiMessage() {
        // 1. 实例化消息
        i weiboMessage = new i();

        // 2. 设置分享文本
        weiboMessage.c = buildWebpage();

        // 3. 设置消息到分享请求中并发送
        j request = new j();
        // The millisecond clock serves as the request id.
        request.a = String.valueOf(System.currentTimeMillis()); // 请求的唯一id
        request.b = weiboMessage;
        this.weiboApi.a(request);
    }

    private void sendSingleMessage() {
        h singleMessage = new h();
        singleMessage.a = buildWebpage();

        com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = singleMessage;
        this.weiboApi.a(request);
    }

    /**
     * Fills the page from the title, description, path and url extras. The text joins title and
     * description with a blank line, so "A" and "B" give "A\n\nB".
     */
    private WebpageObject buildWebpage() {
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = com.sina.weibo.sdk.b.c.a(); // 消息标识
        mediaObject.d = title;
        mediaObject.e = description;
        Bitmap bmp = BitmapFactory.decodeFile(intent.getStringExtra("path"));
        mediaObject.a(bmp);
        mediaObject.a = intent.getStringExtra("url");
        mediaObject.g = title + "\n\n" + description;

        return mediaObject;
    }
}
