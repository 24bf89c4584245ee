/*
 * Shows a share popup for recommending the app, then closes when the popup goes away. onCreate
 * builds the share content from the app page, the app name, a message and a thumbnail saved from a
 * drawable. run shows the popup at the bottom of the window after a post, and onDismiss finishes
 * the activity.
 */
package com.brivenor.thumb.ui.confusion;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.screenshots.ImageEncoder;
import com.brivenor.thumb.ui.dialog.SharePopup;
import com.brivenor.thumb.wxapi.ShareContent;

/**
 * 我的推荐: recommends the app to friends through the share popup, with the app's page.
 */
public class RecommendedActivity extends BaseActivity implements Runnable, PopupWindow.OnDismissListener {
	/**
	 * The app page that the share sends.
	 */
	static final String APP_PAGE = "http://android.myapp.com/myapp/detail.htm?apkName=com.brivenor.thumb";

	SharePopup sharePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logo is decoded and handed to ImageEncoder.saveImage, and the path it returns
		// becomes the share thumbnail.
		String thumbPath = new ImageEncoder(this).saveImage(
				BitmapFactory.decodeResource(getResources(), R.drawable.logo_about));
		String appName = getString(R.string.app_name);
		sharePopup = new SharePopup(this, new ShareContent(APP_PAGE, appName, "推荐你一起来玩" + appName, thumbPath));
		sharePopup.setOnDismissListener(this);
		// Posting to the decor view delays run until the queue reaches it, after onCreate has
		// returned, because the popup needs the decor view as its anchor.
		getWindow().getDecorView().post(this);
	}

	/** Shows the popup once the window can hold it. */
	@Override
	public void run() {
		View root = getWindow().getDecorView();
		sharePopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDismiss() {
		// Dismissing the popup ends the activity, so the popup is the whole screen's purpose.
		finish();
	}
}
