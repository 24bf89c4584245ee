/*
 * Shows the user center. onResume switches between a login prompt and the user's details depending
 * on whether appHelper holds a cookie, and clicks open the matching screens. The fragment observes
 * appHelper from onActivityCreated until onDestroyView; update refreshes the credits text or posts
 * LoadHeadRunnable for a new head image. refreshUserInfo leads to a user-info request, and
 * onResult shows the nickname and stores the id, head image URL and nickname in appHelper.
 */
package com.brivenor.thumb.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivenor.thumb.R;
import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.base.BaseFragment;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.util.ClickUtils;
import com.brivenor.thumb.ui.activity.BaskOrderActivity;
import com.brivenor.thumb.ui.activity.IndianaRecordActivity;
import com.brivenor.thumb.ui.activity.LoginActivity;
import com.brivenor.thumb.ui.activity.MyCoinsActivity;
import com.brivenor.thumb.ui.activity.UserInfoActivity;
import com.brivenor.thumb.ui.activity.WinningRecordActivity;
import com.brivenor.thumb.ui.confusion.RecommendedActivity;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.RequestParams;

/**
 * 个人中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, ApiClient.ApiCallback, Observer {
	
	private TextView creditsView, usernameView;
	/**
	 * Package-private because LoadHeadRunnable loads into it. Its parent is the logged-in layout
	 * that onResume shows or hides.
	 */
	ImageView avatarView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with deleteObserver in onDestroyView, so update is not called after these views
		// are gone.
		appHelper.addObserver(this);// 添加监听者
		
		initViews();
	}
	
	@Override
	public void onDestroyView() {
		appHelper.deleteObserver(this);
		super.onDestroyView();
	}
	
	/**
	 * 刷新用户信息
	 */
	public void refreshUserInfo() {
		// avatarView is set in initViews, so this must be called after onActivityCreated. The post
		// runs loadUserInfo on the UI thread.
		avatarView.post(new RefreshUserRunnable(this));
	}
	
	private void initViews() {
		view.findViewById(R.id.usercenter_setting).setOnClickListener(this);
		avatarView = view.findViewById(R.id.usercenter_userimg);
		avatarView.setOnClickListener(this);
		view.findViewById(R.id.usercenter_mycoins).setOnClickListener(this);
		view.findViewById(R.id.snatchRecord_Layout).setOnClickListener(this);
		view.findViewById(R.id.winnersRecord_layour).setOnClickListener(this);
		view.findViewById(R.id.myOrder_layout).setOnClickListener(this);
		view.findViewById(R.id.myAgent_layout).setOnClickListener(this);
		creditsView = view.findViewById(R.id.usercenter_credits);
		usernameView = view.findViewById(R.id.usercenter_username);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		View itemLayout, loginLayout;
		loginLayout = view.findViewById(R.id.usercenter_login);
		itemLayout = (View) avatarView.getParent();
		// An empty cookie means logged out. When logged in, the text shows the known credits, and
		// update() shows each change.
		if (TextUtils.isEmpty(appHelper.getCookie())) {// 如果用户没有登录
			// The listener is attached here only while logged out, and onClick then sends the tap
			// to LoginActivity.
			loginLayout.setOnClickListener(this);
			loginLayout.setVisibility(View.VISIBLE);
			itemLayout.setVisibility(View.GONE);
			// Example: credits 30 show as 积分30 when logged out and as ￥30 when logged in.
			creditsView.setText("积分" + appHelper.getCredits());// 设置可用积分
		} else {
			view.findViewById(R.id.usercenter_login).setVisibility(View.GONE);
			creditsView.setText("￥" + appHelper.getCredits());// 设置可用积分
			itemLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取昵称和头像
	 */
	final void loadUserInfo(){
		// Without a cookie no request is sent, and the nickname stays as it was.
		if(!TextUtils.isEmpty(appHelper.getCookie())){
			RequestParams parameter = new RequestParams();
			parameter.put("cookie", appHelper.getCookie());
			new ApiClient(appContext).request(this,  ApiMethods.getUserInfo, parameter);
		}
	}

	@Override
	public void onClick(View v) {
		// A rapid repeat is dropped before any screen opens.
		if (AppUtils.isRapidClick()) {return;}
		
		// While logged out, every click goes to LoginActivity, including the setting button.
		if (TextUtils.isEmpty(appHelper.getCookie())) {// 如果用户没有登录
			startActivity(new Intent(activity, LoginActivity.class));
		} else {
			switch (v.getId()) {
			case R.id.usercenter_userimg:// 点击用户头像
				startActivity(new Intent(activity, UserInfoActivity.class));//跳转到个人信息页面
				break;
			case R.id.usercenter_login:// 点击未登录文字
				startActivity(new Intent(activity, LoginActivity.class));
				break;
			case R.id.usercenter_setting:// 点击设置按钮
				// Only the setting button goes through ClickUtils.handleClick, with
				// OpenSettingListener starting SettingActivity.
				ClickUtils.handleClick(v, new OpenSettingListener(this));
				break;
			case R.id.usercenter_mycoins:// 点击充值文字
				startActivity(new Intent(activity, MyCoinsActivity.class));
				break;
			case R.id.snatchRecord_Layout:// 云购记录
				startActivity(new Intent(activity, IndianaRecordActivity.class));
				break;
			case R.id.winnersRecord_layour:// 中奖纪录
				startActivity(new Intent(activity, WinningRecordActivity.class));
				break;
			case R.id.myOrder_layout:// 我的晒单
				Intent intent = new Intent(activity, BaskOrderActivity.class);
				intent.putExtra("intentIndex", 2);
				startActivity(intent);
				break;
			case R.id.myAgent_layout:// 我的推荐
				startActivity(new Intent(activity, RecommendedActivity.class));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void update(Observable observable, Object object) {
		try {
			// A null or non-HashMap argument throws and is swallowed by the catch below. A map
			// holding both keys updates only the credits, since credits is checked first.
			HashMap map = (HashMap) object;
			if (map.containsKey("credits")) {// 如果积分改变
				creditsView.setText("￥" + appHelper.getCredits());
			} else if (map.containsKey("head_imgurl")) {// 头像改变
				// Posting to the view starts the image load on the UI thread.
				view.post(new LoadHeadRunnable(this));
			}
		} catch (Exception e) {}
	}

	@Override
	public void onFailure(int methodIndex, int errorType, String message) {}

	@Override
	public void onResult(int methodIndex, String result) {
		// Results from other methods are ignored.
		if(methodIndex == ApiMethods.getUserInfo.index){
			try {
				// All three keys are read before anything is shown or stored, so a missing key
				// leaves the nickname, id and head image unchanged.
				JSONObject userInfo = new JSONObject(result).getJSONObject("userInfo");
				String id = userInfo.getString("id");
				String headImgUrl = userInfo.getString("headImgUrl");
				String nickName = userInfo.getString("nickName");
				usernameView.setText(nickName);
				appHelper.setUserId(id);
				appHelper.setHeadImage(headImgUrl);
				appHelper.setNickName(nickName);
			} catch (JSONException e) {
			}
		}
	}
}
