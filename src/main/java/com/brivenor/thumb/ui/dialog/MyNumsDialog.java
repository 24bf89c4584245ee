/*
 * Shows a dialog fragment that lays out a comma-separated string of numbers as a grid, one cell
 * per entry, with a close button. The string is stored in the fragment arguments, so an instance
 * recreated by the system rebuilds the same grid.
 */
package com.brivenor.thumb.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.base.BaseDialogFragment;
import com.brivenor.thumb.common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNumsDialog extends BaseDialogFragment implements View.OnClickListener {
	private GridView gridView;
	private String nums;
	
	public MyNumsDialog() {// 系统重建对话框时调用, 号码取自 arguments
	}

	public MyNumsDialog(String nums) {
		Bundle args = new Bundle();
		args.putString("nums", nums);
		setArguments(args);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_mynums, container);
        // Read from the arguments in onCreateView, so the grid is rebuilt from the same string
        // every time the view is created.
        nums = getArguments().getString("nums");
        
        gridView = contentView.findViewById(R.id.mynums_gridview);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    	// String.split drops trailing empty strings. So "12,34," gives two cells, while "12,,34"
    	// keeps an empty middle cell.
    	String[] numarr = nums.split(",");
    	for (String string : numarr) {
    		Map<String, String> item = new HashMap<String, String>();
    		item.put("title", string);
    		list.add(item);
		}
		// SimpleAdapter binds each item's title value to the item_mynums_content view in the item
		// layout.
		SimpleAdapter adapter = new SimpleAdapter(gridView.getContext(), list, R.layout.item_mynums, 
				new String[]{"title"}, new int[]{R.id.item_mynums_content});
		gridView.setAdapter(adapter);
		
        contentView.findViewById(R.id.mynums_close).setOnClickListener(this);
        
        return contentView;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

	@Override
	public void onClick(View v) {
		// A rapid click is ignored, leaving the dialog open.
		if (AppUtils.isRapidClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.mynums_close:
			dismiss();
			break;
		}
	}

}
