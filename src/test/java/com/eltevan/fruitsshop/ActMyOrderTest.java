/*
 * Tests the My Orders screen and its three tabs. order() builds a one-item cart for customer 1001,
 * confirms it and saves it through the API, then returns the new order id. scrollTo finds an
 * order's row in the same list the tab loads and selects that row so it comes into view. The first
 * test checks which seeded orders each tab lists and changes a payment type. The second cancels a
 * fresh order and then finds it on the right-hand tab.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.confirmPreOrder;
import com.eltevan.fruitsshop.api.cs.saveOrder;
import com.eltevan.fruitsshop.api.cs.searchMyOrderList;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;
import com.eltevan.fruitsshop.api.vo.saveOrderitem;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActMyOrderTest {

	/** 1001 只买这一件商品, 按配送方式下单(南山仓, 不进福田仓的店铺和马仔列表), 返回订单号 */
	public static String order(String saleno, String price, String mode) {
		addOrder.getInstance(37, "1001", true);
		addOrder.getInstance(32, "1001", "13800000001", saleno, "1", price);
		confirmPreOrder.getInstance(40, "1001", mode, "", "4002", "6002", false);
		saveOrderitem it = new saveOrderitem();
		it.setcustomerid("1001");
		it.setaddressid("6002");
		it.setwarehouseid("4002");
		it.setdeliverymode(mode);
		// The saved order's id comes back in the result map under "orderid".
		return (String) saveOrder.getInstance(24, it, "").getObject().get("orderid");
	}

	/** 把订单所在的行滚到最上面(列表新的在前, 别的测试下的单会排在种子订单前面) */
	public static void scrollTo(Device device, int code, String id) {
		java.util.List<MyOrderArr> l = searchMyOrderList.getInstance(code, "1001").getList();
		// The loop has no break, so a duplicate id would select its last row, and an id that is
		// not found selects nothing.
		for (int i = 0; i < l.size(); i++)
			if (l.get(i).getMyOrderItem().getorderid().equals(id))
				device.item("lv_list", i);
	}

	@Test
	public void tabsListOrdersAndPaymentTypeChanges() {
		AppFruitsShop.getInstance().employeeno = "1001";
		Device device = new Device().start(ActMyOrder.class);
		until(device, "件商品");
		scrollTo(device, 41, "9008");
		// 9007 belongs to another tab, so its absence shows that this tab filters.
		assertFalse(until(device, "\"9008\"").contains("\"9007\""));

		// 仓库配送、货到付款的订单可改为刷卡
		device.tap("\"修改支付方式\"");
		until(device, "lv_dialog_list");
		// Row 1 of the payment dialog is the card option, and the detail is then polled for up to
		// 5 s until the payment type is 1003.
		device.item("lv_dialog_list", 1);
		String type = "";
		for (int i = 0; i < 50 && !"1003".equals(type); i++, device.waitFor(100))
			type = searchOrderDetail.getInstance(55, "9008", "1").get(0).getpaymenttype();
		assertEquals("1003", type);
		assertEquals("1001", searchOrderDetail.getInstance(55, "9008", "1").get(0).getpostype());// POS 机

		device.tap("rb_my_order_center");
		// Each tab loads its own list, so the wait lets it arrive before scrollTo reads the list
		// code that matches that tab.
		device.waitFor(1000);
		scrollTo(device, 49, "9007");
		assertFalse(until(device, "\"9007\"").contains("\"9008\""));
		device.tap("rb_my_order_right");
		device.waitFor(1000);
		scrollTo(device, 50, "9005");
		assertTrue(until(device, "\"9005\"").contains("\"9005\""));
	}

	@Test
	public void unshippedOrderIsCancelled() {
		AppFruitsShop.getInstance().employeeno = "1001";
		String id = order("2001", "12.80", "1001");
		Device device = new Device().start(ActMyOrder.class);
		until(device, "\"" + id + "\"");
		device.tap("\"取消订单\"");// 最新的订单在最前
		device.tap("btn_dialog_pos");
		// Once cancelled, the order leaves this tab, and the toast marks the moment to look.
		assertFalse(until(device, "toast").contains("\"" + id + "\""));
		assertEquals("订单取消", searchOrderDetail.getInstance(55, id, "1").get(0).getorderstatus());
		device.tap("rb_my_order_right");
		assertTrue(until(device, "\"" + id + "\"").contains("\"" + id + "\""));
	}
}
