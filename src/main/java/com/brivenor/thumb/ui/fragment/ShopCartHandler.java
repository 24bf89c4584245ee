/*
 * Runs renderItems on the fragment for message 0, which the cart callback, edit-mode switches and
 * removal send; other message codes are ignored.
 */
package com.brivenor.thumb.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ShopCartHandler extends Handler {
    final ShopCartFragment owner;

    ShopCartHandler(ShopCartFragment cartFragment) {
        owner = cartFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.renderItems();
                break;
        }
    }
}
