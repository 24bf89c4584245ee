/*
 * Handles back on the search screen. While results are showing, it clears the keyword, shows the
 * keyword list's container again, hides the results and reloads hot words. Otherwise it performs a
 * normal back.
 */
package com.brivenor.thumb.ui.activity;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

class SearchBackClickListener implements ClickUtils.OnViewClickListener {
	final SearchActivity activity;
	
	SearchBackClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		if (activity.resultGrid.getVisibility() == View.VISIBLE) {
			activity.keywordEdit.setText("");
			((View) activity.keywordList.getParent()).setVisibility(View.VISIBLE);
			activity.resultGrid.setVisibility(View.GONE);
			activity.loadHotWords();
		} else {
			activity.onBackPressed();
		}
	}

}
