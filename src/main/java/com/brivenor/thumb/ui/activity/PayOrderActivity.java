/*
 * Takes an order passed in by intent, shows the total, the account balance and any shortfall, and
 * pays it. When the balance covers the total, the button posts the order straight to the
 * payItemTerms API. Otherwise it calls ShareHelper.pay for the shortfall and sets payPending. The
 * activity observes the session: when a credits update shows the balance now covers the total
 * while a payment is pending, it posts message 0 to its handler. A successful order result is
 * stored in the session and handed on to PayResultsActivity.
 */
package com.brivenor.thumb.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.pay.ShareHelper;
import com.brivenor.thumb.common.util.AppUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 支付订单
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener, ApiClient.ApiCallback, Observer{

	private String itemTermIds; // 商品详细ID
	private String joinCounts; // 商品参与次数

	/**
	 * Total price in whole units, read from the moneyCount extra; it is 0 when the extra is
	 * absent.
	 */
	private int moneyCount;
	private TextView allPriceView, balancePriceView, alipayPriceView;
	private LinearLayout otherWayLayout;

	/**
	 * True only between calling ShareHelper.pay and either leaving the screen or the first credits
	 * update that covers the total.
	 */
	private boolean payPending;
	@SuppressLint("HandlerLeak")
	private Handler handler = new PayOrderHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_payorder);
		
		// Registered before anything else so that credit changes reach update(); finish() and
		// onDestroy() both unregister it.
		mSession.addObserver(this);
		Intent intent = getIntent();
		itemTermIds = intent.getStringExtra("itemTermIds");
		joinCounts = intent.getStringExtra("joinCounts");
		moneyCount = intent.getIntExtra("moneyCount", 0);
		
		initTopBar();
		initViews();
	}
	private void initTopBar() {
		((TextView) findViewById(R.id.topbar_name)).setText("支付订单");
		findViewById(R.id.topbar_back).setOnClickListener(this);
	}
	private void initViews() {
		allPriceView = findViewById(R.id.payorder_all);
		balancePriceView = findViewById(R.id.payorder_yue);
		alipayPriceView = findViewById(R.id.payorder_alipay);
		otherWayLayout = findViewById(R.id.payorder_otherway_layout);
		findViewById(R.id.payorder_btn).setOnClickListener(this);
		
		allPriceView.setText("￥"+moneyCount);
		balancePriceView.setText("￥"+mSession.getCredits());
		// For example, a total of 10 with credits of 3 shows the other-way row with 7 to pay
		// outside the balance.
		if (moneyCount > mSession.getCredits()) {
			otherWayLayout.setVisibility(View.VISIBLE);
			alipayPriceView.setText("￥"+(moneyCount - mSession.getCredits()));
		} else {
			otherWayLayout.setVisibility(View.GONE);
		}
	}
	/*
	 * Implementation of View.OnClickListener
	 */
	@Override
	public void onClick(View v) {
		if(!AppUtils.isRapidClick()){
			switch (v.getId()) {
			case R.id.topbar_back:
				payPending = false;
				finish();
				break;
			case R.id.payorder_btn:
				if (moneyCount > mSession.getCredits()) { // 使用支付宝支付
					payPending = true;
					
					// Only the shortfall is charged, so 10 - 3 gives price 7 and the description
					// 充值7元.
					int price = moneyCount - mSession.getCredits();
					String subject = getResources().getString(R.string.app_name)+"-充值";
					String sId = "充值" + price + "元";
					String sPrice = price + "";
					
					new ShareHelper(this).pay(subject, sId, sPrice);
				} else {
					submitOrder();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 提交订单
	 */
	final void submitOrder() {
		RequestParams params = new RequestParams();
		params.put("itemTermIds", itemTermIds);
		params.put("joinCounts", joinCounts);

		ApiClient api = new ApiClient(this);
		api.request(this, ApiMethods.payItemTerms, params);
	}
	/*
	 * Implementation of ApiClient.ApiCallback
	 */
	@Override
	public void onResult(int methodIndex, String json) {
		// The result JSON is stored in the session before PayResultsActivity starts, because that
		// screen reads it from there and clears it.
		mSession.requestCredits();
		mSession.setPayResult(json);
		
		startActivity(new Intent(this, PayResultsActivity.class));
		finish();
	}

	@Override
	public void onFailure(int methodIndex, int errorCode, String msg) {
		AppUtils.showShortToast(appContext, msg); // 提示异常
	}

	/*
	 * Implementation of java.util.Observer
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public void update(Observable observable, Object data) {
		try {
			HashMap map = (HashMap) data;
			// Null or non-map data throws inside the try and is ignored. Clearing payPending
			// before sending means only one message is posted per payment.
			if (map.containsKey("credits") && !isFinishing() && payPending && moneyCount <= mSession.getCredits()) {
				payPending = false;
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) { // ignore
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				payPending = false;
				finish();
				return true;
			} catch (Exception ignore) {}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void finish() {
		// Dropping queued messages and the observer here stops a late credits update from acting
		// on a closing screen.
		handler.removeCallbacksAndMessages(null);
		mSession.deleteObserver(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		mSession.deleteObserver(this);
		super.onDestroy();
	}
}
