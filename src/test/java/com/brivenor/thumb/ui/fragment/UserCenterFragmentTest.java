/*
 * Covers the user-centre tab after login: the avatar and credits, the screen each entry opens,
 * sharing the app from RecommendedActivity to WeChat and QQ, and the thumbnails ShareContent makes
 * for shared pictures. Every share goes through share(), which opens RecommendedActivity, taps a
 * button in the latest popup window and expects the screen to finish. Installed apps are faked
 * through the shadow package manager. Pictures are real JPEG files that picture() writes under the
 * external storage folder.
 */
package com.brivenor.thumb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.brivenor.thumb.AppTest;
import com.brivenor.thumb.R;
import com.brivenor.thumb.UserSession;
import com.brivenor.thumb.common.util.BitmapCache;
import com.brivenor.thumb.ui.activity.BaskOrderActivity;
import com.brivenor.thumb.ui.activity.IndianaRecordActivity;
import com.brivenor.thumb.ui.activity.LoginActivityTest;
import com.brivenor.thumb.ui.activity.MainActivity;
import com.brivenor.thumb.ui.activity.MyCoinsActivity;
import com.brivenor.thumb.ui.activity.SettingActivity;
import com.brivenor.thumb.ui.activity.UserInfoActivity;
import com.brivenor.thumb.ui.activity.WinningRecordActivity;
import com.brivenor.thumb.ui.confusion.RecommendedActivity;
import com.brivenor.thumb.wxapi.ShareContent;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class UserCenterFragmentTest extends AppTest {
	@Test
	public void avatarAndEntries() {
		logIn("13800000001", "123456");
		MainActivity main = LoginActivityTest.userCentre();
		UserSession session = UserSession.getInstance(main);
		// The avatar counts as loaded when the session's head-image url is a path starting with /
		// and BitmapCache holds it.
		waitUntil("the avatar", () -> session.getHeadImageUrl().startsWith("/")
				&& BitmapCache.getInstance().contains(session.getHeadImageUrl()));
		waitUntil("the credits", () -> text(main, R.id.usercenter_credits).equals("￥" + session.getCredits()));

		// entries and screens are paired by index, so both arrays must keep the same order and
		// length. Each tap must start the matching activity.
		int[] entries = { R.id.usercenter_userimg, R.id.usercenter_mycoins, R.id.snatchRecord_Layout,
				R.id.winnersRecord_layour, R.id.myOrder_layout, R.id.myAgent_layout, R.id.usercenter_setting };
		Class<?>[] screens = { UserInfoActivity.class, MyCoinsActivity.class, IndianaRecordActivity.class,
				WinningRecordActivity.class, BaskOrderActivity.class, RecommendedActivity.class, SettingActivity.class };
		for (int n = 0; n < entries.length; n++) {
			tap(main.findViewById(entries[n]));
			assertEquals(screens[n].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		server.stop(); // no new answer comes to correct the credits shown on return
		returnTo(main);
		assertEquals("￥" + session.getCredits(), text(main, R.id.usercenter_credits));
	}

	@Test
	public void recommendTheApp() {
		logIn("13800000001", "123456");
		MainActivity main = LoginActivityTest.userCentre();
		// At first neither app is installed, so both WeChat buttons and the QQ button answer with
		// a toast asking to install the app.
		String[] toasts = { "请先安装微信", "请先安装微信", "请先安装QQ" };
		int[] buttons = { R.id.popwindow_friend, R.id.popwindow_circle_of_friend, R.id.popwindow_qq };
		for (int n = 0; n < buttons.length; n++) {
			share(main, buttons[n]);
			assertEquals(toasts[n], ShadowToast.getTextOfLatestToast());
		}

		// Installing packages with these names is enough for both shares to go ahead.
		for (String app : new String[] { "com.tencent.mm", "com.tencent.mobileqq" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(main.getPackageManager()).installPackage(info);
		}
		share(main, R.id.popwindow_circle_of_friend);
		// The circle-of-friends button sends scene 1 with the app's store page and a non-empty
		// thumbnail. The QQ share arrives later, so it is awaited, and it carries the same page as
		// targetUrl.
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
		assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=com.brivenor.thumb", sent.message.mediaObject.webpageUrl);
		assertEquals(1, sent.scene);
		assertTrue(sent.message.thumbData.length > 0);
		share(main, R.id.popwindow_qq);
		waitUntil("the QQ share", () -> QQShare.lastParams != null);
		assertEquals(sent.message.mediaObject.webpageUrl, QQShare.lastParams.getString("targetUrl"));
	}

	/** Each picture shared gets its own thumbnail; one that can't be made leaves the picture itself. */
	@Test
	public void shareThumbnails() throws IOException {
		File storage = Environment.getExternalStorageDirectory();
		String logo = picture(new File(storage, "a/logo.jpg")), otherLogo = picture(new File(storage, "b/logo.jpg"));
		// Two pictures with the same name in different folders must get different thumbnails.
		assertNotEquals(new ShareContent("", "", "", logo).thumbPath, new ShareContent("", "", "", otherLogo).thumbPath);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device's decoder, which gives no picture for other data
		File notAPicture = new File(storage, "a/notes.jpg");
		new FileOutputStream(notAPicture).close();
		// An empty file gives no bitmap, so its thumbPath stays the file's own path.
		assertEquals(notAPicture.getPath(), new ShareContent("", "", "", notAPicture.getPath()).thumbPath);
		// Moves thumb_share aside and puts a plain file in its place, so no thumbnail can be
		// written there and logo's thumbPath falls back to logo itself.
		new File(storage, "thumb_share").renameTo(new File(storage, "thumbs"));
		new File(storage, "thumb_share").createNewFile(); // storage the thumbnail can't be written to
		assertEquals(logo, new ShareContent("", "", "", logo).thumbPath);
	}

	static String picture(File file) throws IOException {
		file.getParentFile().mkdirs();
		// Writes a black 400×400 RGB JPEG, making its folders first, and returns its path.
		ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getPath();
	}

	/** 我的推荐, then a button of its SharePopup; the popup closes the screen. */
	static void share(MainActivity main, int button) {
		// myAgent_layout opens RecommendedActivity, whose popup is the latest popup window after
		// 100 ms of idling. Every share button must finish the screen, even when the app is not
		// installed.
		tap(main.findViewById(R.id.myAgent_layout));
		RecommendedActivity recommend = follow(main, RecommendedActivity.class);
		idle(100);
		View popup = shadowOf(recommend.getApplication()).getLatestPopupWindow().getContentView();
		tap(popup.findViewById(button));
		assertTrue(recommend.isFinishing());
	}
}
