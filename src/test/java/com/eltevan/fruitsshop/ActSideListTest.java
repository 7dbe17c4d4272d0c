/*
 * Tests the map place picker and address editing. Locations arrive through Device.location or
 * ShadowAMapLocationClient.deliver, and ShadowAMapLocationClient.last is cleared so that an
 * earlier test's location is not reused. The last test starts from coordinates held by the app,
 * picks places for a new address, then edits and deletes it in the address list.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.location.AMapLocation;

/** 地址: 地图上选位置(ActSideList)新增, 修改, 删除 */
@RunWith(ShopTestRunner.class)
public class ActSideListTest {
	/** 还没有定位时打开地图选位置: 它自己要一次定位, 定位到后列出附近的地点 */
	@Test
	public void withoutAFixThePickerAsksForOne() {
		Device d = new Device().start(new Intent(RuntimeEnvironment.getApplication(), ActSideList.class).putExtra("type", "0"));
		d.location(22.5431, 114.0579, "深圳市");
		assertTrue(until(d, "华强北地铁站").contains("activity: ActSideList"));
	}

	/** 定位失败(如没有信号)时报告失败, 不在 0,0 放标记和找附近 */
	@Test
	public void aFailedFixIsReported() {
		ShadowAMapLocationClient.last = null;// 没有以前的定位
		Device d = new Device().start(new Intent(RuntimeEnvironment.getApplication(), ActSideList.class).putExtra("type", "0"));
		AMapLocation fix = new AMapLocation("gps");
		// A nonzero error code marks the location as failed, so the screen must show no markers
		// and the failure toast.
		fix.setErrorCode(12);
		ShadowAMapLocationClient.deliver(fix);
		d.waitFor(300);
		String s = d.show();
		assertTrue(s, s.contains("[markers:]"));
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		// Cleared again so that later tests do not start with this failed location.
		ShadowAMapLocationClient.last = null;
	}

	@Test
	public void placePickedOnTheMapBecomesAnAddress() {
		AppFruitsShop app = AppFruitsShop.getInstance();
		app.employeeno = "1002";
		app.PhoneNumber = "13800000002";
		// 定位到的位置
		app.Latitude = "22.5431";
		app.Longitude = "114.0579";
		app.City = "深圳市";
		Device d = new Device().start(ActUserAddress.class);
		until(d, "深南中路3018号");
		d.tap("tv_add");
		d.type("et_name", "鲜果铺二店");
		d.tap("tv_location");
		String s = until(d, "华强北地铁站");
		// Two nearby places are listed, with 赛格广场 before 华强北地铁站.
		assertTrue(s, s.contains("ll_list ListView [2 items]") && s.indexOf("赛格广场") < s.indexOf("华强北地铁站"));
		// 按关键字找
		d.tap("et_searchword");
		d.type("et_search_word", "深南");
		until(d, "ll_list2 ListView [1 items]");
		// Picking the keyword result fills the area from its address and the detail field from its
		// name.
		d.item("ll_list2", 0);
		s = d.show();
		assertTrue(s, s.contains("\"广东省深圳市福田区华强北街道华航社区深南中路3006号\"") && s.contains("et_address EditText \"华强北地铁站\""));
		d.tap("tv_add");
		until(d, "lv_address ListView [2 items]");
		// 修改
		d.item("lv_address", 1);
		d.type("et_address", "华强北地铁站B口");
		d.tap("tv_add");
		s = until(d, "深南中路3006号华强北地铁站B口");
		assertTrue(s, s.contains("lv_address ListView [2 items]"));
		// 删除
		((ListView) d.find("lv_address")).getChildAt(1).findViewById(R.id.tv_delete).performClick();
		// sync runs pending work so that the confirm dialog exists before btn_dialog_pos is
		// tapped.
		d.sync();
		d.tap("btn_dialog_pos");
		assertTrue(until(d, "lv_address ListView [1 items]").contains("深南中路3018号"));
	}
}
