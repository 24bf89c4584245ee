/*
 * Stand-in for the analytics SDK's configuration switch under the obfuscated name the app uses.
 * Does nothing.
 */
package com.d.a;

public class a_2 {
	public static void a(boolean enabled) {
	}
}
