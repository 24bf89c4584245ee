/*
 * Stand-in for the analytics SDK's agent under the obfuscated name the app uses: page start/end
 * a(String)/b(String), pause/resume a(Context)/b(Context), and the two switches. Does nothing.
 */
package com.d.a;

import android.content.Context;

public class b_2 {
	public static void a(String page) {
	}

	public static void b(String page) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(boolean enabled) {
	}

	public static void b(boolean enabled) {
	}
}
