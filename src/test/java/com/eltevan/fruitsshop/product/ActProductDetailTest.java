/*
 * Exercises the product-detail screen, opened by sale number with an optional presale flag. The
 * first test adds to the cart while logged out, which forces a login. It then checks that the cart
 * badge matches the server's count before and after adding two more. The second follows the call,
 * reviews, picture-detail and share entries. The third checks that a presale item raises one
 * server count while a normal item raises the other, using employee 1002.
 */
package com.eltevan.fruitsshop.product;

import static com.eltevan.fruitsshop.ActMainTest.qty;
import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.addOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** 商品详情(先登录再加入购物车、角标、客服、分享), 图文详情, 商品评价; 预售进批发购物车 */
@RunWith(ShopTestRunner.class)
public class ActProductDetailTest {
	Device d = new Device();
	AppFruitsShop app = AppFruitsShop.getInstance();

	/**
	 * The presale flag may be null, as in the first two tests; the 300 ms wait lets the detail
	 * load before any tap.
	 */
	void open(String saleno, String ispreorder) {
		d.start(new Intent(d.app(), ActProductDetail.class).putExtra("saleno", saleno).putExtra("ispreorder", ispreorder));
		d.waitFor(300);
	}

	@Test
	public void addToCartLogsInFirstThenTheBadgeCountsTheCart() {
		// Customer 1001 gets one unit of 2003 at 9.90 first, so the badge starts above zero and a
		// badge that stayed empty would be caught.
		addOrder.getInstance(32, "1001", "13800000001", "2003", "1", "9.90");// 购物车里已有东西
		open("2001", null);
		assertTrue(d.show().contains("tv_product_desc TextView \"海南香蕉\""));
		// Tapping add while logged out opens the login form filled in next; the item is not added
		// by this tap.
		d.tap("tv_add_car");
		d.type("et_phone", "13800000001");
		d.type("et_password", "123456");
		d.tap("btn_ok");
		// The count is read from the server only after login, so the badge that appears must equal
		// the server's figure at that moment.
		int before = qty(33, "1001");
		String s = until(d, "tv_my_car_count");
		assertTrue(s, s.contains("tv_my_car_count TextView \"" + before + "\""));
		// iv_pls raises the quantity from 1 to 2 before the add; with before = 3 the badge must
		// read 5 and the server count must also be 5.
		d.tap("iv_pls");
		d.tap("tv_add_car");
		s = until(d, "\"" + (before + 2) + "\"");
		assertTrue(s, s.contains("tv_my_car_count TextView \"" + (before + 2) + "\""));
		assertEquals(before + 2, qty(33, "1001"));
	}

	@Test
	public void callReviewsPicturesAndShare() {
		open("2004", null);
		d.tap("tv_call");
		// The call button starts an outside intent, and Device keeps it in outside, so its data
		// string is the dialled number.
		assertEquals("tel:400-800-1234", d.outside.getDataString());
		d.tap("ll_evaluate");
		String s = until(d, "很新鲜，下次还买");
		assertTrue(s, s.contains("activity: ActEvaluate") && s.contains("tv_point TextView \"5分\""));
		// 下一页是空的: 已有的评价留着
		d.tap("\"点击加载更多\"");
		// Waits for the empty next page to arrive before checking that the existing reviews
		// remained and the footer went away.
		d.waitFor(1200);
		s = d.show();
		assertTrue(s, s.contains("很新鲜，下次还买") && !s.contains("ll_empty") && !s.contains("点击加载更多"));
		d.back();
		d.tap("ll_pic_detail");
		assertTrue(until(d, "阳光玫瑰葡萄, 产地云南").contains("activity: ActPicDetail"));
		d.back();
		d.tap("iv_share");
		d.tap("rl_weixin");// 分享交给微信
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void presaleGoesToTheShopCartOthersToTheUserCart() {
		// Switches to employee 1002 with usertype 1001; both counts are read first, so the checks
		// hold whatever the carts already held.
		app.employeeno = "1002";
		app.usertype = "1001";
		int shop = qty(28, "1002"), user = qty(33, "1002");
		open("2003", "Y");
		d.tap("tv_add_car");
		d.waitFor(300);
		assertEquals(shop + 1, qty(28, "1002"));
		open("2005", "N");
		d.tap("tv_add_car");
		d.waitFor(300);
		assertEquals(user + 1, qty(33, "1002"));
		// Rechecks code 28 after the normal add to show that the non-presale item did not also
		// land in that count.
		assertEquals(shop + 1, qty(28, "1002"));
	}
}
