/*
 * Builds an about screen that shows the session's version name and turns two of its three rows
 * into links that open WebViewActivity with a page and a title extra. Taps are dropped when
 * AppUtils.isRapidClick reports a rapid repeat, and the public row has no action.
 */
package com.brivenor.thumb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_about);
		initTopBar();
		initViews();
	}

	private void initTopBar() {
		((TextView) findViewById(R.id.topbar_name)).setText("关于");
		findViewById(R.id.topbar_bottomline).setVisibility(View.GONE);
	}

	private void initViews() {
		((TextView) findViewById(R.id.app_version)).setText("版本 " + mSession.getVersionName());
		findViewById(R.id.about_to_comment).setOnClickListener(this);
		findViewById(R.id.about_to_public).setOnClickListener(this);
		findViewById(R.id.about_to_website).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isRapidClick()) {
			// it stays null for the public row and for unknown ids, so startActivity is called
			// only in the two branches that build an intent.
			Intent it = null;
			switch (v.getId()) {
			case R.id.about_to_comment:
				it = new Intent(this, WebViewActivity.class);
				// The extra keys loadurl and title are the same ones BaskOrderActivity sends to
				// WebViewActivity.
				it.putExtra("loadurl",
						"http://android.myapp.com/myapp/detail.htm?apkName=com.brivenor.thumb");
				it.putExtra("title", "评分");
				startActivity(it);
				break;
			case R.id.about_to_public:
				break;
			case R.id.about_to_website:
				it = new Intent(this, WebViewActivity.class);
				it.putExtra("loadurl", "http://www.homepage.example");
				it.putExtra("title", "官方网站");
				startActivity(it);
				break;
			default:
				break;
			}
		}
	}
}
