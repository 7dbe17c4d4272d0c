/*
 * Tests customer 1001's address list: adding an address through the region picker, moving the
 * default flag, and deleting. waitRows polls for up to 10 s until the address screen is on top
 * with n rows, then asserts the count. rowTap clicks a view inside a visible row and syncs.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.eltevan.fruitsshop.api.cs.publicClass;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActUserAddressTest {
	Device d = new Device();

	ListView list() {
		return (ListView) d.top().findViewById(R.id.lv_address);
	}

	void waitRows(int n) {
		for (int i = 0; i < 20 && !(d.top() instanceof ActUserAddress && list().getCount() == n); i++)
			d.waitFor(500);
		assertEquals(n, list().getCount());
	}

	void rowTap(int row, int id) {
		list().getChildAt(row).findViewById(id).performClick();
		d.sync();
	}

	@Test
	public void addsSwitchesDefaultAndDeletes() {
		AppFruitsShop.getInstance().employeeno = "1001";
		d.start(ActUserAddress.class);
		waitRows(2);
		d.tap("tv_add");
		d.type("et_name", "王五");
		d.type("et_phone", "13900000009");
		// 地区: 省、市、区、街道、社区逐级选第一项
		d.tap("tv_area");
		// There are five levels, and each one picks its first row after an 800 ms wait for the
		// level to load.
		for (int i = 0; i < 5; i++) {
			d.waitFor(800);
			d.item("lv_list", 0);
		}
		d.waitFor(800);
		assertTrue(d.show().contains("\"广东省深圳市福田区华强北街道华航社区\""));
		d.type("et_address", "振华路1号");
		d.tap("tv_add");
		waitRows(3);
		assertTrue(d.show().contains("广东省深圳市福田区华强北街道华航社区振华路1号"));
		// 默认地址换到第二条再换回
		rowTap(1, R.id.cb_default);
		waitRows(3);
		d.waitFor(500);
		assertTrue(((CheckBox) list().getChildAt(1).findViewById(R.id.cb_default)).isChecked());
		// Making row 1 the default also updates the app's Address to that row's address.
		assertEquals("广东省深圳市南山区粤海街道科技园社区科苑路20号", AppFruitsShop.getInstance().Address);
		// 新加的一条设为默认再删除: 服务器上不再有默认地址, 然后换回第一条
		rowTap(2, R.id.cb_default);
		d.waitFor(500);
		rowTap(2, R.id.tv_delete);
		d.tap("btn_dialog_pos");
		waitRows(2);
		// With the default address deleted, the server reports 1999999999 as the default address
		// id.
		assertEquals("1999999999", publicClass.getInstance(42, "1001").getString("deliveryaddressid"));
		// Makes row 0 the default again, so the seeded default is restored.
		rowTap(0, R.id.cb_default);
		d.waitFor(500);
	}
}
