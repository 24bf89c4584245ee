/*
 * Shows a full-screen dimmed popup with actions for the album item at the position fixed in the
 * constructor. Delete calls onDelete(position) on the AlbumActionListener. The look button is
 * wired but hidden, so only delete and cancel are offered. Every click that is not rejected as
 * rapid closes the popup afterwards.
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
public class DeleteAlbumPopup extends PopupWindow implements View.OnClickListener {
	private AlbumActionListener listener;
	private int position;
	
	public DeleteAlbumPopup(Activity context, AlbumActionListener listener, int position) {
		super(context);
		this.listener = listener;
		this.position = position;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_del_album, null);
		ViewFlipper viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The root view is also a click target, so tapping the dimmed area outside the buttons
        // dismisses the popup without a callback.
        view.setOnClickListener(this);
        view.findViewById(R.id.delalbum_del).setOnClickListener(this);
        view.findViewById(R.id.delalbum_cancel).setOnClickListener(this);
        view.findViewById(R.id.delalbum_look).setOnClickListener(this);
        // Hidden after wiring, so making it visible again is all it takes to offer onLook.
        view.findViewById(R.id.delalbum_look).setVisibility(View.GONE);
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
		// A click that isRapidClick flags is ignored completely and does not dismiss the popup.
		if (AppUtils.isRapidClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.delalbum_del:
			listener.onDelete(position);
			break;
		case R.id.delalbum_look:
			listener.onLook(position);
			break;
		}
		// Cancel and the backdrop have no case in the switch and only reach this dismiss.
		dismiss();
	}
	
	/**
	 * Both callbacks receive the position given to the constructor, not anything read from the
	 * clicked view.
	 */
	public interface AlbumActionListener {
		public void onDelete(int position);
		public void onLook(int position);
	}
}
