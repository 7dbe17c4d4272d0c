/*
 * Covers the pick-up-point guide screen in two ways. One path places an order and opens the guide
 * from the My Orders list. There it checks the shown point, then checks that navigation is refused
 * while no location exists. The other path starts the guide directly with type "100", picks the
 * second listed point and confirms. It then checks that the activity finishes with RESULT_OK and
 * returns that same point as the "item" extra.
 */
package com.eltevan.fruitsshop.product;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.eltevan.fruitsshop.ActMyOrder;
import com.eltevan.fruitsshop.ActMyOrderTest;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.publicClass;
import com.eltevan.fruitsshop.api.vo.WarehouseItem;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 自提订单的自提点指引(还没有定位时也能打开) */
@RunWith(ShopTestRunner.class)
public class ActZitiGuideTest {

	@Test
	public void pickUpOrderShowsItsPickUpPoint() {
		AppFruitsShop.getInstance().employeeno = "1001";
		// Creates the order on the server and returns its id; the list is then waited on until
		// that id is on screen.
		String id = ActMyOrderTest.order("2001", "12.80", "1004");
		Device d = new Device().start(ActMyOrder.class);
		until(d, "\"" + id + "\"");
		d.tap("\"查看自提点\"");// 最新的订单在最前
		assertTrue(until(d, "南山仓").contains("科苑路15号"));
		// Closes the pick-up-time notice so that the navigation entry underneath can be tapped.
		d.tap("btn_dialog_pos");// 自提时间的提示
		d.tap("tv_menoy_list");
		assertTrue(d.show().contains("没有位置信息,不能导航"));
		publicClass.getInstance(47, id, 0);
	}

	/** type 100: 列出提货点, 选一个确定后交给调用者 */
	@Test
	public void pickedPointIsReturned() {
		Device d = new Device();
		d.start(new Intent(d.app(), ActZitiGuide.class).putExtra("type", "100"));
		// Waits until both pick-up points are listed, so that tapping index 1 has a row to hit.
		until(d, "lv_list ListView [2 items]");
		d.tap("btn_dialog_pos");
		d.item("lv_list", 1);
		// Reads the tapped row from the list's adapter, so the comparison uses the object the
		// screen holds, not a second server fetch.
		WarehouseItem picked = (WarehouseItem) ((ListView) d.find("lv_list")).getItemAtPosition(1);
		// The activity is captured before confirming, because confirming finishes it and top may
		// then point elsewhere.
		Activity a = d.top();
		d.tap("tv_menoy_list");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(picked.getwarehouseid(), ((WarehouseItem) shadowOf(a).getResultIntent().getSerializableExtra("item")).getwarehouseid());
	}
}
