/*
 * Takes a JSON object that maps server image names to upload tokens. For each key, it copies the
 * next selected local image into the cache dir, named by the MD5 of the server file URL, then
 * passes the key, token and local path to uploadFile. activity.uploadIndex moves forward once per
 * key, so keys pair with imagePaths in key iteration order. A JSON error is printed, and the
 * remaining keys are skipped.
 */
package com.brivenor.thumb.ui.activity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivenor.thumb.common.ApiClient;
import com.brivenor.thumb.common.util.AppUtils;

class PublishOrderImageTask implements Runnable {

	private final PublishOrderActivity activity;
	private final String json;

	PublishOrderImageTask(PublishOrderActivity activity, String json) {
		this.activity = activity;
		this.json = json;
	}

	@Override public void run() {
		try {
			JSONObject object = new JSONObject(json);
			Iterator<?> iterator = object.keys();
			String key;// 服务器图片原始名
			String token;// 上传令牌
			String imageUrl;// 图片网址
			String cacheName;// 缓存名字

			while (iterator.hasNext()) {
				key = iterator.next().toString();
				token = object.getString(key);
				imageUrl = ApiClient.getFileUrl(activity, key);
				cacheName = activity.getCacheDir() + "/" + AppUtils.md5(imageUrl);
				// Reads the "img" entry from the imagePaths element at uploadIndex; this index
				// must stay below imagePaths.size() for every key in the JSON.
				String cropImg = (String) ((HashMap) activity.imagePaths.get(activity.uploadIndex)).get("img");
				AppUtils.copyFile(cropImg, cacheName);
				activity.uploadFile(key, token, cropImg);
				activity.uploadIndex++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
