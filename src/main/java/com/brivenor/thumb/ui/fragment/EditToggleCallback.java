/*
 * Toggles the cart between browse and edit mode on the top-bar menu click, changing the menu label
 * only when enterEditMode succeeds, which it does not for an empty cart.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

class EditToggleCallback implements ClickUtils.OnViewClickListener {
    final ShopCartFragment owner;

    EditToggleCallback(ShopCartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onViewClick(View view) {
        if (!owner.editMode) {
            if (owner.enterEditMode())
                owner.menuText.setText("\u5B8C\u6210");
        } else {
            owner.menuText.setText("\u7F16\u8F91");
            owner.exitEditMode();
        }
    }
}
