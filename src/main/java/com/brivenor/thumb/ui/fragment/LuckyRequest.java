package com.brivenor.thumb.ui.fragment;

import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;

/*** 查询结果请求定时*/
final class LuckyRequest implements Runnable{

    final RevealListFragment fragment;
    final int termId;
    private final int index;

    /**
     * index is the row's list position when the check was scheduled. termId is that row's "id"
     * value.
     */
    LuckyRequest(RevealListFragment fragment, int termId, int index) {
        this.fragment=fragment;
        this.termId=termId;
        this.index=index;
    }
    @Override
    public void run() {
        com.b.a.a.s params = new com.b.a.a.s();
        params.a("itemTermId", termId);
        ApiClient apiClient=new ApiClient(fragment.appContext);
        // The response goes to a LuckyCallback, which updates the row at index.
        apiClient.request(new LuckyCallback(this, index), ApiMethods.openLucky,params);
    }
}
