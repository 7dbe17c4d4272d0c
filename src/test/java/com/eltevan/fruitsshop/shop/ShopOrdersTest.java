/*
 * Drives the shop screens for srid 3002, which @Before sets before each test. order places a fresh
 * order for test customer 1999 in warehouse 4001 in the chosen delivery mode and returns its id.
 * ids lists the order ids of one server list for shop 3002. open waits for an order in an
 * expandable list, expands only its group and returns the dump. tap waits for the next toast.
 * serverDown runs a block with the server stopped and restarts it afterwards. The tests check the
 * menu, pick-up confirmation, delivery acceptance, rejection, loss of an order to another shop and
 * tabs that fail to load.
 */
package com.eltevan.fruitsshop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.assignOrder;
import com.eltevan.fruitsshop.api.cs.saveOrder;
import com.eltevan.fruitsshop.api.cs.searchSendOrderBySr;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrArr;
import com.eltevan.fruitsshop.api.vo.saveOrderitem;
import com.eltevan.fruitsshop.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** 商家(福田仓, srid 3002)的功能菜单、自提订单和配送订单 */
@RunWith(ShopTestRunner.class)
public class ShopOrdersTest {

	@Before
	public void shop() {
		AppFruitsShop.getInstance().srid = "3002";
	}

	/** 测试顾客 1999 在福田仓下的一单: 1004 门店自提, 1005 仓库配送 */
	static String order(String mode) {
		// Puts one unit of 2003 in the customer's cart first, so that saveOrder has something to
		// order.
		addOrder.getInstance(32, "1999", "", "2003", "1", "9.90");
		saveOrderitem item = new saveOrderitem();
		item.setcustomerid("1999");
		item.setaddressid("6001");
		item.setwarehouseid("4001");
		item.setdeliverymode(mode);
		// Returns the orderid field of the saveOrder response.
		return saveOrder.getInstance(39, item, "").getString("orderid");
	}

	/** 服务器上某列表(106/109/110/107/111)的订单号 */
	static String ids(int code) {
		// The list starts and ends with spaces, so contains(" " + id + " ") matches whole ids
		// only; " 123 " does not contain " 12 ".
		String s = " ";
		for (SendOrderBySrArr a : searchSendOrderBySr.getInstance(code, "3002").getList())
			s += a.getMyOrderItem().getorderid() + " ";
		return s;
	}

	/** 等列表里有订单 id, 只展开这一组并滚到它, 返回屏幕 */
	static String open(Device device, String id) {
		ExpandableListView lv = (ExpandableListView) device.top().findViewById(R.id.lv_list);
		// Polls up to 100 times, 100 ms apart; the adapter can be null until the first load, hence
		// the null check.
		for (int i = 0; i < 100; i++, device.waitFor(100)) {
			ExpandableListAdapter a = lv.getExpandableListAdapter();
			for (int g = 0; a != null && g < a.getGroupCount(); g++)
				if (id.equals(((SendOrderBySrArr) a.getGroup(g)).getMyOrderItem().getorderid())) {
					// Collapses every group so that only the target is expanded, then expands it
					// by tapping and selects it so it scrolls into view.
					for (int k = 0; k < a.getGroupCount(); k++)
						lv.collapseGroup(k);
					device.item("lv_list", g);
					lv.setSelectedGroup(g);
					device.waitFor(100);
					return device.show();
				}
		}
		// After about 10 s without finding the id, returns the current dump, so the caller's
		// assertion fails showing the screen.
		return device.show();
	}

	/** 点一下, 等下一条提示 */
	static String tap(Device device, String target) {
		// Counts the toasts shown before the tap and waits up to about 10 s for a new one; with no
		// toast at all, String.valueOf gives "null".
		int n = ShadowToast.shownToastCount();
		device.tap(target);
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == n; i++)
			device.waitFor(100);
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toolRowsOpenTheShopScreens() {
		Device device = new Device().start(ActShopTool.class);
		// Each entry pairs a row view id with the simple class name of the activity it must open.
		String[] rows = { "ll_ziti ActZitiOrder", "ll_peisong ActPeisongOrder", "ll_tixian ActShopResult",
				"ll_tixian_zhifubao ActZhifubaoTixian", "ll_bill ActBillList" };
		for (String r : rows) {
			device.tap(r.split(" ")[0]);
			assertEquals(r.split(" ")[1], device.top().getClass().getSimpleName());
			device.waitFor(300);// 等本屏取完数据: 加载框还在时返回键只关掉加载框
			device.back();
		}
	}

	@Test
	public void pickUpIsConfirmedAndListedAsPickedUp() {
		String id = order("1004");
		Device device = new Device().start(ActZitiOrder.class);
		open(device, id);
		assertEquals("操作成功", tap(device, "\"确定提货\""));
		assertFalse(device.show().contains("\"" + id + "\""));
		// After confirmation, the order is in server list 109 and has left the pending list on
		// screen.
		assertTrue(ids(109).contains(" " + id + " "));
		device.tap("rb_my_order_center");
		String s = open(device, id);
		assertTrue(s, s.contains("\"" + id + "\"") && s.contains("tv_status TextView \"已完成\""));
	}

	@Test
	public void deliveryIsAcceptedThenConfirmed() {
		String id = order("1005");
		Device device = new Device().start(ActPeisongOrder.class);
		open(device, id);
		assertEquals("操作成功", tap(device, "\"接单\""));
		// Accepting moves the order into server list 107; confirming receipt later must take it
		// out again.
		assertTrue(ids(107).contains(" " + id + " "));
		device.tap("rb_my_order_center");
		open(device, id);
		assertEquals("操作成功", tap(device, "\"确定收货\""));
		assertFalse(ids(107).contains(" " + id + " "));
		device.tap("rb_my_order_right");
		assertTrue(open(device, id).contains("\"" + id + "\""));
	}

	/** 服务器连不上时做 r */
	static void serverDown(Runnable r) {
		// The server is restarted in finally, so later steps and tests have it back even if r
		// throws.
		ShopServer.stop();
		try {
			r.run();
		} finally {
			ShopServer.start();
		}
	}

	@Test
	public void aTabThatFailsToLoadKeepsTheShownRowsAndTheirButtons() {
		String pickUp = order("1004"), delivery = order("1005");
		Device ziti = new Device().start(ActZitiOrder.class);
		open(ziti, pickUp);
		serverDown(() -> {
			ziti.tap("rb_my_order_center");
			ziti.waitFor(500);
		});
		// The failed reload left the shown pick-up row in place, and its confirm button is still
		// there.
		assertTrue(open(ziti, pickUp).contains("\"确定提货\""));

		Device peisong = new Device().start(ActPeisongOrder.class);
		open(peisong, delivery);
		serverDown(() -> {
			peisong.tap("rb_my_order_center");
			peisong.waitFor(500);
		});
		String s = open(peisong, delivery);
		assertTrue(s.contains("\"接单\""));
		// The delivery row keeps its accept button and does not show the receive button of the
		// other tab.
		assertFalse(s.contains("\"确定收货\""));
	}

	@Test
	public void rejectedOrderLeavesTheListsAndATakenOneStays() {
		String rejected = order("1005"), taken = order("1005");
		Device device = new Device().start(ActPeisongOrder.class);
		open(device, rejected);
		assertEquals("操作成功", tap(device, "\"拒绝\""));
		assertFalse(device.show().contains("\"" + rejected + "\""));
		// A rejected order must be absent from all three server lists, 110, 107 and 111.
		assertFalse((ids(110) + ids(107) + ids(111)).contains(" " + rejected + " "));

		// 别的配送员先接了单: 接单失败, 订单留在列表中
		assignOrder.getInstance(69, taken, "3001");
		// The taken order is still listed on screen because the list was not reloaded after the
		// assignment to shop 3001.
		open(device, taken);
		assertEquals("订单已被他人抢走或已取消", tap(device, "\"接单\""));
		assertTrue(device.show().contains("\"" + taken + "\""));
		// The failed accept must not place the order in this shop's list 107.
		assertFalse(ids(107).contains(" " + taken + " "));
	}
}
