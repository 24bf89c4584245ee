package com.brivenor.thumb.wxapi;

/**
 * A share popup's own listener: it hears the outcome of the share it started, and is handed to
 * WxShare where a ShareCallback is taken.
 */
public interface ShareListener extends ShareCallback {
}
