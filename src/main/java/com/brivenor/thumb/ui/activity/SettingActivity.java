/*
 * Settings screen whose rows each open another screen or log out. Four rows open WebViewActivity
 * with a title and a server page built from ApiClient's base URL, a path and the session cookie as
 * a query parameter. Customer service opens ComplaintsPopup at the bottom of the root view, and
 * about starts AboutActivity. Logout clears the session's cookie and login state, clears cached
 * bitmaps, empties the cache and app directories, then opens LoginActivity and finishes.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapCache;
import com.brivenor.thumb.ui.dialog.ComplaintsPopup;

import java.io.File;

/** 系统设置界面 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app.addActivity(this);
		
		setContentView(R.layout.activity_setting);
		
		initTopBar();
		initViews();
	}

	private void initTopBar() {
		((TextView)findViewById(R.id.topbar_name)).setText("设置");
	}

	private void initViews() {
		findViewById(R.id.setting_feedback).setOnClickListener(this);
		findViewById(R.id.setting_customer_service).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_logout).setOnClickListener(this);
		findViewById(R.id.setting_common_problems).setOnClickListener(this);
		findViewById(R.id.setting_servicea_greement).setOnClickListener(this);
		findViewById(R.id.setting_user_guide).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_feedback:{
			// Each web page carries the current cookie in its URL, as base + "feedback?cookie=" +
			// the session cookie.
			String url = ApiClient.getApiUrl(this) + "feedback?cookie="+mSession.getCookie();
			Intent intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("loadurl",url);
			intent.putExtra("title", "反馈与建议");
			startActivity(intent);
				
		}
			break;
		case R.id.setting_common_problems:
			// This case has no braces, so url and intent are in scope for the rest of the switch;
			// Java forbids a nested local with the same name, which is why the later braced cases
			// use url2, intent2, url3 and intent3.
			String url = ApiClient.getApiUrl(this) + "question?cookie="+mSession.getCookie();
			Intent intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("loadurl",url);
			intent.putExtra("title", "常见问题");
			startActivity(intent);
			
			break;
		case R.id.setting_customer_service:
			
			ComplaintsPopup popup = new ComplaintsPopup(SettingActivity.this);
			popup.setAnimationStyle(R.style.PopupAnimation);
			// Anchored to the root view at its bottom edge with no offset.
			popup.showAtLocation((View) findViewById(R.id.root),Gravity.BOTTOM, 0, 0);
			popup.update();
			
			break;
		case R.id.setting_servicea_greement:{
			String url2 = ApiClient.getApiUrl(this) + "serviceAgreement?cookie="+mSession.getCookie();
			Intent intent2 = new Intent(this,WebViewActivity.class);
			intent2.putExtra("loadurl",url2);
			intent2.putExtra("title", "服务协议");
			startActivity(intent2);
			
		}
			break;
		case R.id.setting_user_guide:{
			String url3 = ApiClient.getApiUrl(this) + "userGuide?cookie="+mSession.getCookie();
			Intent intent3 = new Intent(this,WebViewActivity.class);
			intent3.putExtra("loadurl",url3);
			intent3.putExtra("title", "新手指南");
			startActivity(intent3);
				
		}
			
			break;
		case R.id.setting_about:
			
			startActivity( new Intent(appContext,AboutActivity.class));
			
			break;
		case R.id.setting_logout:
			
			// Both the stored and the in-memory cookie are cleared, so later requests and web
			// pages carry an empty cookie.
			mSession.clearStoredCookie();
			mSession.setCookie("");
			mSession.markLoggedOut();
			BitmapCache.getInstance().clear();
			// Files under the cache directory and the session's app directory are removed before
			// the login screen opens.
			AppUtils.deleteContents(getCacheDir());
			AppUtils.deleteContents(new File(mSession.getAppDir()));
			startActivity( new Intent(SettingActivity.this,LoginActivity.class));
			// Finishing removes settings from the back stack, so back from LoginActivity does not
			// return here.
			finish();

			break;
		default:
			break;
		}
		
	}
	
}
