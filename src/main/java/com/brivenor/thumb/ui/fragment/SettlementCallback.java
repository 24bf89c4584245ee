/*
 * Handles the settlement click: with no stored cookie it opens LoginActivity instead, and only
 * with a non-empty cookie does it call checkout to start payment.
 */
package com.brivenor.thumb.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.ui.activity.LoginActivity;

class SettlementCallback implements ClickUtils.OnViewClickListener {
    final ShopCartFragment owner;

    SettlementCallback(ShopCartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onViewClick(View view) {
        if (TextUtils.isEmpty(owner.appHelper.getCookie())) {
            owner.startActivity(new Intent(owner.activity, LoginActivity.class));
        } else {
            owner.checkout();
        }
    }
}
