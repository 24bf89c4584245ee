/*
 * Shows a loading indicator, which is a ProgressDialog whose content is replaced by a custom
 * layout holding a spinning image. The dialog is returned to the caller, who must dismiss it.
 */
package com.brivenor.thumb.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.brivenor.thumb.R;

public class LoadingDialog {
	/** 显示加载环 */
	public static ProgressDialog showLoadingDialog(Context context) {
		// The arguments are no title, no message, indeterminate and not cancelable, so Back does
		// not close the dialog.
		ProgressDialog progressDialog = ProgressDialog.show(context, null, null, true, false);
		progressDialog.setContentView(R.layout.lqc_progress_view);
		ImageView pbImage = (ImageView) progressDialog.findViewById(R.id.progress_img);
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.lqc_rotating);
		// A linear interpolator keeps the spin at a constant speed through each turn.
		operatingAnim.setInterpolator(new LinearInterpolator());
		pbImage.startAnimation(operatingAnim);
		return progressDialog;
	}
}
