/*
 * pay builds the order string and passes it to Alipay's PayTask on the given activity, then
 * compares the answer with PAID. An equal answer toasts success and has UserSession request
 * credits; any other answer toasts that the payment did not finish.
 */
package com.brivenor.thumb.common.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.util.AppUtils;

/**
 * Alipay payment of a top-up. A paid answer refreshes the balance from the server, which the
 * paying screens observe; an unpaid one is told with a toast.
 */
public class ShareHelper {
	private static final String PAID = "9000";
	private final Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public void pay(String subject, String body, String price) {
		// The three values are joined as given, without encoding.
		String orderInfo = "subject=" + subject + "&body=" + body + "&total_fee=" + price;
		if (PAID.equals(new PayTask(activity).pay(orderInfo))) {
			AppUtils.showShortToast(activity, "支付成功");
			UserSession.getInstance(activity).requestCredits();
		} else {
			AppUtils.showShortToast(activity, "支付未完成");
		}
	}
}
