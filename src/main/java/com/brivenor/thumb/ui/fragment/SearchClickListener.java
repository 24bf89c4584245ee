/*
 * Opens SearchActivity from the fragment when ClickUtils passes a top-bar menu click on to this
 * listener, which IndianaFragment.onClick creates for each such click.
 */
package com.brivenor.thumb.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.ui.activity.SearchActivity;

class SearchClickListener implements ClickUtils.OnViewClickListener {
	final IndianaFragment fragment;
	
	SearchClickListener(IndianaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewClick(View view) {
		fragment.startActivity(new Intent(fragment.activity, SearchActivity.class));
	}
}
