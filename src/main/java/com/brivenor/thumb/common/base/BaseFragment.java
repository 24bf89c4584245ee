/*
 * Fills in the activity, its root view, the application context, UserSession and MyApplication for
 * subclasses, and runs AppUtils.verifySignature, in both onActivityCreated and onResume.
 */
package com.brivenor.thumb.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.CacheManager;
import com.brivenor.thumb.common.MyApplication;
import com.brivenor.thumb.common.util.AppUtils;

public class BaseFragment extends Fragment
{
    public Activity activity;
    protected View view;
    public UserSession appHelper;
    public Context appContext;

    protected MyApplication app;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        System.gc();
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        view = getView();
        appContext = activity.getApplicationContext();
        appHelper = UserSession.getInstance(appContext);

        app = (MyApplication)activity.getApplication();

        AppUtils.verifySignature( appContext );
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshed on each resume, so the fields point at the activity and view the fragment has
        // at that moment.
        activity = getActivity();
        view = getView();
        appContext = activity.getApplicationContext();
        appHelper = UserSession.getInstance(appContext);

        app = (MyApplication)activity.getApplication();

        AppUtils.verifySignature( appContext );
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Only the CacheManager cache is cleared here; BaseFragmentActivity also clears
        // BitmapCache.
        CacheManager.getInstance().clearCache();
    }
}
