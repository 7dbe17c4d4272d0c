package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 我的优惠(ActMyYouhui)和积分明细(ActPointList) */
@RunWith(ShopTestRunner.class)
public class ActMyYouhuiTest {
	AppFruitsShop app = AppFruitsShop.getInstance();

	@Test
	public void hubLeadsToCouponsAndPointsAfterLogin() {
		Device d = new Device().start(ActMyYouhui.class);
		for (String row : new String[] { "ll_guowujuan", "ll_point" }) {
			d.tap(row);
			assertEquals("ActLogin", d.top().getClass().getSimpleName());
			d.back();
		}
		app.employeeno = "1001";
		d.tap("ll_guowujuan");
		assertEquals("ActDiscountList", d.top().getClass().getSimpleName());
		d.back();
		d.tap("ll_point");
		assertEquals("ActPointList", d.top().getClass().getSimpleName());
	}

	@Test
	public void pointsShowBalanceAndHistory() {
		app.employeeno = "1001";
		Device d = new Device().start(ActPointList.class);
		String s = until(d, "+44");
		assertTrue(s, s.contains("tv_point TextView \"120\"") && s.indexOf("+76") < s.indexOf("+44"));
		// 没有更多了
		d.tap("\"点击加载更多\"");
		d.waitFor(500);
		s = d.show();
		assertFalse(s, s.contains("点击加载更多"));
		assertTrue(s.contains("+76"));
	}
}
