/*
 * Click callback for topBarBack: when invoked, it calls finish on the BaseFragmentActivity it
 * holds, which hides the keyboard first.
 */
package com.brivenor.thumb.common.base;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

class BaseFragmentActivityFinishListener implements ClickUtils.OnViewClickListener
{
    final BaseFragmentActivity activity;

    BaseFragmentActivityFinishListener(
            BaseFragmentActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view)
    {
        activity.finish();
    }
}
