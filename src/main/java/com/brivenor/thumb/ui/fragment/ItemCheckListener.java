/*
 * Forwards a row checkbox change to ClickUtils.handleClick as an ItemCheckCallback carrying the
 * new state. The position is the row index fixed when renderItems created the listener, and each
 * render makes new listeners.
 */
package com.brivenor.thumb.ui.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brivenor.thumb.common.util.ClickUtils;

class ItemCheckListener
        implements
        android.widget.CompoundButton.OnCheckedChangeListener {
    final ShopCartFragment fragment;
    private final CheckBox checkBox;
    private final int position;

    ItemCheckListener(ShopCartFragment fragment, CheckBox checkBox, int position) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ClickUtils.handleClick(checkBox, new ItemCheckCallback(this, position, isChecked));
    }
}
