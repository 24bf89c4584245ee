/*
 * Static helpers for toasts, MD5 hex keys (BitmapCache builds its keys with md5), a dialer intent,
 * file copy, recursive delete, a signing-certificate check and a double-tap guard. The only shared
 * state is lastClickTime, which only isRapidClick reads and writes.
 */
package com.brivenor.thumb.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {
	private static long lastClickTime;
	static {
		lastClickTime = 0;
	}

	public static void noOp(String info, String err) {

	}

	/** An analytics event (e.g. "registerNums"). The analytics stand-in has no event call, so it goes nowhere. */
	public static void recordEvent(Context context, String event) {
		noOp("event", event);
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static String md5(String string) {
		try {
			// Hashes the UTF-8 bytes, so equal text always gives the same 32-character lowercase
			// hex string; either checked exception makes the method return an empty string.
			byte[] hash = string.getBytes("utf8");
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(hash, 0, hash.length);
			return toHex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String toHex(byte[] hash) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < hash.length; i++) {
			for (int j = 0; j < 2; j++) {
				// Each byte gives two digits, high nibble first (shift 4, then 0), and the mask
				// drops the sign bits the byte gained when widened to int: byte 0xAB gives 0xA
				// ('a'), then 0xB ('b').
				int value = (hash[i] >>> (4 - 4 * j)) & 0xF;
				if (value >= 0 && value <= 9)
					hex.append((char) ('0' + value));
				else
					hex.append((char) ('a' + (value - 10)));
			}
		}
		return hex.toString();
	}

	private static TypedValue typedValue = new TypedValue();

	public static void dial(Context context, String number) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse(("tel:" + number)));
			// The new-task flag lets a non-Activity context start the dialer; any failure, such as
			// no app handling tel:, is swallowed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	// 拷贝文件到目标
	public static void copyFile(String oldPath, String newPath) {
		int bytesum = 0;
		int byteread = 0;
		try {
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				// A missing source is skipped without error; an existing target is overwritten,
				// copied in 10 KB chunks.
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[10 * 1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteRecursive(File fileOrDirectory) {
		// 把这个目录下所有的文件都删除
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile()) {
				// 删除文件
				fileOrDirectory.delete();
			} else if (fileOrDirectory.isDirectory()) {
				// 删除目录
				File[] files = fileOrDirectory.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursive(files[i]);
				}
			}
			// Comes after the children are gone, since File.delete removes only empty directories.
			fileOrDirectory.delete();
		}
	}

	public static void verifySignature(Context context) {
		String sign = "aec7c788b9653c147572f5b4bf58d213";
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// The first signing certificate's bytes go through a_2.a; a result different from the
			// fixed string, or the package not being found, kills the current process.
			String curSign = com.tencent.mm.a.a_2
					.a(packageInfo.signatures[0].toByteArray());
			if (!sign.equals(curSign)) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		} catch (PackageManager.NameNotFoundException e) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	public static boolean isRapidClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A tap within 800 ms of the last accepted one, either way so a clock set back still
		// counts, is rapid and leaves lastClickTime alone. Taps at 0, 500 and 1000 ms return
		// false, true, false.
		if (timeD < 800 && timeD > -800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static void showToast(Context context, String msg) {
		com.message.toast.ToastHelper.show(context, msg);
	}

	// 删除文件和文件夹
	public static void deleteContents(File dir) {
		if (dir.isFile()) {
			dir.delete();
			return;
		}
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// A null listing, as from an unreadable directory, is handled like an empty one.
			if (files == null || files.length == 0) {
				dir.delete();
				return;
			} else {
				for (int i = 0; i < files.length; i++) {
					deleteContents(files[i]);
				}
				dir.delete();
				return;
			}
		}
	}
}
