/*
 * Drives each courier screen of the mazai package and checks both the screen dump and backend
 * state read through the api.cs query classes. Static helpers set up the session: courier puts a
 * courier identity on the AppFruitsShop singleton. hub reaches the courier tab by clicking it in
 * code, and open starts an activity with string extras given as key/value pairs. info reads a
 * customer's delivery record, while expand and markers reach into the order list and map views.
 * CourierRulesTest reuses app, info, courier, hub and open.
 */
package com.eltevan.fruitsshop.mazai;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchDeliverInfo;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.cs.searchSrPos;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrArr;
import com.eltevan.fruitsshop.ctrl.LocalImageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.List;
import java.util.Map;

/** 配送员的工作, 从各自的界面驱动, 对着服务器替身 */
@RunWith(ShopTestRunner.class)
public class CourierJobsTest {
	static AppFruitsShop app() {
		return AppFruitsShop.getInstance();
	}

	/** 已登录的马仔 (seed 3001) */
	static void courier() {
		// Customer 1003 with courier id 3001; srStatus 1003 is the value CourierRulesTest shows
		// unlocking the comment and grab screens.
		app().employeeno = "1003";
		app().srid = "3001";
		app().srStatus = "1003";
		app().delivertype = "1001";
	}

	/** 马仔页签: ActMain 把它隐藏了, 这里由代码自己的页签点击进入 */
	static Device hub() {
		Device d = new Device().start(ActMain.class);
		// Clicking the radio button directly reaches the hidden tab; the pause gives the tab's
		// content time to load.
		d.top().findViewById(R.id.rb_mazai).performClick();
		d.waitFor(500);
		return d;
	}

	/**
	 * Extras must come in pairs, key then value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	static Device open(Class<?> cls, String... extras) {
		Intent i = new Intent(app(), cls);
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return new Device().start(i);
	}

	static Map<String, Object> info(String customerid) {
		// Call 65 returns the customer's delivery record as a map; keys read here include balance,
		// deliverstatus, delivertype, cartype and customer.
		return searchDeliverInfo.getInstance(65, customerid).getmObject();
	}

	@Test
	public void hubAndIntroPage() {
		courier();
		Device d = hub();
		String s = until(d, "我的配送单");
		// A courier with this status sees the job entries and not the apply entry.
		assertTrue(s, s.contains("抢单") && s.contains("我的钱包") && s.contains("我的评价") && !s.contains("申请成为马仔"));
		d.tap("ll_my_desc");
		WebView web = (WebView) d.top().findViewById(R.id.webview);
		// The intro page loads into the WebView, and the shadow records the last URL loaded.
		assertEquals("http://apps.shop.example/shop/mazai.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(d.show().contains("马仔介绍"));
	}

	@Test
	public void applyWithIdCardPictureAndCarType() {
		app().employeeno = "1009";
		// Points the photo picker at a folder of images so the album has something to choose.
		Device d = new Device().photos(new File("stubs/server/images"));
		d.start(ActApplyMazai.class);
		d.type("et_name", "王小二");
		d.type("et_id_card", "440304199005010027");
		d.type("et_can_fanwei", "南山区");
		d.tap("post_add_pic");
		d.waitFor(300);
		d.item("gv_album", 0);
		d.tap("tv_add");
		d.tap("cb_mafu");
		d.tap("tv_car");
		d.tap("\"面包车\"");
		d.tap("iv_apply");
		// Polls up to 50 × 100 ms for the apply screen to close after submitting.
		for (int i = 0; i < 50 && d.top() instanceof ActApplyMazai; i++)
			d.waitFor(100);
		String shown = d.show();
		assertTrue(shown, shown.contains("申请已提交"));
		Map<String, Object> sr = info("1009");
		// The new application is pending (1000), as type 1001, and picking 面包车 gives cartype 1003.
		assertEquals("1000", sr.get("deliverstatus"));
		assertEquals("1001", sr.get("delivertype"));
		assertEquals("1003", sr.get("cartype"));
		assertEquals("王小二", sr.get("customer"));
	}

	/** 申请的照片: 进相册没确认就退出, 已选的还在; 点缩略图删掉后计数跟着变; 回复不是 JSON 时提示失败 */
	@Test
	public void applyPhotosAndAReplyThatIsNoJson() {
		app().employeeno = "1009";
		Device d = new Device().photos(new File("stubs/server/images"));
		d.start(ActApplyMazai.class);
		d.tap("post_add_pic");
		d.waitFor(300);
		d.item("gv_album", 0);
		d.tap("tv_add");
		d.tap("post_add_pic");
		d.waitFor(300);
		// Backing out of the album without confirming must keep the photo already chosen.
		d.back();
		LinearLayout pics = (LinearLayout) d.find("post_pic_container");
		assertEquals(2, pics.getChildCount());// 照片和添加按钮
		// Tapping the thumbnail removes it: the counter drops to 0/9 and LocalImageHelper's count
		// to 0.
		pics.getChildAt(0).performClick();
		d.sync();
		assertTrue(d.show().contains("post_pic_remain TextView \"0/9\""));
		assertEquals(0, LocalImageHelper.getInstance().getCurrentSize());
		((ActApplyMazai) d.top()).getResult("服务器错误");
		assertTrue(d.show().contains("提交失败"));
	}

	@Test
	public void orderTakingSwitch() {
		courier();
		Device d = open(ActCompetition.class);
		d.tap("iv_cancel");
		assertTrue(until(d, "已停止接单").contains("iv_start"));
		// Call 94 returns the taking flag: 1000 after stopping, 1001 after starting.
		assertEquals("1000", addOrder.getInstance(94, "1003", true).getObject().get("Ordertaking"));
		d.tap("iv_start");
		assertTrue(until(d, "正在接单中").contains("iv_cancel"));
		assertEquals("1001", addOrder.getInstance(94, "1003", true).getObject().get("Ordertaking"));
	}

	/** 抢单, 然后在我的配送单里提货、发货、确认送达 */
	@Test
	public void grabPickUpShipAndConfirm() {
		courier();
		// Puts a line in the cart, then places an order with call 24 and takes the new order id
		// from the reply.
		addOrder.getInstance(32, "1003", "13800000003", "2003", "1", "9.90");
		String id = (String) addOrder.getInstance(24, "1003", "6001", true).getObject().get("orderid");
		// Balance before the job, for the commission check at the end.
		double balance = Double.parseDouble((String) info("1003").get("balance"));
		Device d = open(ActCompetitionOrders.class, "orderId", id);
		until(d, "\"张小果\"");
		d.tap("iv_qiangdan");
		// Grabbing moves to ActMazaiOrder; polls up to 80 × 100 ms.
		for (int i = 0; i < 80 && !(d.top() instanceof ActMazaiOrder); i++)
			d.waitFor(100);
		until(d, "\"" + id + "\"");
		expand(d, id);
		d.tap("\"提货\"");
		until(d, "\"发货\"");
		d.tap("\"发货\"");
		d.waitFor(1000);
		// After shipping, the order leaves the current tab and turns up under the center tab.
		assertFalse(d.show().contains("\"" + id + "\""));
		d.tap("rb_my_order_center");
		until(d, "\"" + id + "\"");
		expand(d, id);
		d.tap("\"确认送达\"");
		d.waitFor(500);
		d.tap("rb_my_order_right");
		assertTrue(until(d, "\"" + id + "\"").contains("已完成"));
		// Call 55 reads the order detail; its status after confirmation is checked.
		assertEquals("出货完成", searchOrderDetail.getInstance(55, id, "1").get(0).getorderstatus());
		// A delivered order adds 5 to the courier's balance.
		assertEquals(balance + 5, Double.parseDouble((String) info("1003").get("balance")), 0.001);
	}

	static void expand(Device d, String id) {
		ExpandableListView lv = (ExpandableListView) d.top().findViewById(R.id.lv_list);
		int g = 0;
		// Walks the groups until one matches the order id; such a group must exist, or getGroup is
		// called past the end.
		while (!id.equals(((SendOrderBySrArr) lv.getExpandableListAdapter().getGroup(g)).getMyOrderItem().getorderid()))
			g++;
		// Clicking group g expands it so its action buttons show.
		d.item("lv_list", g);
	}

	/** 订单详情; 导航交给百度地图 (没装时改开网页), 查看收货人位置 */
	@Test
	public void orderDetailNavigationAndCustomerMap() {
		app().Latitude = "22.55";
		app().Longitude = "114.07";
		Device d = open(ActMazaiOrderView.class, "orderid", "9003");
		assertTrue(until(d, "\"麒麟西瓜\"").contains("\"出货进行中\""));
		d.tap("ll_guide");
		// With the map app installed, the intent targets its package. After the package is
		// removed, the same tap opens a web URL on that host instead.
		assertEquals("com.baidu.BaiduMap", d.outside.getPackage());
		shadowOf(d.app().getPackageManager()).deletePackage("com.baidu.BaiduMap");
		d.tap("ll_guide");
		assertEquals("api.map.baidu.com", d.outside.getData().getHost());
		d.tap("ll_view_location");
		LatLng p = markers(d).get(0).getPosition();
		// The customer marker is placed at the position stored for order 9003.
		assertEquals(22.545, p.latitude, 1e-6);
		assertEquals(114.085, p.longitude, 1e-6);
	}

	static List<Marker> markers(Device d) {
		// Markers on the current activity's map, in the order the screen added them.
		return ((MapView) d.top().findViewById(R.id.map)).getMap().getMapScreenMarkers();
	}

	/** 顾客看马仔位置: 马仔每次定位都上报 (73), 地图取回 (81) */
	@Test
	public void positionReportShownOnCourierMap() {
		courier();
		Device d = new Device().start(ActMain.class);
		// Each fix triggers a position report; call 81 is polled up to 5 s until the latitude
		// arrives.
		d.location(22.5612, 114.0733, "深圳市");
		String lat = "";
		for (int i = 0; i < 50 && !lat.startsWith("22.5612"); i++, d.waitFor(100))
			lat = searchSrPos.getInstance(81, "3001").get(0).getlatitude();
		assertEquals("22.5612", lat);
		d.start(new Intent(app(), ActMazaiLocation.class).putExtra("srId", "3001"));
		d.waitFor(1000);
		// 马仔的位置, 和顾客自己的定位
		assertEquals(22.5612, markers(d).get(0).getPosition().latitude, 1e-6);
		// The second marker is the customer's own position.
		assertEquals("我的位置", markers(d).get(1).getTitle());
	}

	/** 定位失败 (错误码不为 0) 不是位置: 不把 0,0 存下 */
	@Test
	public void failedFixIsNoPosition() {
		app().Latitude = "22.54";
		app().Longitude = "114.06";
		Device d = new Device().start(new Intent(app(), ActMazaiLocation.class).putExtra("srId", "3001"));
		d.waitFor(500);
		AMapLocation fail = new AMapLocation("gps");
		// Any nonzero error code marks the fix as failed; the app's stored coordinates must stay
		// as they were.
		fail.setErrorCode(12);
		((ActMazaiLocation) d.top()).onLocationChanged(fail);
		assertEquals("22.54", app().Latitude);
		assertEquals("114.06", app().Longitude);
	}

	@Test
	public void walletLedgerAndRatings() {
		courier();
		Device d = open(ActMazaiMenoy.class);
		// The withdrawable amount shown matches the backend balance.
		assertTrue(until(d, "可提现：" + info("1003").get("balance") + "元").contains("累计佣金"));
		d.tap("tv_menoy_list");
		assertTrue(until(d, "缴纳保证金").contains("500.00元"));
		d = open(ActMazaiCommentList.class);
		assertTrue(until(d, "送得很快，服务好").contains("服务5星 速度5星"));
	}

	/** 评价和流水翻到空的下一页: 列表到头, 不被空页盖住, 不一直转圈; 没有流水的人看到空页 */
	@Test
	public void emptyNextPageEndsRatingsAndLedger() {
		courier();
		Device d = open(ActMazaiCommentList.class);
		until(d, "送得很快，服务好");
		// Loading a next page that comes back empty must not blank the list or leave the loader
		// showing.
		d.tap("\"点击加载更多\"");
		d.waitFor(500);
		String s = d.show();
		assertTrue(s, s.contains("送得很快，服务好") && !s.contains("暂无评价") && !s.contains("加载"));
		d = open(ActDepositList.class);
		until(d, "缴纳保证金");
		d.tap("\"点击加载更多\"");
		d.waitFor(500);
		s = d.show();
		assertTrue(s, s.contains("缴纳保证金") && !s.contains("暂无明细") && !s.contains("加载"));
		// The refresh spinner must also be off.
		assertFalse(((SwipeRefreshLayout) d.find("swipe_container")).isRefreshing());
		// Customer 1001 has no ledger, so even the first page is empty.
		app().employeeno = "1001";
		d = open(ActDepositList.class);
		assertTrue(until(d, "暂无明细").contains("暂无明细"));
		assertFalse(((SwipeRefreshLayout) d.find("swipe_container")).isRefreshing());
	}
}
