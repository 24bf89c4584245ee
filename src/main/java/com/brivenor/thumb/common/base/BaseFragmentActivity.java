/*
 * Sets up the application context, UserSession and MyApplication for subclasses and runs the
 * signature check on create. On resume it empties CacheManager and BitmapCache when UserSession
 * reports that a refresh is due. On low memory it empties both without that check. Closing goes
 * through finish, which hides the soft keyboard before the activity ends.
 */
package com.brivenor.thumb.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.CacheManager;
import com.brivenor.thumb.common.MyApplication;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapCache;
import com.brivenor.thumb.common.util.ClickUtils;

public class BaseFragmentActivity extends FragmentActivity
{
    public UserSession appHelper;
    /**
     * Simple class name of the runtime subclass, not of this base class.
     */
    public String tag = getClass().getSimpleName();
    public Context appContext;

    protected MyApplication app;

    @Override
    protected void onCreate( Bundle savedInstance )
    {
        System.gc();
        super.onCreate( savedInstance );
        appContext = getApplicationContext();
        appHelper = UserSession.getInstance(appContext);

        app = (MyApplication)getApplication();

        AppUtils.verifySignature( appContext );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        appContext = getApplicationContext();
        appHelper = UserSession.getInstance(appContext);
        app = ( MyApplication )getApplication();

        if ( appHelper.isTimeToRefresh() )
        {
            CacheManager.getInstance().clearCache();
            BitmapCache.getInstance().clear();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        CacheManager.getInstance().clearCache();
        BitmapCache.getInstance().clear();
    }

    /**
     * Its public void (View) signature fits a layout onClick attribute. After the rapid-click
     * guard, ClickUtils handles the view with a listener that calls finish.
     */
    public void topBarBack(View view)
    {
        if ( AppUtils.isRapidClick() )
        {
            return;
        }

        ClickUtils.handleClick( view, new BaseFragmentActivityFinishListener( this ) );
    }

    protected void hideKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    INPUT_METHOD_SERVICE );

            // When nothing has focus, getCurrentFocus returns null; the resulting exception is
            // caught and printed, so finish still goes ahead.
            imm.hideSoftInputFromWindow(
                    this.getCurrentFocus().getWindowToken() ,
                    InputMethodManager.HIDE_NOT_ALWAYS );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void finish()
    {
        hideKeyboard();
        System.gc();
        super.finish();
    }
}
