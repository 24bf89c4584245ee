/*
 * Sets up MyApplication, the application context and UserSession on create and runs the signature
 * check for subclasses.
 */
package com.brivenor.thumb.common.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.MyApplication;
import com.brivenor.thumb.common.util.AppUtils;

public class BaseService extends Service
{
    protected UserSession appHelper;
    protected Context appContext;

    protected MyApplication app;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate()
    {
        System.gc();
        super.onCreate();

        app = (MyApplication)getApplication();
        appContext = getApplicationContext();
        appHelper = UserSession.getInstance(appContext);

        AppUtils.verifySignature( appContext );
    }
}
