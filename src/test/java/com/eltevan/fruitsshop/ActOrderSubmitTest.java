/*
 * Starts order submission with customer 1001's cart passed as listobj and accepts the default
 * address and the first delivery mode. It submits cash on delivery, then checks that the new order
 * is first in My Orders and unpaid, and that the cart is empty afterwards.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.eltevan.fruitsshop.Device.until;

import android.content.Intent;

import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchCustomerCardList;
import com.eltevan.fruitsshop.api.cs.searchMyOrderList;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;
import com.eltevan.fruitsshop.api.vo.MyOrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActOrderSubmitTest {

	@Test
	public void cartBecomesAnUnpaidCashOnDeliveryOrderShownInMyOrders() {
		AppFruitsShop.getInstance().employeeno = "1001";
		addOrder.getInstance(32, "1001", "13800000001", "2006", "2", "25.00");
		Device device = new Device();
		Intent intent = new Intent(device.app(), ActOrderSubmit.class);
		intent.putExtra("type", "0");
		intent.putExtra("listobj", searchCustomerCardList.getInstance(33, "1001").getArrayList());
		device.start(intent);
		// 默认地址和第一种配送方式
		assertTrue(until(device, "张小果  13800000001").contains("快递配送"));
		// OK is tapped only after this wait, so that the postcode check has finished first.
		device.waitFor(1000);// 邮编检查

		device.tap("btn_ok");
		until(device, "支付方式: 货到付款");
		device.tap("\"提交订单\"");
		until(device, "activity: ActMyOrder");
		// get(0) is the newest order, and the item checked is the last line of that order.
		MyOrderArr lines = searchMyOrderList.getInstance(41, "1001").get(0);
		MyOrderItem order = lines.getMyOrderItem();
		assertEquals("麒麟西瓜", lines.getMyOrders().get(lines.getMyOrders().size() - 1).getsalename());
		assertEquals("1001", order.getdeliverymode());
		assertEquals("3202", order.getpaymentstatus());// 未支付
		until(device, "\"" + order.getorderid() + "\"");
		// The retail cart list must be empty after submission.
		assertEquals(0, searchCustomerCardList.getInstance(33, "1001").getArrayList().size());
	}
}
