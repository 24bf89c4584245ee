/*
 * Shows a push message's title and body from the jTitle and jContent extras, with the back arrow
 * hidden. The confirm button and the back key both call goToMain. It starts MainActivity with the
 * new-task and clear-top flags unless the isRunning extra is true, then finishes.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseActivity;

/**
 * 推送消息启动的详情页
 */
public class JPushDetailActivity extends BaseActivity implements View.OnClickListener {

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_jpush_detail);
		intent = getIntent();
		showTitle();
		showContent();
	}

	private void showTitle() {
		if (intent.hasExtra("jTitle")) {
			String title = intent.getStringExtra("jTitle");
			// An empty title falls back to the default text. With no jTitle extra, the layout's
			// own title text stays.
			if (TextUtils.isEmpty(title)) {
				((TextView) findViewById(R.id.topbar_name)).setText("通知详情");
			} else {
				((TextView) findViewById(R.id.topbar_name)).setText(title);
			}
		}
		findViewById(R.id.topbar_back).setVisibility(View.INVISIBLE);
	}

	private void showContent() {
		if (intent.hasExtra("jContent")) {
			String content = intent.getStringExtra("jContent");
			if (TextUtils.isEmpty(content)) {
				((TextView) findViewById(R.id.jpush_content)).setText("");
			} else {
				((TextView) findViewById(R.id.jpush_content)).setText(content);
			}
		}
		findViewById(R.id.jpush_btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		goToMain();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here. If goToMain throws, the default back handling runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				goToMain();
				return true;
			} catch (Exception e) {}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goToMain() {
		boolean isRunning = intent.getBooleanExtra("isRunning", false);
		if(!isRunning){
			Intent it = new Intent(this, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
		}
		finish();
	}

}
