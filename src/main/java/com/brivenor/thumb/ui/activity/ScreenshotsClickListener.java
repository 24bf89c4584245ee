/*
 * Handles the top bar of the crop screen. Back opens the exit confirmation dialog of type 4. The
 * menu saves the cropped image and returns its file path to the caller before finishing.
 */
package com.brivenor.thumb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.ui.dialog.ExitSaveDialog;

class ScreenshotsClickListener implements ClickUtils.OnViewClickListener {
	final ScreenshotsActivity activity;
	
	ScreenshotsClickListener(ScreenshotsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			new ExitSaveDialog(activity, 4).show(activity.getFragmentManager(), "");
			break;
		case R.id.topbar_menu_parent:
			// Disabled first so a repeated tap cannot save the image again before finish() takes
			// effect.
			v.setClickable(false);
			String cropfilename = activity.imageEncoder.saveImage(activity.cropView.getCropImage());
			Intent intent = new Intent();
			// The caller receives RESULT_OK and reads the saved file's path from the cropImagePath
			// extra.
			intent.putExtra("cropImagePath", cropfilename);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		}
	}

}
