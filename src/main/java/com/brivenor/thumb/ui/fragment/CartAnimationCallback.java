/*
 * Handles a tap on a goods row's cart area that ClickUtils lets through: it adds the goods to the
 * cart via the app helper, then has MainActivity play the fly-to-cart animation from the cart
 * icon's screen position.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.ui.activity.MainActivity;

class CartAnimationCallback implements ClickUtils.OnViewClickListener {
	final CartClickListener clickListener;
	private final int goodsId;
	private final int itemId;
	
	CartAnimationCallback(CartClickListener clickListener, int goodsId, int itemId) {
		this.clickListener = clickListener;
		this.goodsId = goodsId;
		this.itemId = itemId;
	}

	@Override
	public void onViewClick(View view) {
		// goodsId and itemId are the values GoodsAdapter captured when it bound this row.
		clickListener.adapter.fragment.appHelper.addToCart(goodsId, itemId);
		// view is the cart layout the listener was set on, so the icon is searched for inside it.
		ImageView imgView = view.findViewById(R.id.item_cart);
		int[] loc = new int[2];
		// loc receives the icon's x and y in screen pixels as the animation's start point. The
		// fragment's activity must be a MainActivity, or the cast on the next line throws
		// ClassCastException.
		imgView.getLocationOnScreen(loc);
		((MainActivity)clickListener.adapter.fragment.activity).showCartFlyAnimation(loc[0], loc[1]);
	}
}
