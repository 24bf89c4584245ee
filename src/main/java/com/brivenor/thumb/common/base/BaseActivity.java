/*
 * Screens built on this class refresh their application, context and session references in
 * onCreate and onResume. They empty the api and bitmap caches when the session says it is time to
 * refresh or memory runs low, and they hide the keyboard on finish. topBarBack serves as a
 * back-view click handler: it drops rapid repeats and runs BaseActivityFinishListener after the
 * press animation.
 */
package com.brivenor.thumb.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.CacheManager;
import com.brivenor.thumb.common.MyApplication;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapCache;
import com.brivenor.thumb.common.util.ClickUtils;

/**
 * Base activity of the plain (non-fragment) screens: keeps application, context and session
 * references, registers itself with the application and verifies the signature on create.
 */
public class BaseActivity extends Activity
{
    public UserSession mSession;
    public Context appContext;

    protected MyApplication app;

    @Override
    protected void onCreate( Bundle savedInstance )
    {
        System.gc();
        super.onCreate( savedInstance );
        appContext = getApplicationContext();
        mSession = UserSession.getInstance(appContext);

        app = (MyApplication)getApplication();
        // Every instance registers itself with the application on create.
        app.addActivity( this );

        AppUtils.verifySignature( appContext );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        appContext = getApplicationContext();
        mSession = UserSession.getInstance(appContext);
        app = ( MyApplication )getApplication();

        // Both caches are cleared together, so api answers and images are fetched again on their
        // next use.
        if ( mSession.isTimeToRefresh() )
        {
            CacheManager.getInstance().clearCache();
            BitmapCache.getInstance().clear();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Low memory drops the same two caches as a session refresh.
        CacheManager.getInstance().clearCache();
        BitmapCache.getInstance().clear();
    }

    public void topBarBack(View view)
    {
        if ( AppUtils.isRapidClick() )
        {
            return;
        }

        ClickUtils.handleClick( view, new BaseActivityFinishListener( this ) );
    }

    protected void hideKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    INPUT_METHOD_SERVICE );

            // getCurrentFocus is null when no view has focus; the NullPointerException that
            // follows is caught like any other error, and the method then does nothing.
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
        // The keyboard is hidden before super.finish, while the window and its focused view still
        // exist.
        hideKeyboard();
        System.gc();
        super.finish();
    }
}
