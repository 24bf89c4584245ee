/*
 * Shows a full-screen dimmed popup that offers to call the service phone or open a chat with the
 * service qq number. Both values are read from UserSession. If either is missing, the popup asks
 * the session to fetch them and, as an Observer of the session, fills the text views when an
 * update carrying the serviceInfo key arrives. Any click that is not rejected as rapid dismisses
 * the popup, including a click on the backdrop. dismiss() always unregisters the observer, so the
 * session stops notifying the popup after it closes.
 */
package com.brivenor.thumb.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.util.AppUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("InflateParams")
public class ComplaintsPopup extends PopupWindow implements View.OnClickListener, Observer {
	private Context context;
	private UserSession userSession;
	
	private String phone;
	private String qq;
	private TextView phoneText;
	private TextView qqText;
	
	public ComplaintsPopup(Activity context) {
		super(context);
		this.context = context;
		this.userSession = UserSession.getInstance(context);
		// Registered before requestServiceInfo is called below, so the resulting notification
		// reaches update().
		userSession.addObserver(this);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_complaints, null);
		ViewFlipper viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The root view also listens, so a tap outside the buttons falls through the switch and
        // only dismisses.
        view.setOnClickListener(this);
        
        phoneText = view.findViewById(R.id.dialog_comphone);
        qqText = view.findViewById(R.id.dialog_qq);
        phone = userSession.getServiceTel();
        qq = userSession.getServiceQq();
		// Both values must be present before they are shown. If either is missing, both are
		// refetched and the texts keep their layout defaults until update() fills them.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(qq)) {
			userSession.requestServiceInfo();
		} else {
			phoneText.setText(phone);
			qqText.setText(qq);
		}
		view.findViewById(R.id.callphone).setOnClickListener(this);
        view.findViewById(R.id.qq_contact).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        viewFlipper.addView(view);
        viewFlipper.setFlipInterval(6000000);
        setContentView(viewFlipper);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A semi-transparent black backdrop dims the screen behind the popup.
        ColorDrawable dw = new ColorDrawable(0x7c000000);
        setBackgroundDrawable(dw);
        update();
	}

	@Override
	public void onClick(View v) {
		// A click that isRapidClick flags is dropped entirely, and the popup stays open.
		if (AppUtils.isRapidClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.callphone:
			try {
				// Any exception from dialing shows a wrong-number-format toast, and the popup is
				// still dismissed below.
				AppUtils.dial(context, phone);
			} catch (Exception e) {
				AppUtils.showShortToast(context, "号码格式不对");
			}
			break;
		case R.id.qq_contact:
			try {
				// Builds a chat URI with the qq number appended. If no activity handles it,
				// startActivity throws and the toast asks the user to install the chat client.
				String url="mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
		        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			} catch (Exception e) {
				AppUtils.showShortToast(context, "请先安装手机QQ");
			}
			break;
		}
		dismiss();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		try {
			// A null or non-HashMap argument throws here and is swallowed by the empty catch, so
			// unrelated notifications are ignored.
			HashMap<String,Object> hash = (HashMap<String,Object>) data;
			if (hash.containsKey("serviceInfo")) {
				phone = userSession.getServiceTel();
				qq = userSession.getServiceQq();
				phoneText.setText(phone);
				qqText.setText(qq);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void dismiss() {
		// Unregistering here stops session updates from touching the text views after the popup
		// closes.
		userSession.deleteObserver(this);
		super.dismiss();
	}
}
