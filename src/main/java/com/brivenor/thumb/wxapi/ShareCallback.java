/*
 * Receives the outcome of a share started through the WeChat, QQ or Weibo paths.
 */
package com.brivenor.thumb.wxapi;

public interface ShareCallback {

    public void onSuccess();

    public void onError(String errInfo);

    public void onCancel();
}
