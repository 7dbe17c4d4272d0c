/*
 * Tests the My Discounts hub and the points list. Without an employeeno both hub rows lead to
 * login, and with one they open the coupon and points screens. The points tests read the bonus
 * table, and customer 1098 gets twelve rows added directly so that paging past ten can be seen.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;


import java.util.HashMap;
import java.util.Map;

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
			// Each row is tapped while logged out and must open the login screen, and back returns
			// to the hub.
			d.tap(row);
			assertEquals("ActLogin", d.top().getClass().getSimpleName());
			d.back();
		}
		app.employeeno = "1001";
		d.tap("ll_guowujuan");
		assertEquals("ActDiscountList", d.top().getClass().getSimpleName());
		d.waitFor(300);// 等本屏取完数据: 加载框还在时返回键只关掉加载框
		d.back();
		d.tap("ll_point");
		assertEquals("ActPointList", d.top().getClass().getSimpleName());
	}

	@Test
	public void pointsShowBalanceAndHistory() {
		app.employeeno = "1001";
		Device d = new Device().start(ActPointList.class);
		String s = until(d, "+44");
		// The balance is 120, and +76 is listed before +44.
		assertTrue(s, s.contains("tv_point TextView \"120\"") && s.indexOf("+76") < s.indexOf("+44"));
		// 没有更多了
		d.tap("\"点击加载更多\"");
		d.waitFor(500);
		s = d.show();
		// After an empty next page the footer disappears, while the rows already loaded stay.
		assertFalse(s, s.contains("点击加载更多"));
		assertTrue(s.contains("+76"));
	}

	/** 每页 10 条: 到底再取下一页 */
	@Test
	public void pointsLoadPageByPage() throws Exception {
		// Twelve rows make one full page of 10 plus 2 rows on the next page.
		for (int i = 1; i <= 12; i++) {
			Map<String, String> r = new HashMap<String, String>();
			r.put("customerid", "1098");
			r.put("orderid", "98" + i);
			r.put("transactionamount", "" + i);
			r.put("transactiondate", "2026-11-" + (10 + i) + " 12:00:00");
			r.put("referencetype", "订单积分");
			r.put("oper", "增加");
			Device.table("bonus").add(r);
		}
		app.employeeno = "1098";
		Device d = new Device().start(ActPointList.class);
		String s = until(d, "\"+1\"");
		// 11 items means ten records plus the load-more footer at position 10.
		assertTrue(s, s.contains("listview SwipeListView [11 items]"));
		// 到底: 点表尾的"点击加载更多"
		ListView lv = (ListView) d.find("listview");
		((ViewGroup) lv.getAdapter().getView(10, null, lv)).getChildAt(0).performClick();
		// 13 items means the remaining two records were appended after the first ten.
		s = until(d, "[13 items]");
		assertTrue(s, s.contains("listview SwipeListView [13 items]"));
	}
}
