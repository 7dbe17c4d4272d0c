/*
 * Logs in as the shop account and opens ActMain's wholesale tab. The tab lists products by
 * category or keyword, with checkboxes and quantity buttons, and adds the ticked products to the
 * shop cart together. Results are checked against the screen dump, the latest toast and the
 * backend quantity returned by qty.
 */
package com.eltevan.fruitsshop.main;

import static com.eltevan.fruitsshop.ActMainTest.login;
import static com.eltevan.fruitsshop.ActMainTest.qty;
import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** 批发(商户 1001): 分类、按分类或关键字列出商品, 勾选几样一起加入批发购物车 */
@RunWith(ShopTestRunner.class)
public class ShopFragmentTest {
	Device d = new Device();

	@Test
	public void shopPicksSeveralIntoTheShopCart() {
		d.start(ActMain.class);
		login(d, "13800000002");
		d.tap("rb_shops");
		String s = until(d, "泰国榴莲");
		// The first category is preselected, so only its products are listed.
		assertTrue(s.contains("RadioButton \"热带水果\" checked") && s.contains("海南香蕉") && !s.contains("红富士苹果"));
		// Takes the backend shop-cart quantity first, so the check is relative to whatever earlier
		// tests left.
		int before = qty(28, "1002");
		d.tap("cb_sel", 0);
		d.tap("cb_sel", 1);
		// Two ticked rows, with the second raised to 2, make 1 + 2 = 3 in the counter.
		d.tap("iv_pls", 1);
		assertTrue(d.show().contains("tv_car_count TextView \"3\""));
		d.tap("iv_shopping_car");
		d.waitFor(500);
		assertEquals("已加入批发购物车", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 3, qty(28, "1002"));
		d.tap("\"进口水果\"");
		assertTrue(until(d, "智利车厘子").contains("智利车厘子"));
		// A keyword search replaces the category list, so the previous category's product
		// disappears.
		d.type("et_search_word", "葡萄");
		d.tap("tv_search");
		s = until(d, "阳光玫瑰葡萄");
		assertTrue(s, s.contains("阳光玫瑰葡萄") && !s.contains("智利车厘子"));
	}

	/** 搜索空词(没点过搜索框): 列表清空(列表也知道), 没勾选商品时点购物车只提示先选商品 */
	@Test
	public void blankSearchEmptiesTheListAndTheCartAsksForPicks() {
		d.start(ActMain.class);
		login(d, "13800000002");
		d.tap("rb_shops");
		until(d, "泰国榴莲");
		// The search is tapped with the field never touched.
		assertTrue(d.tap("tv_search"));
		d.waitFor(300);
		assertFalse(d.show().contains("泰国榴莲"));
		assertTrue(d.tap("iv_shopping_car"));
		assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
	}
}
