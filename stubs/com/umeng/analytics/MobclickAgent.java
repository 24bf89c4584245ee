/*
 * Stand-in for the analytics SDK's agent: page start/end onPageStart/onPageEnd, resume/pause
 * onResume/onPause, and two switches, taken for setDebugMode and openActivityDurationTrack by
 * the SDK's usual start-up sequence. Does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}

	public static void setDebugMode(boolean enabled) {
	}
}
