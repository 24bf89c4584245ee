/*
 * Click callback handed to ClickUtils that finishes the BaseActivity it was created with.
 */
package com.brivenor.thumb.common.base;

import android.view.View;

import com.brivenor.thumb.common.util.ClickUtils;

class BaseActivityFinishListener implements ClickUtils.OnViewClickListener
{
    final BaseActivity activity;

    BaseActivityFinishListener(BaseActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view)
    {
        activity.finish();
    }
}
