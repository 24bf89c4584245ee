/*
 * Shows the start layout, then does one of two things. Without the restart category on the
 * launching intent, it restores any saved login from the session and posts message 1 to
 * BootHandler after two seconds. With that category, it shows a non-cancelable dialog that offers
 * to restart or exit.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseActivity;

/**
 * 启动页
 */
public class BootActivity extends BaseActivity {

	@SuppressLint("HandlerLeak")
	Handler handler = new BootHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_start);

		Intent intent = getIntent();
		if(intent.hasCategory("restart")){
			showRestartDialog();
		}else{
			enterApp();
		}
	}

	/**
	 * 进入App
	 */
	final void enterApp(){
		String savedCookie = mSession.getSavedLogin();
		if(!TextUtils.isEmpty(savedCookie)){
			mSession.restoreLogin(savedCookie);
			// The session phone becomes the app alias only when a saved login existed.
			app.setAlias(mSession.getPhone());
		}
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, back included, so keys cannot leave this screen.
		return true;
	}

	private void showRestartDialog() {
		new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("发现未知异常,要立即重启吗？")
			.setPositiveButton("立即重启", new BootRetryListener(this))
			.setNegativeButton("直接退出", new BootDialogExitListener(this))
			.setCancelable(false).show();
	}

	@Override
	public void finish() {
		// Pending delayed messages are removed so the handler cannot act after the activity
		// finishes.
		handler.removeCallbacksAndMessages(null);
		super.finish();
	}

}
