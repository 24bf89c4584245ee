/*
 * Wheel adapter over a fixed array, where an item's text is the item itself if it is a
 * CharSequence and its toString otherwise.
 */
package com.brivenor.thumb.wheel;

import android.content.Context;

/**
 * 滚动适配器
 *
 */
public class ArrayWheelAdapter extends AbstractTextWheelAdapter {
	
	private Object[] items;

	/**
	 * 这里调用父类的构造，再设置数据集
	 */
	public ArrayWheelAdapter(Context context, Object[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes return null, which the text adapter shows as an empty string.
		if (index >= 0 && index < items.length) {
			Object item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
	
	@Override
	public void restyleItems(int first) {
		// Adds nothing to the inherited styling.
		super.restyleItems(first);
	}
}
