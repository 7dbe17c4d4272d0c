/*
 * Drives the "Mine" tab of ActMain through a Device and checks three things: which rows a guest, a
 * shopper and a shop account see, where each row leads, and what the app sends to the server (push
 * channel, avatar, default address). Every test shares the AppFruitsShop singleton. Some tests log
 * in through the real form with login(); others set the session fields employeeno, PhoneNumber,
 * fullname and Address directly. mine() has to come before login(), because login() taps the
 * shortcut row on the Mine page. customer() reads results back from customer 1001's server record.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.eltevan.fruitsshop.api.cs.ImageUpload;
import com.eltevan.fruitsshop.api.cs.searchCustomerInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** "我的"页 (MineFragment_new) */
@RunWith(ShopTestRunner.class)
public class MineTest {
	AppFruitsShop app = AppFruitsShop.getInstance();
	/**
	 * JUnit builds a new test instance for every test method, so each test gets its own Device.
	 */
	Device d = new Device();

	/**
	 * Returns the same Device so calls can chain, as in mine().show().
	 */
	Device mine() {
		d.start(ActMain.class).tap("rb_my");
		return d;
	}

	/**
	 * Uses a fixed password of 123456.
	 */
	void login(String phone) {
		d.tap("ll_shortcut_login");
		d.type("et_phone", phone);
		d.type("et_password", "123456");
		d.tap("btn_ok");
		// Polls at most 50 times 100 ms, about 5 s, for ActLogin to leave the top. If the login
		// never finishes it returns quietly and leaves the failure to the caller's asserts.
		for (int i = 0; i < 50 && d.top() instanceof ActLogin; i++)
			d.waitFor(100);
	}

	String customer(String key) {
		// The logout and avatar tests rely on phone 13800000001 and employeeno 1001 being this
		// same record.
		return searchCustomerInfo.getInstance(43, "1001").getString(key);
	}

	@Test
	public void rowsForGuestShopperAndShop() {
		String s = mine().show();
		// A guest sees the login text and the feedback row, with neither the shop row nor the
		// logout row.
		assertTrue(s, s.contains("\"登录\"") && s.contains("ll_feedback Linear") && !s.contains("ll_shop Linear") && !s.contains("fl_logout Frame"));
		login("13800000001");
		s = d.show();
		assertTrue(s, s.contains("\"张小果\"") && s.contains("ll_feedback Linear") && !s.contains("ll_shop Linear") && s.contains("fl_logout Frame"));
		// Logging out returns the page to the guest state, which the next login() needs in order
		// to find ll_shortcut_login.
		d.tap("fl_logout");
		login("13800000002");
		s = d.show();
		// The second phone is a shop account: the shop row replaces the feedback row.
		assertTrue(s, s.contains("\"鲜果铺\"") && !s.contains("ll_feedback Linear") && s.contains("ll_shop Linear"));
	}

	/** 重启后仍是登录的: 应用读回保存的登录, 启动页取默认地址(42), "我的"页显示名字 */
	@Test
	public void aSavedLoginSurvivesARestart() {
		mine();
		login("13800000001");
		d.quit();
		// Only what login saved persistently can fill these fields again, and calling onCreate
		// once more reads it back.
		app.employeeno = app.PhoneNumber = app.fullname = app.Address = null;// 新进程里只有保存的登录
		app.onCreate();
		d.start(ActIntro.class);
		// ActIntro fetches the address in the background, so the test polls for up to about 5 s.
		for (int i = 0; i < 50 && app.Address == null; i++)
			d.waitFor(100);
		assertTrue(app.Address, app.Address.contains("振华路8号"));
		assertEquals("13800000001", app.PhoneNumber);
		d.quit();
		assertTrue(mine().show().contains("\"张小果\""));
	}

	@Test
	public void logoutTellsTheServerWhoLeft() {
		mine();
		login("13800000001");
		// 推送通道(推送替身绑定时给的)登录时记在服务器上
		assertFalse(customer("channelid").isEmpty());
		assertEquals(app.channelid, customer("channelid"));
		d.tap("fl_logout");
		// The server is cleared in the background, so the test polls until the value is empty.
		for (int i = 0; i < 50 && !customer("channelid").isEmpty(); i++)
			d.waitFor(100);
		assertEquals("", customer("channelid"));
		assertNull(app.employeeno);
		assertTrue(d.show().contains("\"登录\""));
	}

	@Test
	public void avatarPickedFromTheGalleryIsUploaded() {
		d.photos(new File("stubs/server/images"));
		// Sets the session directly: as a guest, iv_icon only leads to ActLogin (see
		// rowsAskForLoginFirst).
		app.employeeno = "1001";
		app.fullname = "张小果";
		mine().tap("iv_icon");
		// Gives the picker time to open before its row is tapped.
		d.waitFor(300);
		d.tap("tv_pic");
		for (int i = 0; i < 50 && !app.sIconFileName.endsWith("green.png"); i++)
			d.waitFor(100);
		assertTrue(app.sIconFileName, app.sIconFileName.endsWith("green.png"));
		// The server keeps the upload under its own name of the form upNNN.jpg, not the local file
		// name.
		assertTrue(customer("headimg").matches(".*/up\\d+\\.jpg"));
		// 再用相机拍一张: 照片另存, 头像记的是它, 不是上次从图库选的那张
		d.tap("iv_icon");
		d.waitFor(300);
		d.tap("tv_camera");
		// Delivers a RESULT_OK camera reply with an 8x8 bitmap in the "data" extra, answering the
		// request made to d.outside.
		shadowOf(d.top()).receiveResult(d.outside, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		for (int i = 0; i < 50 && app.sIconFileName.endsWith("green.png"); i++)
			d.waitFor(100);
		assertTrue(app.sIconFileName, app.sIconFileName.startsWith("/sdcard/DCIM/Camera/"));
	}

	/** 从个人信息回来时取默认地址(42), 记作 Address */
	@Test
	public void returningFromUserInfoFetchesTheDefaultAddress() {
		app.employeeno = "1001";
		app.PhoneNumber = "13800000001";
		app.fullname = "张小果";
		// Starting from null means the poll below ends only once the return from user info has
		// fetched the address.
		app.Address = null;
		mine().tap("user_info");
		d.back();
		for (int i = 0; i < 50 && app.Address == null; i++)
			d.waitFor(100);
		// Prefixing "" keeps the message and the contains check free of a NullPointerException if
		// the address never arrives.
		assertTrue("" + app.Address, ("" + app.Address).contains("振华路8号"));
	}

	@Test
	public void versionCheckFindsNoUpdate() {
		mine().tap("ll_version");
		// The toast is read straight after the tap, with no wait.
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	/** 规则: 要登录的行先到登录页, 登录后到各自的界面; 关于和客服不用登录 */
	@Test
	public void rowsAskForLoginFirst() {
		// Each entry is "rowId ExpectedActivity". iv_icon has no target because, when logged in,
		// it opens a picker rather than an activity, so the second loop skips it.
		String[] rows = { "iv_icon", "ll_point ActPointList", "ll_order ActMyOrder", "ll_my_order_list ActMyOrder", "user_info ActUserInfo",
				"ll_address ActUserAddress", "ll_guowujuan ActDiscountList", "ll_youhui ActMyYouhui", "ll_comment ActComment",
				"ll_question ActQuestion", "ll_feedback ActQuestion", "ll_lock ActLogin" };
		mine();
		for (String r : rows) {
			d.tap(r.split(" ")[0]);
			// Uses the row entry as the message, so a failure names the row.
			assertEquals(r, "ActLogin", d.top().getClass().getSimpleName());
			d.back();
		}
		// These two rows open ActAbout even for a guest.
		for (String r : new String[] { "ll_tel", "ll_customer_service" }) {
			d.tap(r);
			assertEquals("ActAbout", d.top().getClass().getSimpleName());
			d.back();
		}
		login("13800000001");
		for (String r : rows) {
			if (r.contains(" ")) {
				d.tap(r.split(" ")[0]);
				assertEquals(r, r.split(" ")[1], d.top().getClass().getSimpleName());
				d.back();
			}
		}
		// Once logged in, ll_lock still opens ActLogin, but now it shows the change-password text.
		d.tap("ll_lock");
		assertTrue(d.show().contains("\"修改密码\""));
	}

	/** 规则: 服务器拒绝的头像上传算失败 */
	@Test
	public void refusedUploadIsAFailure() {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Calls the upload synchronously: the server refuses employee 9999 and accepts 1001.
		assertFalse(ImageUpload.upload("9999", b, "x", app).isSuccess());
		assertTrue(ImageUpload.upload("1001", b, "x", app).isSuccess());
	}
}
