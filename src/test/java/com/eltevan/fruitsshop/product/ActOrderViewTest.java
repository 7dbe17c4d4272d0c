/*
 * Checks the order-detail screen, which each test opens through view with an order passed as the
 * "listobj" extra and type "0", then reads back as a text dump from Device. One test takes order
 * 9011 from the server's order list for employee 1001. It checks the goods, the total and the
 * payment text, then taps through to the logistics view and checks that entries run newest first.
 * The other test builds a shipped order for warehouse 4001 and checks that the reminder button
 * brings up the shop phone field.
 */
package com.eltevan.fruitsshop.product;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.adapter.MyOrderListAdapterTest;
import com.eltevan.fruitsshop.api.cs.searchMyOrderList;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 订单详情, 物流跟踪 */
@RunWith(ShopTestRunner.class)
public class ActOrderViewTest {
	Device d = new Device();

	void view(MyOrderArr order) {
		d.start(new Intent(d.app(), ActOrderView.class).putExtra("listobj", order).putExtra("type", "0"));
	}

	@Test
	public void detailShowsTheOrderAndLeadsToItsRouteNewestFirst() {
		// The employee number is set before the list is fetched, and the fetch uses the same
		// "1001", so the opened order belongs to the logged-in employee.
		AppFruitsShop.getInstance().employeeno = "1001";
		for (MyOrderArr a : searchMyOrderList.getInstance(41, "1001").getList())
			if (a.getMyOrderItem().getorderid().equals("9011"))
				view(a);
		String s = until(d, "张小果  13800000001  科苑路20号");
		// The dump is the assertion message, so a failure prints the whole screen; the total must
		// be rendered exactly as "88.0".
		assertTrue(s, s.contains("智利车厘子") && s.contains("tv_total TextView \"88.0\"") && s.contains("货到付款"));
		d.tap("ll_view_logistics");
		s = until(d, "快件到达福田营业点");
		// indexOf compares positions in the dump: the later delivery step must come before the
		// earlier transfer step for the route to read newest first.
		assertTrue(s, s.indexOf("正在派送") < s.indexOf("转运中心发出"));
	}

	/** 马仔配送出货后可以催单, 弹出仓库电话 */
	@Test
	public void shippedCourierOrderOffersTheShopPhone() {
		// The order is built from a space-separated spec; the warehouse id is set afterwards
		// because the screen needs it to find the shop phone.
		MyOrderArr o = MyOrderListAdapterTest.order("1003 出货指示 3202 N N N 10");
		o.getMyOrderItem().setwarehouseid("4001");
		view(o);
		// Waits so the screen finishes loading before the reminder button is tapped.
		d.waitFor(1000);
		d.tap("\"催单\"");
		assertTrue(d.show().contains("tv_shop_phone TextView \"0755-83000001\""));
	}
}
