/*
 * Each instance runs one asynchronous POST. request keeps the callback and method, adds the
 * session cookie to the parameters and posts to API_URL plus the method name. The response goes to
 * an HttpResultHandler built on this client, and ResultHandler also holds this client.
 * notifyFailure is the failure path to the callback. The server and upload addresses come from
 * manifest meta-data read through getSetting.
 */
package com.brivenor.thumb.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.util.AppUtils;
import com.brivenor.thumb.common.widget.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Posts one api method to the shop server and hands the answer to an ApiCallback through
 * ResultHandler. An Activity context shows the loading dialog while the request runs. A failure
 * of a method in ApiMethods.toastIds is also toasted.
 */
public class ApiClient {
	ProgressDialog dialog;
	final ResultHandler handler;
	ApiCallback callback;
	ApiMethods.ApiMethod method;
	final Context context;
	boolean useCache;
	final CacheManager cacheManager;
	String cacheKey;

	/**
	 * The loading dialog is shown already at construction and only for an Activity context, so a
	 * service or application context gets no dialog.
	 */
	public ApiClient(Context context) {
		this.context = context;
		handler = new ResultHandler(this);
		cacheManager = CacheManager.getInstance();
		if (context instanceof Activity) {
			dialog = LoadingDialog.showLoadingDialog(context);
		}
	}

	/**
	 * Posts an empty parameter set, which still carries the cookie that the three-argument form
	 * adds.
	 */
	public void request(ApiCallback callback, ApiMethods.ApiMethod method) {
		request(callback, method, new RequestParams());
	}

	public void request(ApiCallback callback, ApiMethods.ApiMethod method, RequestParams params) {
		// callback and method live in fields because the answer arrives later through handlers
		// built on this instance; a second request on the same instance replaces both before the
		// first answers.
		this.callback = callback;
		this.method = method;
		params.put("cookie", UserSession.getInstance(context).getCookie());
		// The key joins the method name and the parameters' string form, with the cookie already
		// in them, so the same call from another session gives another key.
		cacheKey = method.name + "?" + params;
		// The method name is appended straight to API_URL, so API_URL has to end with the path
		// separator.
		new AsyncHttpClient().post(getApiUrl(context) + method.name, params, new HttpResultHandler(this));
	}

	void notifyFailure(int code, String msg) {
		// Methods listed in toastIds show the server's message as a toast; the callback is called
		// either way, with method.index as the tag.
		if (ApiMethods.toastIds.contains(method.index)) {
			AppUtils.showLongToast(context, msg);
		}
		// Reads the method saved by request, so this is reached only after a request has been
		// made.
		callback.onFailure(method.index, code, msg);
	}

	/** The server's address, the API_URL meta-data of the manifest. */
	public static String getApiUrl(Context context) {
		return getSetting(context, "API_URL");
	}

	/** The image upload host, the UPLOAD_URL meta-data of the manifest. */
	public static String getUploadUrl(Context context) {
		return getSetting(context, "UPLOAD_URL");
	}

	private static String getSetting(Context context, String name) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup gives the empty string instead of an exception.
			return "";
		}
	}

	/** The address the upload host serves the file stored under the key at: files/<key> beside UPLOAD_URL's upload/. */
	public static String getFileUrl(Context context, String key) {
		// Only a trailing upload or upload/ is replaced; an upload url ending otherwise is kept as
		// it is and the key is appended straight to it.
		return getUploadUrl(context).replaceFirst("upload/?$", "files/") + key;
	}

	/**
	 * Both methods receive method.index as the tag, so one callback can tell apart several api
	 * methods it started.
	 */
	public interface ApiCallback {
		void onResult(int tag, String data);

		void onFailure(int tag, int code, String error);
	}
}
