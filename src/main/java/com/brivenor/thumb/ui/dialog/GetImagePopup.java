/*
 * Shows a full-screen dimmed popup for choosing an image source. The album button calls
 * onAlbumSelected and the take-photo button calls onMakePhoto on the ImageSourceListener. Cancel,
 * and a tap on the dimmed area through the root view's listener, close the popup with no callback.
 */
package com.brivenor.thumb.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.util.AppUtils;

@SuppressLint("InflateParams")
public class GetImagePopup extends PopupWindow implements View.OnClickListener {
	private ImageSourceListener listener;
	
	public GetImagePopup(Activity context, ImageSourceListener listener) {
		super(context);
		this.listener = listener;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_getimg, null);
		ViewFlipper viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(this);
        view.findViewById(R.id.getimg_album).setOnClickListener(this);
        view.findViewById(R.id.getimg_makephoto).setOnClickListener(this);
        view.findViewById(R.id.getimg_cancel).setOnClickListener(this);
        viewFlipper.addView(view);
        viewFlipper.setFlipInterval(6000000);
        setContentView(viewFlipper);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7c000000);
        setBackgroundDrawable(dw);
        update();
	}

	@Override
	public void onClick(View v) {
		// A click that isRapidClick flags is dropped entirely, so the popup stays open.
		if (AppUtils.isRapidClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.getimg_album:
			listener.onAlbumSelected();
			break;
		case R.id.getimg_makephoto:
			listener.onMakePhoto();
			break;
		}
		// Runs after the listener call, so the callback executes while the popup is still showing.
		dismiss();
	}
	
	/**
	 * Which callback fires depends only on the clicked view id; callers must implement both.
	 */
	public interface ImageSourceListener {
		public void onMakePhoto();
		public void onAlbumSelected();
	}

}
