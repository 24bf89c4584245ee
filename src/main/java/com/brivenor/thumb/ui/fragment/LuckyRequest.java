/*
 * Delayed task, posted to the fragment's handler once a term's countdown ends, that asks the
 * openLucky API for that term's result; a LuckyCallback holding this request and the row index
 * writes the answer into the matching row.
 */
package com.brivenor.thumb.ui.fragment;

import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.loopj.android.http.RequestParams;

/*** 查询结果请求定时*/
final class LuckyRequest implements Runnable{

    final RevealListFragment fragment;
    final int termId;
    private final int index;

    LuckyRequest(RevealListFragment fragment, int termId, int index) {
        this.fragment=fragment;
        this.termId=termId;
        this.index=index;
    }
    @Override
    public void run() {
        RequestParams params = new RequestParams();
        params.put("itemTermId", termId);
        ApiClient apiClient=new ApiClient(fragment.appContext);
        apiClient.request(new LuckyCallback(this, index), ApiMethods.openLucky,params);
    }
}
