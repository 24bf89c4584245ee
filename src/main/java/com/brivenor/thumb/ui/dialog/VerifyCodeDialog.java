/*
 * Confirmation dialog that shows a phone number and runs the given ConfirmCallback when the user
 * confirms. Both confirm and cancel dismiss it. An instance rebuilt by the system has neither
 * phone nor callback and closes itself in onCreate.
 */
package com.brivenor.thumb.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseDialogFragment;
import com.brivenor.thumb.common.util.AppUtils;

public class VerifyCodeDialog extends BaseDialogFragment
        implements View.OnClickListener {
    private String phone;
    private ConfirmCallback listener;

    /**
     * Called by the system when it rebuilds the dialog; the callback is then gone, so onCreate
     * closes it.
     */
    public VerifyCodeDialog() {
    }

    /**
     * Both values are held only in fields, not in arguments, so they do not survive a rebuild.
     */
    public VerifyCodeDialog(String phone, ConfirmCallback listener) {
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vitifycode, container);
        TextView phoneNum = view.findViewById(R.id.dialog_phone);
        phoneNum.setText(phone);
        view.findViewById(R.id.dialog_makesure).setOnClickListener(this);
        view.findViewById(R.id.dialog_makecancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dismissAllowingStateLoss avoids the exception that dismiss throws once state has been
        // saved.
        if (listener == null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Repeat taps inside the rapid-click window are ignored, so one fast double tap triggers a
        // single confirm.
        if (!AppUtils.isRapidClick()) {
            switch (v.getId()) {
            case R.id.dialog_makesure :
                // The callback runs before dismiss, while the dialog is still attached.
                this.listener.onConfirm();
                dismiss();
                break;
            case R.id.dialog_makecancel :
                dismiss();
                break;

            default :
                break;
            }
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
