/*
 * Walks the region picker level by level, using its back button once, and checks that picking the
 * last level finishes the screen with the joined region names as its address result.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 规则: 地区逐级选(省、市、区、街道、社区), 返回退一级, 下一级没有时就以已选的为结果 */
@RunWith(ShopTestRunner.class)
public class ActConsigneeTest {
	@Test
	public void regionLevels() {
		Device d = new Device().start(ActConsignee.class);
		Activity picker = d.top();
		until(d, "北京市");
		d.item("lv_list", 0);
		assertTrue(until(d, "广州市").contains("深圳市"));
		d.tap("tv_backup");
		until(d, "北京市");
		d.item("lv_list", 1);
		// Waiting for exactly one row shows the next level has loaded before row 0 is picked.
		until(d, "lv_list ListView [1 items]");
		d.item("lv_list", 0);
		until(d, "东城区");
		d.item("lv_list", 0);
		// Polls for up to 50 × 100 ms until the picker is finishing, so the result intent is read
		// after the screen closes.
		for (int i = 0; i < 50 && !picker.isFinishing(); i++)
			d.waitFor(100);
		assertEquals("北京市北京市东城区", shadowOf(picker).getResultIntent().getStringExtra("address"));
	}
}
