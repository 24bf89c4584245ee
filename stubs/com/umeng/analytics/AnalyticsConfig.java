/*
 * Stand-in for the analytics SDK's configuration: enableEncrypt switches the log's encryption.
 * Does nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean enabled) {
	}
}
