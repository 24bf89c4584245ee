/*
 * Starts a new search from the trimmed keyword text. An empty or blank keyword shows a toast
 * asking for a keyword and leaves the search state untouched.
 */
package com.brivenor.thumb.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.ClickUtils;

class SearchSubmitClickListener implements ClickUtils.OnViewClickListener {
	final SearchActivity activity;
	
	SearchSubmitClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onViewClick(View v) {
		String keyword = activity.keywordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			AppUtils.showShortToast(activity.appContext, "请输入关键字");
			return;
		} else {
			activity.keyword = keyword;
		}
		
		// Paging restarts at page 1 with more pages assumed, so state from the previous keyword is
		// not carried over.
		activity.page = 1;
		activity.hasMore = true;
		activity.loadSearchResults();
	}

}
