/*
 * Collects a delivery address (recipient, phone, region, detail), checks it step by step and posts
 * it as submitOrderInfo with the id from the intentData extra. The fields start from values cached
 * in the package-named preferences file, and the region is also filled from an AddressPopupWindow
 * through onSelect. A response to onResult writes the trimmed fields back to that cache, shows a
 * toast and closes the screen. onFailure does nothing. Saving starts from the top-bar menu text
 * through ClickUtils.handleClick.
 */
package com.brivenor.thumb.ui.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.address.AddressPopupWindow;
import com.brivenor.thumb.common.base.BaseActivity;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.common.util.InputValidator;

/**
 * 确认收获地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener,
		AddressPopupWindow.OnAddressSelectedListener, ApiClient.ApiCallback {

	/**
	 * onResult reads these inputs again when the response arrives, so the cache gets their text at
	 * that moment.
	 */
	private EditText nameEdit, phoneEdit, regionEdit, detailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_addaddress);
		initTopBar();
		initFields();
	}

	private void initTopBar() {
		((TextView) findViewById(R.id.topbar_name)).setText("添加地址");
		((TextView) findViewById(R.id.topbar_name)).setTextColor(Color.parseColor("#263238"));
		((ImageView) findViewById(R.id.topbar_back)).setImageResource(R.drawable.back_black_icon);
		((RelativeLayout) findViewById(R.id.topbar_layout)).setBackgroundColor(Color
				.parseColor("#F7F7F7"));
		TextView saveTV = findViewById(R.id.topbar_menu);
		saveTV.setTextColor(Color.parseColor("#1c87ff"));
		saveTV.setText("保存");
		saveTV.setOnClickListener(this);
	}

	private void initFields() {
		// The prefs file is named after the package. The adr_* keys are written only in
		// onResult, so the form reopens with the last address the server accepted.
		SharedPreferences localStore = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		nameEdit = findViewById(R.id.address_name);
		nameEdit.setText(localStore.getString("adr_name", ""));
		phoneEdit = findViewById(R.id.address_phone);
		// The session phone is the default. A non-empty cached adr_phone replaces it, so the last
		// saved phone wins over the account phone.
		phoneEdit.setText(mSession.getPhone());
		String addressPhone = localStore.getString("adr_phone","");
		if(!addressPhone.isEmpty()){
			phoneEdit.setText(addressPhone);
		}
		regionEdit = findViewById(R.id.address_region);
		regionEdit.setText(localStore.getString("adr_region", ""));
		regionEdit.setOnClickListener(this);
		detailEdit = findViewById(R.id.address_detail);
		detailEdit.setText(localStore.getString("adr_detail", ""));
	}

	/**
	 * The checks run in this order: name, phone, region, detail. Each one stops at the first
	 * failure and shows a toast. The name loop accepts only characters InputValidator treats as
	 * English or Chinese, plus spaces.
	 */
	final void submitAddress(){
		String name = nameEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(name)){
			int nameLength = name.length();
			String nameStr;
			for(int i=0; i<nameLength; i++){
				nameStr = name.charAt(i) + "";
				if(!InputValidator.isEnglish(nameStr) && !InputValidator.isChinese(nameStr) && !" ".equals(nameStr)){
					AppUtils.showToast(appContext, "收件人只能是中英文");
					return;
				}
			}
			String phone = phoneEdit.getText().toString().trim();
			// Only the trimmed length is checked here, so any 11 characters pass this step.
			if(phone.length() != 11){
				AppUtils.showToast(appContext, "手机号必须为11位");
				return;
			}
			String region = regionEdit.getText().toString().trim();
			if(TextUtils.isEmpty(region)){
				AppUtils.showToast(appContext, "省市区不能为空");
				return;
			}
			String detail = detailEdit.getText().toString().trim();
			if(TextUtils.isEmpty(detail)){
				AppUtils.showToast(appContext, "详细地址不能为空");
				return;
			}
			if(!isValidDetail(detail)){
				AppUtils.showToast(appContext, "详细地址只能是中英文和数字");
				return;
			}
			RequestParams params = new RequestParams();
			params.put("receiveName", name);
			params.put("phone", phone);
			// Region and detail are joined with no separator. For example, region "X" and detail
			// "12 Road" become "X12 Road".
			params.put("address", region + detail);
			// The id falls back to 0 when the launching intent has no intentData extra.
			params.put("id", getIntent().getIntExtra("intentData", 0));
			ApiClient apiClient = new ApiClient(AddAddressActivity.this);
			apiClient.request(this, ApiMethods.submitOrderInfo, params);
		}else{
			AppUtils.showToast(appContext, "姓名不能为空");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_menu:
			ClickUtils.handleClick(v, new SubmitAddressClickListener(this));
			break;
		case R.id.address_region:
			super.hideKeyboard();
			AddressPopupWindow addressPopupWindow = new AddressPopupWindow(this, this);
			View container = findViewById(R.id.rootview);
			addressPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			addressPopupWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
			addressPopupWindow.update();
			break;
		}
	}

	@Override
	public void onSelect(String address) {
		// The picked address replaces any region text already there. onCancel leaves it unchanged.
		regionEdit.setText(address);
	}

	@Override
	public void onCancel() {}

	@Override
	public void onResult(int apiKey, String data) {
		SharedPreferences localStore = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = localStore.edit();
		editor.putString("adr_name", nameEdit.getText().toString().trim());
		editor.putString("adr_phone", phoneEdit.getText().toString().trim());
		editor.putString("adr_region", regionEdit.getText().toString().trim());
		editor.putString("adr_detail", detailEdit.getText().toString().trim());
		// commit writes synchronously, so the cache is stored before finish closes the screen.
		editor.commit();
		AppUtils.showToast(appContext, "保存成功");
		finish();
	}

	@Override
	public void onFailure(int apiKey, int errorNo, String strMsg) {}

	/**
	 * Returns false at the first character that is not alphanumeric, not Chinese (as
	 * InputValidator judges) and not a space. An empty string returns true, but submitAddress
	 * rejects an empty detail before calling this.
	 */
	private boolean isValidDetail(String detail){
		int detailLength = detail.length();
		String detailStr;
		for(int i=0; i<detailLength; i++){
			detailStr = detail.charAt(i) + "";
			if(!InputValidator.isAlphanumeric(detailStr) && !InputValidator.isChinese(detailStr) && !" ".equals(detailStr)){
				return false;
			}
		}
		return true;
	}
}
