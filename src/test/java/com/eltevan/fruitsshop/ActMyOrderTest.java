package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.ActOrderSubmitTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.api.cs.searchOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActMyOrderTest {

	@Test
	public void tabsListOrdersAndPaymentTypeChanges() {
		AppFruitsShop.getInstance().employeeno = "1001";
		Device device = new Device().start(ActMyOrder.class);
		assertFalse(until(device, "\"9008\"").contains("\"9007\""));

		// 仓库配送、货到付款的订单可改为刷卡
		device.tap("\"修改支付方式\"");
		until(device, "lv_dialog_list");
		device.item("lv_dialog_list", 1);
		String type = "";
		for (int i = 0; i < 50 && !"1003".equals(type); i++, device.waitFor(100))
			type = searchOrderDetail.getInstance(55, "9008", "1").get(0).getpaymenttype();
		assertEquals("1003", type);

		device.tap("rb_my_order_center");
		assertFalse(until(device, "\"9007\"").contains("\"9008\""));
		device.tap("rb_my_order_right");
		assertTrue(until(device, "\"9005\"").contains("\"9005\""));
	}
}
