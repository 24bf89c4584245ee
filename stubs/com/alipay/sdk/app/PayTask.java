/*
 * Stand-in for the Alipay payment service (a billing service, not rebuilt here). It never takes
 * money: every payment answers unpaid ("6001", cancelled) unless a test itself has called
 * setPaid(true), after which it answers paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	/**
	 * Ignores the activity, which Alipay's PayTask uses to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: whether the next payments are answered as paid. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** Returns the payment's result status for the order. */
	public String pay(String orderInfo) {
		return paid ? "9000" : "6001";
	}
}
