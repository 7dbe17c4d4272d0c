/*
 * Tests profile editing. A PNG is written to the cache dir and served through LocalAlbumTest's
 * media provider as the only album entry, then chosen as the avatar and uploaded. The nickname is
 * changed next. Both changes are checked in app fields and in the server's customer info.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.api.cs.searchCustomerInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(ShopTestRunner.class)
public class ActUserInfoTest {
	@Test
	public void changesNicknameAndAvatar() throws Exception {
		AppFruitsShop app = AppFruitsShop.getInstance();
		app.employeeno = "1001";
		app.PhoneNumber = "13800000001";
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
		FileOutputStream out = new FileOutputStream(png);
		// A 40×30 bitmap is enough to make a real PNG that can be picked and uploaded.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		LocalAlbumTest.PATHS = new String[] { png.getPath() };
		ShadowContentResolver.registerProviderInternal("media", new LocalAlbumTest.Media());
		Device d = new Device().start(ActUserInfo.class);
		until(d, "张小果");
		// 头像: 从相册选一张, 上传
		d.tap("ll_icon");
		d.waitFor(300);
		d.item("gv_album", 0);
		d.tap("tv_add");
		// Polls for up to 10 s until the app records the chosen file as its icon.
		for (int i = 0; i < 20 && !png.getPath().equals(app.sIconFileName); i++)
			d.waitFor(500);
		assertEquals(png.getPath(), app.sIconFileName);
		// The uploaded avatar is stored under a .jpg name.
		assertTrue(searchCustomerInfo.getInstance(43, "1001").getString("headimg").endsWith(".jpg"));
		// 昵称
		d.type("et_name", "果果");
		d.tap("tv_add");
		// Saving the nickname closes the screen, and the loop waits up to 10 s for that.
		for (int i = 0; i < 20 && d.top() != null; i++)
			d.waitFor(500);
		assertEquals("果果", app.fullname);
		assertEquals("果果", searchCustomerInfo.getInstance(43, "1001").getString("customer"));
		// Resets the profile's name and details through the API for the tests that run later.
		addFeedback.getInstance(63, "13800000001", "张小果", "男", "1990-05-01");
	}
}
