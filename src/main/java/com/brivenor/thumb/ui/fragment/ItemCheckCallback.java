/*
 * Applies one row checkbox change: stores the new check flag in that item's map, moves
 * selectedCount by one, and keeps the select-all checkbox and the selected label consistent with
 * it.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

import java.util.HashMap;

class ItemCheckCallback implements ClickUtils.OnViewClickListener {
    final ItemCheckListener listener;
    private final int position;
    private final boolean checked;

    ItemCheckCallback(ItemCheckListener listener, int position, boolean checked) {
       this.listener = listener;
        this.position = position;
        this.checked = checked;
    }

    @Override
    public void onViewClick(View view) {
        
        ((HashMap) listener.fragment.items.get(position)).put("check", Boolean.valueOf(checked));
        int delta;
        if (checked)
            delta = 1;
        else
            delta = -1;
        // selectedCount is clamped to 0..items.size(); with 3 items and 2 selected, checking the
        // third gives 3, which reaches the size, so select-all is ticked.
        listener.fragment.selectedCount += delta;
        if (listener.fragment.selectedCount <= 0) {
           listener.fragment.selectedCount = 0;
            if (listener.fragment.selectAllCheckBox.isChecked()) {
               // The tag is set to false before each programmatic change of select-all here, while
               // initViews and removeSelected set it to true.
               listener.fragment.selectAllCheckBox.setTag(Boolean.valueOf(false));
               listener.fragment.selectAllCheckBox.setChecked(false);
            }
        } else if (listener.fragment.selectedCount >= listener.fragment.items.size()) {
           listener.fragment.selectedCount = listener.fragment.items.size();
            if (!listener.fragment.selectAllCheckBox.isChecked()) {
               listener.fragment.selectAllCheckBox.setTag(Boolean.valueOf(false));
               listener.fragment.selectAllCheckBox.setChecked(true);
            }
        } else if (listener.fragment.selectAllCheckBox.isChecked()) {
           listener.fragment.selectAllCheckBox.setTag(Boolean.valueOf(false));
           listener.fragment.selectAllCheckBox.setChecked(false);
        }
       listener.fragment.selectedText.setText((new StringBuilder("\u5168\u9009\u5408\u8BA1")).append(
               listener.fragment.selectedCount).append("\u4EF6\u5546\u54C1").toString());
    }
}
