package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

import java.util.HashMap;

/**
 * 全选事件监听
 */
class SelectAllListener implements ClickUtils.OnViewClickListener {
	final ShopCartFragment holder;
	private final boolean checked;

	SelectAllListener(ShopCartFragment holder, boolean checked) {
		this.holder = holder;
		this.checked = checked;
	}

	@Override
	public void onViewClick(final View v) {
		// The tag must be a non-null Boolean; when it is false, this click only sets it back to
		// true and changes nothing else.
		if ((Boolean) holder.selectAllCheckBox.getTag()) {
			int len = holder.items.size();
			for (int i = 0; i < len; i++) {
				((HashMap) holder.items.get(i)).put("check", checked);
			}
			// The count is either every row or none, e.g. 5 items checked gives 5.
			holder.selectedCount = checked ? len : 0;
			holder.selectedText.setText("全选合计" + holder.selectedCount + "件商品");
			holder.handler.sendEmptyMessage(0);
		}
		holder.selectAllCheckBox.setTag(true);
	}
}
