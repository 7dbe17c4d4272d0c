/*
 * Tests the splash screen and the tabbed main screen. The static helpers are public for use by
 * other tests: qty sums the cart line quantities for a cart code and a customer, and login signs
 * in from the My tab with the fixed password. Tests set the singleton's employeeno first to act as
 * a logged-in customer or courier, then read back the singleton fields that the screens fill.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchCustomerCardList;
import com.eltevan.fruitsshop.api.cs.searchSrPos;
import com.eltevan.fruitsshop.api.vo.CustomerCardItem;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 启动页, 主界面: 页签、登录后的购物车角标、马仔资料和位置上报、城市、搜索框、退出 */
@RunWith(ShopTestRunner.class)
public class ActMainTest {
	Device d = new Device();
	AppFruitsShop app = AppFruitsShop.getInstance();

	/** 服务器上购物车(33 零售, 28 批发)的件数 */
	public static int qty(int code, String customerid) {
		int n = 0;
		for (CustomerCardItem i : searchCustomerCardList.getInstance(code, customerid).getArrayList())
			n += Integer.parseInt(i.getOrderqty());
		return n;
	}

	/** 从"我的"页签登录 */
	public static void login(Device d, String phone) {
		d.tap("rb_my");
		// Fixed waits are used here, and callers read state right after login returns, so a slower
		// login would break them.
		d.waitFor(400);
		d.tap("ll_shortcut_login");
		d.type("et_phone", phone);
		d.type("et_password", "123456");
		d.tap("btn_ok");
		d.waitFor(1000);
	}

	@Test
	public void splashLoadsSettingsAndOpensTheTabsAfterThreeSeconds() {
		app.employeeno = "1001";// 已登录(如从通知回到启动页)
		assertTrue(d.start(ActIntro.class).show().contains("Pager_Main ViewPager [2 pages, at 0]"));
		// 3500 ms is past the three-second splash delay, so the main screen is on top by then.
		d.waitFor(3500);
		assertEquals(ActMain.class, d.top().getClass());
		assertEquals("400-800-1234", app.customerPhone);
		assertEquals("广东省深圳市福田区华强北街道华航社区振华路8号", app.Address);
		assertEquals("鲜果到家", app.share_title);
	}

	@Test
	public void tabsShowTheCurrentOneAndLoginShowsTheCartBadge() {
		addOrder.getInstance(32, "1001", "13800000001", "2003", "1", "9.90");
		d.start(ActMain.class);
		d.tap("rb_rank");
		d.tap("rb_bbs");// 300ms 内再点: 仍在排行
		String s = d.show();
		assertTrue(s, s.contains("rb_rank RadioButton \"排行\" checked") && s.contains("rb_bbs RadioButton \"果圈\" unchecked"));
		d.waitFor(400);
		login(d, "13800000001");
		s = until(d, "tv_my_car_count");
		// The badge must equal the server's retail cart quantity for 1001, which includes the item
		// added above plus anything the cart already held.
		assertTrue(s, s.contains("tv_my_car_count TextView \"" + qty(33, "1001") + "\""));
		assertTrue(s.contains("rb_my RadioButton \"我的\" checked") && s.contains("rb_home RadioButton \"首页\" unchecked"));
	}

	@Test
	public void courierInfoThenEachFixReportsThePosition() {
		app.employeeno = "1003";
		d.start(ActMain.class).waitFor(500);
		assertEquals("3001", app.srid);
		assertEquals(4, app.deliveryModes.size());
		assertEquals(4, app.couponrule.size());
		assertEquals("500.00", app.mazaiMenoy);
		// Each new position is compared with what the server stores for courier 3001, so every
		// update must be reported, not just the first.
		for (String lon : new String[] { "114.1", "114.2" }) {
			d.location(22.5, Double.parseDouble(lon), "深圳市");
			d.waitFor(300);
			assertEquals(lon, searchSrPos.getInstance(81, "3001").get(0).getlongitude());
		}
	}

	@Test
	public void cityLabelSearchBoxNewPostAndExit() {
		d.start(ActMain.class);
		d.location(22.5, 114.0, "深圳市");
		assertTrue(d.show().contains("tv_city TextView \"深圳市\""));
		d.tap("tv_city");
		// Tapping the city label opens the city list, and the picked city replaces the label.
		d.tap("\"杭州市\"");
		assertTrue(d.show().contains("tv_city TextView \"杭州市\""));
		d.tap("et_search");
		assertEquals(ActSearch.class, d.top().getClass());
		d.back();
		d.tap("rb_bbs");
		d.tap("tv_comment_send");// 发帖要先登录
		assertEquals(ActLogin.class, d.top().getClass());
		// The first back leaves the login screen, and the second asks for confirmation before
		// leaving the app.
		d.back();
		d.back();
		assertTrue(d.show().contains("确定要退出水果商城吗？"));
		// Confirming closes the app and leaves no top activity.
		d.tap("\"确定\"");
		assertNull(d.top());
	}
}
