/*
 * Exercises location, maps, navigation and sharing through Device. It delivers GPS fixes with
 * location, reads each map's markers from the output of show, and inspects the intents sent to map
 * apps and to the share target. The tests share the app singleton, so each one sets the fields and
 * preferences it depends on first.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.eltevan.fruitsshop.api.cs.searchSrPos;
import com.eltevan.fruitsshop.mazai.ActMafuShop;
import com.eltevan.fruitsshop.mazai.ActMazaiLocation;
import com.eltevan.fruitsshop.mazai.ActPeisongLocation;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.product.ActZitiGuide;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 定位、地图、导航、分享 */
@RunWith(ShopTestRunner.class)
public class MapTest {
	Device d = new Device();
	AppFruitsShop app = AppFruitsShop.getInstance();

	void start() {
		d.start(ActIntro.class);
		// Waits up to 100 rounds of 100 ms for the main screen to come to the front.
		for (int i = 0; i < 100 && !(d.top() instanceof ActMain); i++)
			d.waitFor(100);
	}

	/** 打开界面, 关掉它的自提时间提示, 把地图缩小到能看到附近几公里 */
	String open(Class<?> c, String until, String... extras) {
		Intent i = new Intent(d.app(), c);
		// The extras come as key, value pairs; an odd count fails at the last key.
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		// Quitting first leaves only the new screen on the stack, so top is that screen.
		d.quit();
		d.start(i);
		until(d, until);
		// A dialog that is still open after the wait is closed with back before the map is zoomed.
		if (d.dialog() != null)
			d.back();
		((MapView) d.top().findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.zoomTo(13));
		return d.show();
	}

	@Test
	public void fixSetsTheCityAndTheCourierPosition() {
		ShadowAMapLocationClient.reset();// 没有之前的定位
		app.srid = "3001";
		app.setPrefString("city", "北京市");
		start();
		d.location(22.55, 114.07, "深圳市");
		// The first fix reports a city other than the chosen one, so the switch prompt appears.
		assertTrue(d.show().contains("\"要切换为深圳市吗?\""));
		d.tap("\"确认\"");
		assertTrue(d.show().contains("tv_city TextView \"深圳市\""));
		assertEquals("深圳市", app.getPrefString("city"));
		assertEquals("22.55", app.Latitude);
		String lat = "";
		// The courier's position reaches the server in the background, so the server is read up to
		// 50 times, 100 ms apart, until it returns the new latitude.
		for (int i = 0; i < 50 && !"22.55".equals(lat); i++, d.waitFor(100))
			lat = searchSrPos.getInstance(81, "3001").get(0).getlatitude();
		assertEquals("114.07", searchSrPos.getInstance(81, "3001").get(0).getlongitude());
	}

	@Test
	public void cityPromptOnlyWhenTheFirstFixLeavesTheChosenCity() {
		app.setPrefString("city", "深圳");
		start();
		d.location(22.55, 114.07, "深圳市");
		// The first fix is in the chosen city, so there is no prompt. The second fix updates City
		// but not the displayed city.
		d.location(23.13, 113.26, "广州市");
		String s = d.show();
		assertFalse(s, s.contains("要切换为"));
		assertTrue(s.contains("tv_city TextView \"深圳\""));
		assertEquals("广州市", app.City);
	}

	@Test
	public void mapsMarkWarehousesCouriersAndCustomers() {
		app.Latitude = "22.54";
		app.Longitude = "114.06";
		d.location(22.54, 114.06, "深圳市");
		String s = open(ActMafuShop.class, "南山仓");
		// Distances appear with their unit, in metres below a kilometre ("406.61M") and in
		// kilometres above it ("13.32Km").
		assertTrue(s, s.contains("我的位置 @22.54,114.06;") && s.contains("\"406.61M\"") && s.contains("\"13.32Km\""));
		d.item("lv_list", 1);
		assertTrue(d.show().contains("南山仓 深圳市南山区科技园科苑路15号 @22.527533,113.923974;"));
		s = open(ActMazaiLocation.class, "@22.5431,114.0579", "srId", "3002", "warehouseid", "4001");
		assertTrue(s, s.contains("- @22.5431,114.0579;") && s.contains("福田仓 深圳市福田区深南中路3018号 @22.537412,114.051357;"));
		s = open(ActPeisongLocation.class, "收货人位置", "longitude", "114.085", "latitude", "22.545");
		assertTrue(s, s.contains("[markers: - @22.545,114.085;]"));
		s = open(ActZitiGuide.class, "福田仓", "warehouseid", "4001", "type", "N");
		assertTrue(s, s.contains("- @22.54,114.06;") && s.contains("- @22.537412,114.051357;"));
	}

	@Test
	public void navigationGoesToTheMapAppsOrReportsBaiduMissing() {
		app.Latitude = "22.54";
		app.Longitude = "114.06";
		open(ActZitiGuide.class, "福田仓", "warehouseid", "4001", "type", "N");
		// tv_menoy_list opens the choice of map apps; each choice sends a route intent to that
		// app's package, carrying the warehouse as the destination.
		d.tap("tv_menoy_list");
		d.tap("tv_amap");
		assertEquals("com.autonavi.minimap", d.outside.getPackage());
		assertTrue(d.outside.getDataString(), d.outside.getDataString().startsWith("androidamap://route?sourceApplication=空中水果店&poiname=&dlat=22.53741"));
		assertTrue(d.outside.getDataString().contains("&slon=114.06&slat=22.54&sname=&dname=深圳市福田区深南中路3018号"));
		d.tap("tv_menoy_list");
		d.tap("tv_baidu");
		assertEquals("com.baidu.BaiduMap", d.outside.getPackage());
		assertTrue(d.outside.getDataString(), d.outside.getDataString().startsWith("baidumap://map/direction?origin=latlng:")
				&& d.outside.getDataString().contains("|name:深圳市福田区深南中路3018号&mode=driving"));
		// Once Baidu Maps is removed, the same choice must show a toast instead of sending an
		// intent.
		shadowOf(d.app().getPackageManager()).deletePackage("com.baidu.BaiduMap");
		d.tap("tv_menoy_list");
		d.tap("tv_baidu");
		assertTrue(d.show().contains("toast: 请安百度地图后在使用"));
	}

	@Test
	public void shareHandsTheProductToThePlatformApp() {
		d.start(new Intent(d.app(), ActProductDetail.class).putExtra("saleno", "2001"));
		until(d, "海南香蕉");
		d.waitFor(500);
		d.tap("iv_share");
		assertTrue(d.show().contains("rl_weixin"));
		// Sharing must report success with a toast and hand an ACTION_SEND intent to the platform
		// app's package.
		d.tap("rl_weixin");
		assertTrue(d.show().contains("toast: 分享成功"));
		assertEquals("com.tencent.mm", d.outside.getPackage());
		assertEquals(Intent.ACTION_SEND, d.outside.getAction());
		// 商品自己的分享链接
		assertEquals("新鲜水果, 送货上门 http://app.fruitshop.example:7002/jtvshop/share.html?saleno=2001", d.outside.getStringExtra(Intent.EXTRA_TEXT));
	}
}
