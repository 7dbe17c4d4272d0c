/*
 * Checks the cart tab of ActMain for a general customer (usertype 1000) and a shop (usertype
 * 1001). Each test seeds the backend with addOrder calls, where the first numeric argument picks
 * the call: 32 adds a general-cart line and 27 adds shop-cart lines, as used here. It then opens
 * the tab and taps the plus, minus and delete buttons by label. Results are compared on the
 * displayed total and on the lists returned by searchCustomerCardList (33 for the general cart, 28
 * for the shop cart).
 */
package com.eltevan.fruitsshop.main;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchCustomerCardList;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 购物车标签页(普通购物车与商铺的批发购物车), 合计随加减和删除变化 */
@RunWith(ShopTestRunner.class)
public class ShopCarFragmentTest {
	Device d = new Device();

	/**
	 * The customer and user type go on the application singleton before the activity starts, so
	 * the cart loads for that account; then the cart tab is selected.
	 */
	void open(String customer, String usertype) {
		AppFruitsShop.getInstance().employeeno = customer;
		AppFruitsShop.getInstance().usertype = usertype;
		d.start(ActMain.class);
		d.tap("rb_shopping_car");
	}

	@Test
	public void generalCartTotalFollowsPlusMinusDeleteAndClear() {
		addOrder.getInstance(37, "1001", true);
		addOrder.getInstance(32, "1001", "13800000001", "2003", "3", "2.5");
		addOrder.getInstance(32, "1001", "13800000001", "2001", "2", "1.2");
		open("1001", "1000");
		// 2.5 x 3 + 1.2 x 2
		assertTrue(until(d, "tv_total TextView \"￥9.90\"").contains("红富士苹果(2003)"));
		d.tap("\"增加\"");
		// Plus raises 2003 from 3 to 4: 9.90 + 2.50 = 12.40.
		assertTrue(until(d, "\"￥12.40\"").contains("tv_count TextView \"4\""));
		d.tap("\"减少\"");
		until(d, "\"￥9.90\"");
		// Minus goes back to 9.90, and the backend quantity is 3 again, so the change is written
		// to the backend and not only shown.
		assertEquals("3", searchCustomerCardList.getInstance(33, "1001").get(0).getOrderqty());
		d.tap("\"删除\"");
		d.tap("btn_dialog_pos");
		// Deleting the 2003 line leaves 1.2 × 2 = 2.40.
		assertFalse(until(d, "\"￥2.40\"").contains("红富士苹果"));
		d.tap("iv_all_delete");
		d.tap("btn_dialog_pos");
		until(d, "购物车还是空的");
		// Clearing everything empties both the screen and the backend cart.
		assertEquals(0, (int) searchCustomerCardList.getInstance(33, "1001").size());
	}

	@Test
	public void shopCartLineIsDeletedAndTheRestPreOrdered() {
		addOrder.getInstance(36, "1002", true);
		// Two shop-cart lines in one call: sale numbers, quantities and prices are parallel
		// comma-separated lists.
		addOrder.getInstance(27, "1002", "13800000002", "2002,2001", "1,1", "68.00,12.80");
		open("1002", "1001");
		until(d, "海南香蕉(2001)");
		d.tap("\"删除\"");
		d.tap("btn_dialog_pos");
		assertFalse(until(d, "删除成功").contains("泰国榴莲"));
		// Only 2001 remains after the delete; plus raises it to 2, which the payable amount below
		// relies on.
		d.tap("\"增加\"");
		d.waitFor(500);
		addOrder.getInstance(32, "1002", "13800000002", "2003", "1", "9.90");// 零售购物车里也有: 确认的是批发购物车
		d.tap("btn_shop_by_submit");
		until(d, "鲜果铺  13800000002");
		d.waitFor(500);// 邮编检查
		d.tap("btn_ok");
		assertTrue(until(d, "应付: ").contains("应付: ¥35.60"));// 12.80 x 2 + 运费 10
		d.tap("btn_dialog_pos");
		assertTrue(until(d, "批发预订单").contains("\"35.6\""));
		// Submitting the pre-order empties the backend shop cart.
		assertEquals(0, (int) searchCustomerCardList.getInstance(28, "1002").size());
		// Clears this customer's cart again so leftover lines do not reach other tests.
		addOrder.getInstance(37, "1002", true);
	}

	/** 删除: 对话框开着时列表重画了, 删的仍是点了删除的那一行; 删掉最后一行, 列表就空了 */
	@Test
	public void deleteTakesTheTappedLineAndTheLastLeavesTheListEmpty() {
		addOrder.getInstance(37, "1001", true);
		addOrder.getInstance(32, "1001", "13800000001", "2003", "3", "2.5");
		addOrder.getInstance(32, "1001", "13800000001", "2001", "2", "1.2");
		open("1001", "1000");
		until(d, "tv_total TextView \"￥9.90\"");
		d.tap("\"删除\"", 0);
		((BaseAdapter) ((ListView) d.find("lv_list")).getAdapter()).notifyDataSetChanged();
		d.waitFor(200);
		d.tap("btn_dialog_pos");
		assertFalse(until(d, "\"￥2.40\"").contains("红富士苹果"));
		// Only 2001 remains in the backend cart.
		assertEquals("2001", searchCustomerCardList.getInstance(33, "1001").get(0).getSaleno());
		d.tap("\"删除\"");
		d.tap("btn_dialog_pos");
		String s = until(d, "购物车还是空的");
		assertFalse(s, s.contains("海南香蕉") || s.contains("￥2.40"));
	}

	/** 商铺删掉批发购物车的最后一行: 普通购物车也重取(别处新加的也显示), 角标是两个购物车的件数 */
	@Test
	public void emptyingTheShopCartReloadsTheGeneralOne() {
		addOrder.getInstance(37, "1002", true);
		addOrder.getInstance(36, "1002", true);
		addOrder.getInstance(32, "1002", "13800000002", "2003", "3", "9.90");
		addOrder.getInstance(27, "1002", "13800000002", "2002", "1", "68.00");
		open("1002", "1001");
		until(d, "泰国榴莲(2002)");
		d.waitFor(500);
		// The badge counts both carts: 3 general + 1 shop = 4.
		assertEquals(4, AppFruitsShop.getInstance().iMyCarCount);
		// This line is added behind the screen, so it shows only if emptying the shop cart reloads
		// the general cart.
		addOrder.getInstance(32, "1002", "13800000002", "2004", "2", "39.00");
		// The second delete button removes the shop cart's only line.
		d.tap("\"删除\"", 1);
		d.tap("btn_dialog_pos");
		assertTrue(until(d, "阳光玫瑰葡萄(2004)").contains("阳光玫瑰葡萄(2004)"));
		d.waitFor(2000);
		// 3 + 2 general items with the shop cart now empty: 5.
		assertEquals(5, AppFruitsShop.getInstance().iMyCarCount);
		// Clears the general cart so later tests start empty.
		addOrder.getInstance(37, "1002", true);
	}
}
