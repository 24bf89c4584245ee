/*
 * Runs removeSelected on the fragment when the remove button's click is handled.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

class RemoveCallback implements ClickUtils.OnViewClickListener {
    final ShopCartFragment owner;

    RemoveCallback(ShopCartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onViewClick(View view) {
        owner.removeSelected();
    }
}
