/*
 * Opens the About screen with no cached service phone and checks it shows the version label and
 * the phone number it loads.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActAboutTest {
	@Test
	public void showsVersionAndFetchesServicePhone() {
		// With the phone cleared, the number on screen must come from the request rather than from
		// a value already held by the app.
		AppFruitsShop.getInstance().customerPhone = null;
		Device d = new Device().start(ActAbout.class);
		// 第一次联网较慢
		String s = until(d, "400-800-1234");
		assertTrue(s, s.contains("当前版本：") && s.contains("客服电话：400-800-1234"));
	}
}
