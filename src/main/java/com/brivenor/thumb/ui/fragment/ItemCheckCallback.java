package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

import java.util.HashMap;

/**
 * Stores the row's check state and keeps selectedCount within 0 to items.size().
 */
class ItemCheckCallback implements ClickUtils.OnViewClickListener {
    final ItemCheckListener owner;
    private final int position;
    private final boolean checked;

    ItemCheckCallback(ItemCheckListener itemcheckistener, int i, boolean flag) {
       owner= itemcheckistener;
        position = i;
        checked = flag;
    }

    @Override
    public void onViewClick(View view) {
        
        ((HashMap) owner.owner.items.get(position)).put("check", Boolean.valueOf(checked));
        ShopCartFragment fragment = owner.owner;
        int i = owner.owner.selectedCount;
        int delta;
        if (checked)
            delta = 1;
        else
            delta = -1;
        fragment.selectedCount = i + delta;
        // At zero, or at the full row count, the select-all box is brought into line with the
        // rows; any partial selection unchecks it.
        if (owner.owner.selectedCount <= 0) {
           owner.owner.selectedCount = 0;
            if (owner.owner.selectAllCheckBox.isChecked()) {
               // Every programmatic change of the select-all box here sets its tag to false first.
               owner.owner.selectAllCheckBox.setTag(Boolean.valueOf(false));
               owner.owner.selectAllCheckBox.setChecked(false);
            }
        } else if (owner.owner.selectedCount >= owner.owner.items.size()) {
           owner.owner.selectedCount = owner.owner.items.size();
            if (!owner.owner.selectAllCheckBox.isChecked()) {
               owner.owner.selectAllCheckBox.setTag(Boolean.valueOf(false));
               owner.owner.selectAllCheckBox.setChecked(true);
            }
        } else if (owner.owner.selectAllCheckBox.isChecked()) {
           owner.owner.selectAllCheckBox.setTag(Boolean.valueOf(false));
           owner.owner.selectAllCheckBox.setChecked(false);
        }
       owner.owner.selectedText.setText((new StringBuilder("\u5168\u9009\u5408\u8BA1")).append(
               owner.owner.selectedCount).append("\u4EF6\u5546\u54C1").toString());
    }
}
