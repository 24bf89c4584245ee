/*
 * Concrete WeChat entry type whose behaviour is all inherited from WXEntryShareActivity.
 */
package com.brivenor.thumb.wxapi;

public class WXEntryActivity extends WXEntryShareActivity {

}
