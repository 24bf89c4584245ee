package com.brivenor.thumb.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivenor.thumb.R;

import java.util.ArrayList;

/**
 * 
 * 抽象化的文本滚动适配器
 *
 */
@SuppressLint("InflateParams")
public abstract class AbstractTextWheelAdapter extends AbstractWheelAdapter {

	/**
	 * Seven visible slots, symmetric around slot 3, which gets full alpha and the largest size 20.
	 * Outer slots fade to alpha 0x33 and size 16.
	 */
	private final int[] textColors = {0x332C3033, 0x552C3033,
			0x772C3033, 0xFF2C3033, 0x772C3033, 0x552C3033, 0x332C3033};
	private final int[] textSizes = { 16, 17, 18, 20, 18, 17, 16};

	protected Context context;

	private ArrayList itemViews = new ArrayList();

	protected AbstractTextWheelAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index >= 0 && index < getItemsCount()) {
			View item;
			if(cachedView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				item = inflater.inflate(R.layout.item_selector, null);
			}
			else {
				item = cachedView;
			}
			
			TextView textView = (TextView) item.findViewById(R.id.seletor_text);
			
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				textView.setText(text);
				// Only indexes 0 to 3 pass, styled from slots 3 to 6. Later items keep the layout
				// style until restyleItems restyles them.
				if ((index + 3) < textColors.length) {
					textView.setTextColor(textColors[index + 3]);
					textView.setTextSize(textSizes[index + 3]);
				}
			}
			
			// Keeps the TextView per index for restyling, at the index's own position: e.g. index 5
			// with size 2 pads positions 2 to 4 with null.
			while (index >= itemViews.size()) {
				itemViews.add(null);
			}
			itemViews.set(index, textView);
			return item;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		if (cachedView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			return inflater.inflate(R.layout.item_selector, null);
		}
		return cachedView;
	}

	@Override
	public void restyleItems(int first) {
		try {
			// Slot i styles item first+i, e.g. first 4 styles items 4 to 10 with item 7 centred.
			// Out-of-range items are skipped and any exception is ignored.
			for (int i = 0; i < textColors.length; i++) {
				int index = i + first;
				if (index >= 0 && index < itemViews.size() && itemViews.get(index) != null) {
					TextView textView = (TextView) itemViews.get(index);
					textView.setTextColor(textColors[i]);
					textView.setTextSize(textSizes[i]);
				}
			}
		} catch (Exception e) {
		}
	}

	
	protected abstract CharSequence getItemText(int index);
}
