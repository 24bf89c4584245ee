package com.brivenor.thumb.ui.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brivenor.thumb.common.util.ClickUtils;

/**
 * Forwards a row checkbox change to ItemCheckCallback with the row index captured at render time.
 */
class ItemCheckListener
        implements
        android.widget.CompoundButton.OnCheckedChangeListener {
    final ShopCartFragment owner;
    private final CheckBox checkBox;
    private final int position;

    ItemCheckListener(ShopCartFragment shopcartfragment, CheckBox checkbox, int i) {
        owner = shopcartfragment;
        checkBox = checkbox;
        position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        ClickUtils.handleClick(checkBox, new ItemCheckCallback(this, position, flag));
    }
}
