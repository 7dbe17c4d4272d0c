/*
 * Covers pick-up points. From checkout, switching delivery to store pick-up opens the warehouse
 * list. The chosen warehouse's name and address then show on ActOrderSubmit, and the freight is
 * zero. The second test starts ActMafuShop directly with no earlier location and feeds it a fix.
 */
package com.eltevan.fruitsshop.mazai;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.eltevan.fruitsshop.ActOrderSubmit;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShadowAMapLocationClient;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchCustomerCardList;
import com.eltevan.fruitsshop.api.vo.WarehouseItem;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 结算时选门店自提, 在自提点列表里选一个 */
@RunWith(ShopTestRunner.class)
public class ActMafuShopTest {

	@Test
	public void pickUpPointIsChosenForCheckout() {
		AppFruitsShop.getInstance().employeeno = "1001";
		addOrder.getInstance(37, "1001", true);
		addOrder.getInstance(32, "1001", "13800000001", "2001", "1", "12.80");
		// Checkout starts with type 0 and the general-cart lines fetched from the backend.
		Device d = new Device().start(new Intent(AppFruitsShop.getInstance(), ActOrderSubmit.class).putExtra("type", "0")
				.putExtra("listobj", searchCustomerCardList.getInstance(33, "1001").getArrayList()));
		until(d, "快递配送");
		d.tap("ll_peisong");
		d.item("lv_dialog_list", 2);// 门店自提
		d.tap("ll_ziti");
		String s = until(d, "南山仓");
		assertTrue(s, s.contains("请选择自取点") && s.contains("福田仓"));
		d.tap("btn_dialog_pos");// 自提时间的提示
		d.item("lv_list", 1);
		// Reads the selected adapter item, so the expected text is built from the same data the
		// list shows.
		WarehouseItem w = (WarehouseItem) ((ListView) d.find("lv_list")).getAdapter().getItem(1);
		d.tap("tv_menoy_list");
		// Back on checkout, the address line is the name, two spaces, then the address.
		assertTrue(until(d, w.getwarehousename() + "  " + w.getaddress()).contains("activity: ActOrderSubmit"));
		d.tap("btn_ok");
		// Pick-up carries no freight.
		assertTrue(until(d, "应付: ").contains("运费: ¥0"));
		// Empties the cart again for later tests.
		addOrder.getInstance(37, "1001", true);
	}

	/** 提货点地图自己定位: 它的定位画出"我的位置" */
	@Test
	public void ownFixIsShown() {
		// Empty app coordinates plus the reset leave the map only its own fix to draw.
		AppFruitsShop.getInstance().Latitude = "";
		AppFruitsShop.getInstance().Longitude = "";
		ShadowAMapLocationClient.reset();// 没有之前的定位
		Device d = new Device().start(new Intent(AppFruitsShop.getInstance(), ActMafuShop.class).putExtra("type", "N"));
		d.back();// 自提时间的提示
		// The fix is delivered through Device.location; the dump must show the marker at exactly
		// these coordinates.
		d.location(22.54, 114.06, "深圳市");
		String s = d.show();
		assertTrue(s, s.contains("我的位置 @22.54,114.06;"));
	}
}
