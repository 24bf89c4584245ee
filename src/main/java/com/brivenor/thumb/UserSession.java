/*
 * Process-wide singleton holding the user's login state, the app version and channel, a device id
 * and the shopping cart, saved in private SharedPreferences named after the package. The
 * constructor starts SessionInitThread, which fills fields through loadSession in the background.
 * Changes reach java.util.Observable observers as a one-entry map from key to value, such as
 * "cookie", "credits", "head_imgurl" or "serviceInfo". It is also the ApiClient callback for
 * queryMoney and queryServiceInfo.
 */
package com.brivenor.thumb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.ApiMethods;
import com.brivenor.thumb.common.download.DownloadManager;
import com.brivenor.thumb.common.util.AppUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Observable;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SdCardPath")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class UserSession extends Observable implements ApiClient.ApiCallback {
	private static UserSession instance;

	private String userId;
	private String phone;
	private String password;
	private String nickName;
	private String realName;
	private String cookie;
	private String channel;
	/**
	 * Package-private so HeadImageCallback can replace it with the download result.
	 */
	String headImageUrl;
	private String openId;

	private String versionName;
	private int versionCode;
	private long lastCheckTime;
	private int credits;
	private String address;
	private String packageName;
	private boolean loggedOut;
	private String serviceTel;
	private String serviceQq;
	private int screenWidth = -1;
	private int screenHeight = -1;
	private Context context;
	private boolean autoLogin;
	private String payResult = "";

	/**
	 * Creates the instance on first call and stores the application context, so Contexts passed to
	 * later calls are ignored and no Activity is held.
	 */
	public static UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession(context.getApplicationContext());
		}
		return instance;
	}
	
	private UserSession(Context context) {
		super();
		synchronized (this) {
			this.context = context;
			this.packageName = context.getPackageName();// 先于初始化线程, 供立即调用的方法使用
			// loadSession runs on the new thread, so right after getInstance returns, the fields
			// it fills may still be null or zero.
			startInit();
		}
	}

	private void startInit() {
		new SessionInitThread(this).start();
	}

	/**
	 * The preference key "userID" holds the phone number, not userId. If getPackageInfo or
	 * getApplicationInfo throws NameNotFoundException, every later step is skipped, including all
	 * the preference reads.
	 */
	final void loadSession() {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(this.packageName, 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			ApplicationInfo info = packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
			channel = info.metaData.get("UMENG_CHANNEL").toString();

			SharedPreferences sp = context.getSharedPreferences(this.packageName, Context.MODE_PRIVATE);
			phone = sp.getString("userID", "");
			password = sp.getString("password", "");
			cookie = sp.getString("cookie", "");
			nickName = sp.getString("nickName", "");
			openId = sp.getString("openid", "");
			// An empty openId or the value 000000000000 counts as missing. When .macAddress exists
			// on external storage, the first line of that file (which saveOpenId writes) is used
			// instead.
			if (TextUtils.isEmpty(openId) || openId.equals("000000000000")) {
				File idFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".macAddress");
				if (idFile.exists()) {
					try (BufferedReader reader = new BufferedReader(new FileReader(idFile))) {
						openId = reader.readLine();
					} catch (FileNotFoundException e) {
						AppUtils.noOp("Session", ".macAddress not found");
					} catch (IOException e) {
						AppUtils.noOp("Session", ".macAddress IOException");
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppUtils.noOp("Session", "met some error when get application info");
		}
	}
	
	public int getDefaultCount() {
		return 10;
	}
	
	/**
	 * Returns false without changing the cart when the goodsId is already present, whatever its
	 * itemTermId. With a stored cart [{"goodsId":5,...}], addToCart(5, 9) is false, while
	 * addToCart(7, 9) appends {"goodsId":7,"itemTermId":9,"count":10} and is true.
	 */
	public boolean addToCart(int goodsId, int itemTermId) {
		boolean flag = false;
		SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		String json = sp.getString("shopcart", "");
		JSONArray array;
		// A missing cart is read as "", which JSONArray rejects, so an absent or unreadable cart
		// starts empty.
		try {
			array = new JSONArray(json);
		} catch (JSONException e2) {
			array = new JSONArray();
		}
		try {
			int count = array.length();
			for (int i = 0; i < count; i++) {
				if (goodsId == array.getJSONObject(i).getInt("goodsId")) {
					return flag;
				}
			}
	        JSONObject item = new JSONObject();
	        item.put("goodsId", goodsId);
	        item.put("itemTermId", itemTermId);
	        item.put("count", getDefaultCount());
			array.put(item);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("shopcart", array.toString());
			editor.commit();
			flag = true;
		} catch (JSONException e2) {
			AppUtils.showShortToast(context, "添加到购物车失败");
		}
		return flag;
	}
	
	/**
	 * This getter and the two below treat 0 or empty as not loaded. They then run loadSession on
	 * the caller's thread, which rereads every field, not just the one asked for.
	 */
	public int getVersionCode() {
		if (versionCode <= 0)
			loadSession();
		return versionCode;
	}

	public String getVersionName() {
		if (TextUtils.isEmpty(versionName))
			loadSession();
		return versionName;
	}
	
	public String getChannel() {
		if (TextUtils.isEmpty(channel))
			loadSession();
		return channel;
	}

	/**
	 * Creates only the last directory level; the path is returned even if mkdir fails.
	 */
	public String getAppDir() {
		String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packageName + "/";
		File file = new File(appDir);
		if (!file.exists()) {
			file.mkdir();
		}
		return appDir;
	}

	/**
	 * Returns true only when more than an hour (3,600,000 ms) has passed since the previous call,
	 * because every call resets lastCheckTime. The first call sees 0 and returns true. Calls 30
	 * and 80 minutes after it both return false, since only 50 minutes lie between them.
	 */
	public boolean isTimeToRefresh() {
		boolean flag = false;
		long now = System.currentTimeMillis();
		long gap = 1000 * 60 * 60;
		if (now - lastCheckTime > gap) {
			lastCheckTime = System.currentTimeMillis();
			flag = true;
		} else {
			lastCheckTime = System.currentTimeMillis();
		}
		return flag;
	}

	/**
	 * Every call clears loggedOut and notifies observers, even with an empty cookie. An empty
	 * cookie leaves the previously stored value in place.
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
		this.loggedOut = false;
		if (!TextUtils.isEmpty(this.cookie)) {
			SharedPreferences.Editor editor = context.getSharedPreferences(this.packageName, Context.MODE_PRIVATE).edit();
			editor.putString("cookie", cookie);
			editor.commit();
		}
		notifyChange("cookie", this.cookie);
	}

	public String getCookie() {
		if (TextUtils.isEmpty(cookie)) {
			return "";
		}
		return cookie;
	}

	/**
	 * The userId argument becomes phone and is stored under "userID".
	 */
	public void saveUserCredentials(String userId, String password) {
		this.phone = userId;
		this.password = password;
		SharedPreferences.Editor editor = context.getSharedPreferences(this.packageName, Context.MODE_PRIVATE).edit();
		editor.putString("userID", this.phone);
		editor.putString("password", this.password);
		editor.commit();
	}

	/**
	 * A path naming an existing file notifies at once. Any other value goes to DownloadManager as
	 * a URL, and HeadImageCallback notifies on success. Observers get "" and should read
	 * getHeadImageUrl.
	 */
	public void setHeadImage(String path) {
		headImageUrl = path;
		File imageFile = new File(headImageUrl);
		//path
		if (imageFile.exists()) {
			notifyChange("head_imgurl", "");
		}
		//url
		else {
			DownloadManager manager = DownloadManager.getInstance(context);
			// The key is the current time in milliseconds cast to int, which keeps only the low 32
			// bits.
			manager.download(new HeadImageCallback(this), (int)System.currentTimeMillis(), headImageUrl);
		}
	}
	
	public String getHeadImageUrl() {
		if (TextUtils.isEmpty(headImageUrl)) {
			return "";
		}
		return headImageUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
		SharedPreferences.Editor editor = context.getSharedPreferences(this.packageName, Context.MODE_PRIVATE).edit();
		editor.putString("nickName", nickName);
		editor.commit();
	}

	public String getNickName() {
		return nickName;
	}
	
	public void setRealName(String name) {
		realName = name;
	}
	
	public String getRealName() {
		return realName;
	}

	public String getUserId() {
		return userId;
	}

	/** The server's id of the logged-in user (getUserInfo's id). */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** The saved login account (a phone number), "userID" in the preferences. */
	public String getPhone() {
		// Falls back to the stored "userID" whenever phone is empty, and keeps what it finds.
		if (TextUtils.isEmpty(phone)) {
			phone = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("userID", "");
		}
		return phone;
	}

	/** The cookie a past login saved, or "" when there is none. */
	public String getSavedLogin() {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("cookie", "");
	}

	/** Restores a saved login: the saved account and password, and the cookie getSavedLogin gave. */
	public void restoreLogin(String savedCookie) {
		// setCookie then clears loggedOut, stores the cookie if it is non-empty, and notifies
		// "cookie".
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		phone = sp.getString("userID", "");
		password = sp.getString("password", "");
		setCookie(savedCookie);
	}

	/** Asks LoginActivity, when it next resumes, to log in with the saved account. */
	public void requestAutoLogin() {
		autoLogin = true;
	}

	/** Whether a login with the saved account was asked for; the request is answered once. */
	public boolean isAutoLogin() {
		boolean flag = autoLogin;
		autoLogin = false;
		return flag;
	}

	/** After a new login (LoginActivity passes ""): forgets the previous account's id, nick name
	 * and head image until getUserInfo answers for the new one. */
	public void setUserInfo(String info) {
		if (TextUtils.isEmpty(info)) {
			userId = "";
			nickName = "";
			headImageUrl = "";
		}
	}

	/** Removes the stored cookie (setCookie never stores an empty one). */
	public void clearStoredCookie() {
		SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
		editor.remove("cookie");
		editor.commit();
	}

	/** payItemTerms' answer, handed from PayOrderActivity to PayResultsActivity. */
	public void setPayResult(String result) {
		payResult = result;
	}

	public String getPayResult() {
		return payResult;
	}

	public String getPassword() {
		return password;
	}
	
	public void markLoggedOut() {
		loggedOut = true;
	}
	
	public boolean isLoggedOut() {
		return loggedOut;
	}
	
	public String getServiceTel() {
		return serviceTel;
	}
	
	public String getServiceQq() {
		return serviceQq;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getAddress() {
		return address;
	}

	public int getScreenWidth() {
		if (screenWidth < 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
		}
		return screenWidth;
	}

	public int getScreenHeight() {
		if (screenHeight < 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			screenHeight = metrics.heightPixels;
		}
		return screenHeight;
	}

	/**
	 * Tries the Wi-Fi MAC address with its colons removed, so "aa:bb:cc:dd:ee:ff" becomes
	 * "aabbccddeeff". A random UUID is used if that throws or again gives empty or 000000000000.
	 * saveOpenId runs on every call.
	 */
	public String getOpenId() {
		if (TextUtils.isEmpty(openId) || openId.equals("000000000000")) {
			try {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				openId = wifi.getConnectionInfo().getMacAddress().replace(":", "");
			} catch (Exception e) {
			}
			if (TextUtils.isEmpty(openId) || openId.equals("000000000000")) {
				openId = UUID.randomUUID().toString();
			}
		}
		saveOpenId();
		return openId;
	}
	
	@SuppressLint("SdCardPath")
	private void saveOpenId() {
		SharedPreferences.Editor edit = context.getSharedPreferences(this.packageName, Context.MODE_PRIVATE).edit();
		edit.putString("openid", openId);
		edit.commit();
		try {
			File idFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".macAddress");
			if (!idFile.exists()) {
				if (idFile.createNewFile()) {
					try (BufferedWriter writer = new BufferedWriter(new FileWriter(idFile))) {
						writer.write(openId);
					}
				}
			}
		} catch (IOException e) {}
	}

	public void saveShopCart(JSONArray array) {
		SharedPreferences.Editor editor = context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit();
		editor.putString("shopcart", array.toString());
		editor.commit();
	}
	
	/**
	 * Returns an empty array when no cart is stored or the stored text does not parse.
	 */
	public JSONArray getShopCart() {
		SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		String json = sp.getString("shopcart", "");
		JSONArray array;
		try {
			array = new JSONArray(json);
		} catch (JSONException e2) {
			array = new JSONArray();
		}
		return array;
	}

	public void requestServiceInfo() {
		new ApiClient(context).request(this, ApiMethods.queryServiceInfo);
	}
	
	/**
	 * queryMoney sets credits from "money". queryServiceInfo fills the phone and QQ fields and
	 * notifies "serviceInfo". A missing member stops at that point with no notification.
	 */
	@Override
	public void onResult(int tag, String data) {
		try {
			if (tag == ApiMethods.queryMoney.index) {
				setCredits(new JSONObject(data).getInt("money"));
			} else if (tag == ApiMethods.queryServiceInfo.index) {
				JSONObject json = new JSONObject(data);
				serviceTel = json.getString("serviceTel");
				serviceQq = json.getString("serviceQQ");
				notifyChange("serviceInfo", "");
			}
		} catch (JSONException e) {}
	}
	@Override
	public void onFailure(int tag, int code, String error) {
	}

	
    /**
     * setChanged must come first, or notifyObservers does nothing. Observers run synchronously on
     * the calling thread, which for head images is the thread that runs HeadImageCallback.
     */
    void notifyChange(String key, Object value) {
    	HashMap<String, Object> map = new HashMap<String, Object>(1);
    	map.put(key, value);
		super.setChanged();
		super.notifyObservers(map);
	}

	public void setCredits(int credit) {
		credits = credit;
    	notifyChange("credits", credits);
	}
	
	public int getCredits() {
		return credits;
	}

	/**
	 * Sends queryMoney only while a cookie is held; the answer reaches observers through onResult
	 * and setCredits.
	 */
	public void requestCredits() {
		if (!TextUtils.isEmpty(cookie)) {
			new ApiClient(context).request(this, ApiMethods.queryMoney);
		}
	}

	/**
	 * This method and the two below send navigation events with value 0 and store nothing.
	 */
	public void notifyBackMain() {
		notifyChange("back_main", 0);
	}
	
	public void notifyGotoShopcart() {
		notifyChange("goto_shopcart", 0);
	}
	
	public void notifyGotoBuy() {
		notifyChange("goto_buy", 0);
	}
}
