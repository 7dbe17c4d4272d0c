/*
 * Calls api classes straight against ShopServer and checks three areas: warehouse order and
 * distance text, cart lines added and listed, and the login password check. Device.table exposes a
 * server table, so a test can add a row and take it out again in a finally block.
 */
package com.eltevan.fruitsshop.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.chkMobileLogin;
import com.eltevan.fruitsshop.api.cs.searchCustomerCardList;
import com.eltevan.fruitsshop.api.cs.searchWarehouseList;
import com.eltevan.fruitsshop.api.vo.CustomerCardItem;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

/** The api layer's own rules, through the shop server stand-in. */
@RunWith(ShopTestRunner.class)
public class ApiServerTest {

	@Test
	public void warehousesNearestFirstWithDistanceText() throws Exception {
		// 站在南山仓门口: 南山仓在前 (米), 福田仓约13公里
		searchWarehouseList list = searchWarehouseList.getInstance(86, "113.9306", "22.5334");
		// The coordinates go in as longitude then latitude.
		assertEquals(2, (int) list.size());
		assertEquals("南山仓", list.get(0).getwarehousename());
		// Under 1 km the text is metres, for example "245.31M"; near 13 km it is kilometres, for
		// example "13.05Km".
		assertTrue(list.get(0).getsDistance(), list.get(0).getsDistance().matches("\\d+\\.\\d\\dM"));
		assertEquals("福田仓", list.get(1).getwarehousename());
		assertTrue(list.get(1).getsDistance(), list.get(1).getsDistance().matches("1\\d\\.\\d\\dKm"));

		// 没有坐标: 不算距离, 服务器顺序倒过来
		list = searchWarehouseList.getInstance(86, "", "");
		assertEquals("南山仓", list.get(0).getwarehousename());
		assertEquals("福田仓", list.get(1).getwarehousename());
		// With no coordinates, no distance text is set at all.
		assertNull(list.get(0).getsDistance());

		// 一个仓库没有坐标: 不算距离, 排在最后, 仍是那个仓库
		Map<String, String> w = new HashMap<String, String>();
		// The row has only a warehouseid, with no name and no coordinates.
		w.put("warehouseid", "4009");
		Device.table("warehouse").add(w);
		try {
			list = searchWarehouseList.getInstance(86, "113.9306", "22.5334");
			assertEquals(3, (int) list.size());
			assertEquals("南山仓", list.get(0).getwarehousename());
			assertNull(list.get(2).getsDistance());
			assertEquals("4009", list.get(2).getwarehouseid());
		} finally {
			// Removing the row keeps the warehouse table at two rows for the other tests.
			Device.table("warehouse").remove(w);
		}
	}

	@Test
	public void cartLinesAddedAreListed() {
		assertEquals("true", addOrder.getInstance(32, "1001", "13800000001", "2004", "2", "39.00").getString("success"));
		assertEquals("2", line(searchCustomerCardList.getInstance(33, "1001"), "2004").getOrderqty());
		// Quantities act as deltas: 2 plus -1 leaves one line with quantity 1, still at the unit
		// amount 39.00.
		addOrder.getInstance(32, "1001", "13800000001", "2004", "-1", "39.00");
		CustomerCardItem item = line(searchCustomerCardList.getInstance(33, "1001"), "2004");
		assertEquals("1", item.getOrderqty());
		assertEquals("39.00", item.getOrderamount());

		// 批发购物车 (addPreOrder) 与普通购物车分开
		addOrder.getInstance(27, "1002", "13800000002", "2001,2002", "3,1", "10.50,58.00");
		assertEquals("3", line(searchCustomerCardList.getInstance(28, "1002"), "2001").getOrderqty());
		// Lines added through 27 are listed by 28, not by 33.
		assertNull(line(searchCustomerCardList.getInstance(33, "1002"), "2001"));
	}

	@Test
	public void loginChecksThePassword() {
		chkMobileLogin ok = chkMobileLogin.getInstance(20, "13800000002", "123456", "", "");
		assertEquals("true", ok.getString("success"));
		assertEquals("1002", ok.getString("customerid"));
		assertEquals("1001", ok.getString("usertype"));
		assertEquals("false", chkMobileLogin.getInstance(20, "13800000002", "654321", "", "").getString("success"));
	}

	/**
	 * Returns the first cart line with that saleno, or null if there is none.
	 */
	static CustomerCardItem line(searchCustomerCardList cart, String saleno) {
		for (CustomerCardItem item : cart.getArrayList())
			if (saleno.equals(item.getSaleno()))
				return item;
		return null;
	}
}
