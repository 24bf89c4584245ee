/*
 * Shows a confirmation dialog fragment whose layout and meaning come from an int type stored in
 * its arguments, so the type survives recreation by the system. Confirm and cancel report the type
 * to the ExitListener, when there is one, and then dismiss the dialog.
 */
package com.brivenor.thumb.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseDialogFragment;
import com.brivenor.thumb.common.util.AppUtils;

public class ExitSaveDialog extends BaseDialogFragment implements View.OnClickListener {
	private ExitListener listener;
	private int type;
	
	public ExitSaveDialog() {// 系统重建对话框时调用: type 取自 arguments, 无监听者
	}

	/**
	 * The listener is kept only in a field, so an instance recreated through the no-argument
	 * constructor has none and its buttons only dismiss.
	 */
	public ExitSaveDialog(ExitListener listener, int type) {
		this.listener = listener;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;
        // Read from the arguments rather than the constructor, so both construction paths end up
        // with the same type.
        type = getArguments().getInt("type");
        
        // Only type 4 has a layout here.
        switch(type) {
        case 4:
        	contentView = inflater.inflate(R.layout.dialog_exitsave, container);
        	break;
        }
        
        contentView.findViewById(R.id.dialog_makesure).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_makecancel).setOnClickListener(this);
        
        return contentView;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

	@Override
	public void onClick(View v) {
		// A click that isRapidClick flags is ignored and the dialog stays open.
		if (AppUtils.isRapidClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.dialog_makesure:
			makeSure();
			break;
		case R.id.dialog_makecancel:
			makeCancel();
			break;
		}
	}
	
	private void makeSure() {
		if (listener != null) {
			listener.onSure(type);
		}
		dismiss();
	}

	private void makeCancel() {
		if (listener != null) {
			listener.onCancel(type);
		}
		dismiss();
	}
	
	public interface ExitListener {
		public void onSure(int type);
		public void onCancel(int type);
	}

}
