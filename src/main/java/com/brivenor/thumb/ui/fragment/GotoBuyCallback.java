/*
 * When the empty cart's shopping button is clicked, asks MainActivity to show its page at index 0.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.ui.activity.MainActivity;

class GotoBuyCallback implements ClickUtils.OnViewClickListener {
    final ShopCartFragment owner;

    GotoBuyCallback(ShopCartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onViewClick(View view) {
        ((MainActivity) owner.activity).selectPage(0);
    }
}
