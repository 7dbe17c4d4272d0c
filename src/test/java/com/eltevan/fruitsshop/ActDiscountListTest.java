/*
 * Tests coupon choice against the rules held in the app's couponrule list. One test goes from the
 * cart through checkout with a ¥10 coupon, then checks the saved order's payable amount and that
 * one coupon was used up. The other sets originalTotal directly and checks which list rows or
 * checkboxes may set nSel. Both call loaded() first, because selection is judged against rules
 * that must already be present.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.get_discount_list;
import com.eltevan.fruitsshop.api.cs.publicClass;
import com.eltevan.fruitsshop.api.cs.searchMyOrderList;
import com.eltevan.fruitsshop.api.vo.MyOrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/** 优惠券, 结算时按规则选用; 规则: 商品金额所在 [最低, 最高] 区间的规则给出可用额度, 只有面值不超过额度的券能选 */
@RunWith(ShopTestRunner.class)
public class ActDiscountListTest {
	AppFruitsShop app = AppFruitsShop.getInstance();
	Device d = new Device();

	/**
	 * Counts the coupons the server lists for customer 1001, which are compared before and after
	 * the order.
	 */
	int coupons() {
		return get_discount_list.getInstance(72, "1001", "0").size();
	}

	/** 列表和优惠券规则都取到 */
	void loaded() {
		until(d, "满50元可用");
		// Polls for up to 5 s until four rules are present, and does not fail if they never
		// arrive.
		for (int i = 0; i < 50 && app.couponrule.size() < 4; i++)
			d.waitFor(100);
	}

	@Test
	public void couponPickedAtCheckoutLowersTheOrderAndIsUsedUp() {
		app.employeeno = "1001";
		app.usertype = "1000";
		int before = coupons();
		// Leaves item 2002 × 2 at 68.00 in the cart, which gives the ¥136.00 total waited for
		// below.
		addOrder.getInstance(37, "1001", true);
		addOrder.getInstance(32, "1001", "13800000001", "2002", "2", "68.00");
		d.start(ActMain.class);
		d.tap("rb_shopping_car");
		until(d, "\"￥136.00\"");
		d.tap("btn_by_submit");
		until(d, "快递配送");
		d.tap("ll_youhui");
		loaded();
		d.item("listview", 1);// 满100减10
		d.tap("tv_add");
		// 136.00 minus the 10.00 coupon gives the 126.00 total.
		assertTrue(until(d, "-¥10.00").contains("合计: ¥126.00"));
		d.waitFor(500);// 邮编检查
		d.tap("btn_ok");
		assertTrue(until(d, "应付: ").contains("应付: ¥126.00"));// 满 99 免运费
		d.tap("btn_dialog_pos");
		until(d, "activity: ActMyOrder");
		MyOrderItem order = searchMyOrderList.getInstance(41, "1001").get(0).getMyOrderItem();
		assertEquals("126.00", order.getpayamount());
		assertEquals(before - 1, coupons());
		publicClass.getInstance(47, order.getorderid(), 0);// 取消, 不留在进行中的订单里
	}

	@Test
	public void onlyCouponsWithinTheRuleForTheTotalCanBePicked() {
		app.employeeno = "1001";
		d.start(new Intent(app, ActDiscountList.class).putExtra("type", 2));
		loaded();
		// Each case resets nSel to -1, sets the total and taps a row, then expects nSel to be the
		// row index when the coupon is allowed and -1 when it is not.
		float[] totals = { 40, 60, 60, 150 };
		int[] rows = { 0, 1, 0, 1 };
		int[] picked = { -1, -1, 0, 1 };// 40 无规则; 60 额度 5; 150 额度 10
		for (int i = 0; i < totals.length; i++) {
			app.nSel = -1;
			app.originalTotal = totals[i];
			d.item("listview", rows[i]);
			assertEquals("total " + totals[i], picked[i], app.nSel);
		}
		d.item("listview", 1);// 再点一次取消选择
		assertEquals(-1, app.nSel);

		// 勾选框走同一规则(勾选框的 id 是行号)
		app.originalTotal = 60;
		ListView lv = (ListView) d.find("listview");
		// Row 1 holds the ¥10 coupon, which is above the ¥5 allowance at total 60, so its checkbox
		// must stay unchecked and show the refusal text.
		CheckBox ten = (CheckBox) lv.getChildAt(1).findViewById(1);
		ten.performClick();
		assertFalse(ten.isChecked());
		assertTrue(d.show().contains("不能使用此优惠券"));
		lv.getChildAt(0).findViewById(0).performClick();
		assertEquals(0, app.nSel);

		Activity screen = d.top();
		d.tap("tv_add");
		Intent result = Shadows.shadowOf(screen).getResultIntent();
		// The result carries the chosen coupon's value under the key "menoy" together with its
		// number, and 5 matches row 0 at total 60.
		assertEquals("5", result.getStringExtra("menoy"));
		assertEquals("C1001", result.getStringExtra("couponnumber"));
	}
}
