/*
 * Rates a courier from the finished-orders tab of ActMyOrder. It scrolls to order 9012 and opens
 * the rating screen. Sending with only a service rating is refused with a prompt. With service 5,
 * speed 4 and a comment the rating goes through, and the backend marks the order as commented
 * (issrcomment Y).
 */
package com.eltevan.fruitsshop.mazai;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.ActMyOrder;
import com.eltevan.fruitsshop.ActMyOrderTest;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.searchMyOrderList;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 已完成的马仔配送订单评价马仔 */
@RunWith(ShopTestRunner.class)
public class ActMazaicommentTest {

	@Test
	public void courierIsRatedFromAFinishedOrder() {
		AppFruitsShop.getInstance().employeeno = "1001";
		Device d = new Device().start(ActMyOrder.class);
		d.waitFor(500);
		d.tap("rb_my_order_center");
		d.waitFor(1000);
		// Uses the list query 49 shared with ActMyOrderTest to bring order 9012 into view before
		// tapping.
		ActMyOrderTest.scrollTo(d, 49, "9012");
		d.tap("\"评价马仔\"");
		until(d, "请为订单9012的配送服务评分");
		d.type("rb_service", "5");
		d.tap("tv_send");
		assertTrue(d.show().contains("给马仔配送速度打分呀"));
		d.type("rb_speed", "4");
		d.type("et_comment", "送得很快");
		d.tap("tv_send");
		until(d, "activity: ActMyOrder");
		// Reads the result from the backend list; the assertion applies only to the row whose
		// orderid is 9012.
		for (MyOrderArr a : searchMyOrderList.getInstance(49, "1001").getList())
			if (a.getMyOrderItem().getorderid().equals("9012"))
				assertEquals("Y", a.getMyOrderItem().getissrcomment());
	}
}
