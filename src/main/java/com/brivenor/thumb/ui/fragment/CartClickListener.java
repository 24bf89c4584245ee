/*
 * Click listener for one goods row's cart area: each click goes through ClickUtils.handleClick
 * with a new CartAnimationCallback that carries this row's ids.
 */
package com.brivenor.thumb.ui.fragment;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

class CartClickListener implements View.OnClickListener {
	final IndianaFragment.GoodsAdapter adapter;
	private final int goodsId;
	private final int itemId;
	
	CartClickListener(IndianaFragment.GoodsAdapter adapter, int goodsId, int itemId) {
		this.adapter = adapter;
		this.goodsId = goodsId;
		this.itemId = itemId;
	}
	
	@Override
	public void onClick(View v) {
		// The ids are fixed when the row is bound; a recycled row gets a new listener on its next
		// bind.
		ClickUtils.handleClick(v, new CartAnimationCallback(this, goodsId, itemId));
	}
}
