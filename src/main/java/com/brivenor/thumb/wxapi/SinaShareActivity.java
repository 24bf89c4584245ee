/*
 * Shares a webpage to Weibo from the extras of its launching intent. APP_ID creates the API, and
 * title, description, url and path fill a WebpageObject. onCreate sends a multi-message or
 * single-message request depending on the installed app's supported API level. It finishes at once
 * when the app is missing or unsupported. The result arrives through onNewIntent, which passes it
 * to the SDK, and onResponse maps it onto WxShare.callback before finishing.
 */
package com.brivenor.thumb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class SinaShareActivity extends Activity implements IWeiboHandler.Response {

    private IWeiboShareAPI weiboApi;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();

        weiboApi = WeiboShareSDK.createWeiboAPI(this, intent.getStringExtra("APP_ID"));

        // Which message type is sent depends only on getWeiboAppSupportAPI() reaching 10351,
        // compared as-is.
        if (weiboApi.isWeiboAppInstalled()) {
            if (weiboApi.isWeiboAppSupportAPI()) {
                if (weiboApi.getWeiboAppSupportAPI() >= 10351) {
                    sendMultiMessage(); // 支持微博多组件
                } else {
                    sendSingleMessage(); // 不支持微博多组件
                }
            } else {
                // Neither this path nor the missing-app path below calls WxShare.callback.
                Toast.makeText(this, "微博版本过低或非官方版本", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        } else { // 没有微博
            weiboApi.registerWeiboDownloadListener(new SinaNotFoundListener(this)); // 如果未安装微博客户端，设置下载微博对应的回调
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // weiboApi was set in onCreate, which has already run on any instance that receives a new
        // intent.
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) { // 响应请求回调
        // Codes other than 0, 1 and 2 reach no callback, but the activity still finishes.
        switch (baseResponse.errCode) {
            case 0: // 分享成功
                WxShare.callback.onSuccess();
                break;
            case 1: // 分享取消
                WxShare.callback.onCancel();
                break;
            case 2: // 分享失败
                WxShare.callback.onError(baseResponse.errMsg);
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
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // 2. 设置分享文本
        weiboMessage.mediaObject = buildWebpage();

        // 3. 设置消息到分享请求中并发送
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis()); // 请求的唯一id
        request.multiMessage = weiboMessage;
        this.weiboApi.sendRequest(request);
    }

    /**
     * Sends the same webpage as sendMultiMessage, wrapped as a single WeiboMessage for apps below
     * the multi-message level.
     */
    private void sendSingleMessage() {
        WeiboMessage singleMessage = new WeiboMessage();
        singleMessage.mediaObject = buildWebpage();

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = singleMessage;
        this.weiboApi.sendRequest(request);
    }

    /**
     * Builds the shared webpage object from the intent extras and gives it a freshly generated
     * identifier.
     */
    private WebpageObject buildWebpage() {
        String title = intent.getStringExtra("title");
        String description = intent.getStringExtra("description");

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID(); // 消息标识
        mediaObject.title = title;
        mediaObject.description = description;
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, and that result
        // is passed to setThumbImage as it is.
        Bitmap bmp = BitmapFactory.decodeFile(intent.getStringExtra("path"));
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = intent.getStringExtra("url");
        // Title and description are joined by a blank line. A missing extra appears as the text
        // null through string concatenation.
        mediaObject.defaultText = title + "\n\n" + description;

        return mediaObject;
    }
}
