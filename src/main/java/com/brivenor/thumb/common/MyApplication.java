/*
 * Application class that sets up process-wide services in onCreate and keeps a list of Activities
 * so they can all be closed at once. onCreate creates the UserSession singleton, which starts the
 * background session load, plus the DownloadManager and BitmapCache. It also installs
 * CrashHandler, registers the quit receiver, and starts JPush and Umeng analytics. finishAll is
 * reached from that receiver and from restartApp.
 */
package com.brivenor.thumb.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.download.DownloadManager;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.BitmapCache;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

@SuppressLint({ "InflateParams", "NewApi" })
public class MyApplication extends Application {
    private List activities = new LinkedList();  
    
    @Override
	public void onCreate() {
		super.onCreate();
		System.gc();
		
		AppUtils.verifySignature(this);
		
		//----------------------------------------------------------------------
		//session init thread
		//----------------------------------------------------------------------
		UserSession.getInstance(this);
		
		DownloadManager.getInstance(this);

		//----------------------------------------------------------------------
		//init bitmap cache
		//----------------------------------------------------------------------
		BitmapCache.init(this);
		
		//----------------------------------------------------------------------
		//自定义异常处理
		//----------------------------------------------------------------------
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		//----------------------------------------------------------------------
		//强制更新时退出:关闭所有界面
		//----------------------------------------------------------------------
		registerReceiver(new BroadcastReceiver() {
			// RECEIVER_NOT_EXPORTED, inherited from Context, keeps other apps from delivering
			// BROADCAST_QUIT_APP here.
			@Override
			public void onReceive(Context context, Intent intent) {
				finishAll();
			}
		}, new IntentFilter("BROADCAST_QUIT_APP"), RECEIVER_NOT_EXPORTED);
		
		//----------------------------------------------------------------------
		//极光推送
		//----------------------------------------------------------------------
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
		
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		AnalyticsConfig.enableEncrypt(true);
	}

	public List getActivities() {
		return activities;
	}
	
    public void addActivity(Activity activity) {
    	activities.add(activity);
    	// Sweeps out null entries; i-- revisits the index the next element slid into, so [a, null,
    	// null, b] becomes [a, b].
    	for (int i = 0; i < activities.size(); i++) {
    		if (activities.get(i) == null) {
    			activities.remove(i);
    			i--;
    		}
    	}
    }

    public void finishAll() {
		// If any finish call or the iteration throws, the process is ended with System.exit(0)
		// instead.
		try{
		    for (Activity activity: (List<Activity>) activities) {
		    	if (activity != null) {
		    		activity.finish();
		    	}
		    }
		} catch(Exception e) {
		    System.exit(0);
	    }
	}
	
    // Called by CrashHandler. It finishes all Activities and starts this package's launch Activity
    // with FLAG_ACTIVITY_CLEAR_TOP and a "restart" category. System.exit(0) then ends this process
    // right after the request is handed to the system.
    final void restartApp() {
        finishAll();
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(
        		getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory("restart");
        startActivity(i);
        System.exit(0);
    }
    
	public void setAlias(String alias) {
		JPushInterface.setAlias(this, alias, new AliasCallback(this));
	}
}
