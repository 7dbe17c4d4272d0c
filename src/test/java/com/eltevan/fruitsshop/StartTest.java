/*
 * Checks that btn_start on ActIntro leads to ActMain and that every tab shows text from the server
 * for its own page. A second test checks that backing out of the splash stops its delayed opening
 * of ActMain.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 从启动页进入主界面, 每个标签显示它的页面和服务器(替身)的数据 */
@RunWith(ShopTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheTabsEachWithItsServerData() {
		Device device = new Device().start(ActIntro.class);
		device.tap("btn_start");
		assertTrue(until(device, "海南香蕉特价").contains("activity: ActMain"));
		// Each pair is a tab's radio id and a text its page must show. rb_home comes last so the
		// check returns to the first page.
		String[][] tabs = { { "rb_rank", "红富士苹果" }, { "rb_shopping_car", "购物车还是空的" }, { "rb_my", "ll_shortcut_login" },
				{ "rb_bbs", "果友晒单" }, { "rb_home", "海南香蕉特价" } };
		for (String[] tab : tabs) {
			device.tap(tab[0]);
			device.waitFor(400);// 页签切换有 300ms 的连点保护
			String s = until(device, tab[1]);
			assertTrue(s, s.contains(tab[1]));
		}
	}

	/** 在启动页按返回键离开, 3 秒后也不再打开主界面 */
	@Test
	public void backOnTheSplashLeavesTheApp() {
		Device device = new Device().start(ActIntro.class);
		device.back();
		// Waits 3.5 s, half a second past the splash's 3-second delay.
		device.waitFor(3500);
		assertNull(device.top());
	}
}
