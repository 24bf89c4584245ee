/*
 * Sets every cart item's check flag to the fixed checked value, updates the selected-count text
 * and sends message 0 to the fragment's handler.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

import java.util.HashMap;

/**
 * 全选事件监听
 */
class SelectAllListener implements ClickUtils.OnViewClickListener {
	final ShopCartFragment fragment;
	private final boolean checked;

	SelectAllListener(ShopCartFragment fragment, boolean checked) {
		this.fragment = fragment;
		this.checked = checked;
	}

	@Override
	public void onViewClick(final View v) {
		// The click acts only while the tag is true. The tag is set to true afterwards in every
		// case, so a skipped click does not block later ones.
		if ((Boolean) fragment.selectAllCheckBox.getTag()) {
			int len = fragment.items.size();
			for (int i = 0; i < len; i++) {
				((HashMap) fragment.items.get(i)).put("check", checked);
			}
			// Example: five items give 5 when checked is true and 0 when it is false.
			fragment.selectedCount = checked ? len : 0;
			fragment.selectedText.setText("全选合计" + fragment.selectedCount + "件商品");
			fragment.handler.sendEmptyMessage(0);
		}
		fragment.selectAllCheckBox.setTag(true);
	}
}
