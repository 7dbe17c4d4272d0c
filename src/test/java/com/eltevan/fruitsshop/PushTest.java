/*
 * Sends JSON push messages into the app through Device.push and checks what they cause: which
 * activity opens, which dialog appears and which notifications are posted. The type_code in
 * custom_content picks the handling: 1001 opens a web page, 1002 a new order, 1003 and 1004
 * comments, and 1005 only posts a notification. courier() builds a logged-in courier from session
 * fields and prefs. start() walks from ActIntro to ActMain. bar() lists the posted notifications
 * as "text -> activity" lines. exit() backs out of every activity, so a test can repeat a push
 * while the app is not in front.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.eltevan.fruitsshop.api.cs.chkMobileLogin;
import com.eltevan.fruitsshop.api.cs.searchCustomerInfo;
import com.eltevan.fruitsshop.shop.ActPeisongOrder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 推送 (FruitsShopMessageReceiver) */
@RunWith(ShopTestRunner.class)
public class PushTest {
	/**
	 * A new-order tail with no warehouseid. The warehouse test shows 4002 is refused, while 4001
	 * and a missing warehouseid both reach the courier.
	 */
	static final String ANY = ",\"orderid\":\"9008\",\"ispreorder\":\"1001\"";
	Device d = new Device();
	AppFruitsShop app = AppFruitsShop.getInstance();

	/** 本进程里登录过的马仔 3001 (福田仓, 步行) */
	void courier() {
		// The receiver reads these prefs: the warehouse test sets user_status to 1001 so order
		// pushes are ignored, then back to 1003 so they are accepted.
		app.employeeno = "1003";
		app.PhoneNumber = "13800000003";
		for (String kv : "employeeno:1003 user_password:123456 user_status:1003 delivertype:1001 warehouseid:4001".split(" "))
			app.setPrefString(kv.split(":")[0], kv.split(":")[1]);
	}

	/** 从启动页进入首页 */
	void start() {
		d.start(ActIntro.class);
		// Waits up to 100 times 100 ms, about 10 s, for ActMain.
		for (int i = 0; i < 100 && !(d.top() instanceof ActMain); i++)
			d.waitFor(100);
	}

	void push(String type, String more) {
		// more is appended after the type_code member, so it must be empty or start with a comma.
		// The description "消息"+type lets bar() and dialogs show which code was sent.
		d.push("{\"title\":\"标题\",\"description\":\"消息" + type + "\",\"custom_content\":{\"type_code\":\"" + type + "\"" + more + "}}");
	}

	List<Notification> notes() {
		return shadowOf((NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static String target(Notification n) {
		// Gives the target relative to the package, for example ".ActWebView" or
		// ".shop.ActPeisongOrder".
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName();
	}

	/** 通知栏: 每条 "文字 -> 点开的界面" */
	String bar() {
		String s = "";
		for (Notification n : notes())
			s += n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> " + target(n) + "\n";
		return s;
	}

	void exit() {
		// Stops after 9 backs even if activities remain, and confirms the exit dialog whenever one
		// appears.
		for (int i = 0; i < 9 && d.top() != null; i++) {
			d.back();
			if (d.dialog() != null)
				d.tap("\"确定\"");// 退出水果商城
		}
	}

	@Test
	public void bindLogsInAgainWithTheNewChannel() {
		// Puts old channel values into the server record first, so the test only passes if the
		// login made at start replaced them with app.channelid.
		chkMobileLogin.getInstance(20, "13800000003", "123456", "old", "old");
		courier();
		start();
		String got = "";
		// The wait sits in the update clause, so the first read happens at once.
		for (int i = 0; i < 50 && !app.channelid.equals(got); i++, d.waitFor(100))
			got = searchCustomerInfo.getInstance(43, "1003").getString("channelid");
		assertEquals(app.channelid, got);
	}

	@Test
	public void newOrderOpensTheDeliveryListOrWaitsForTheNextStart() {
		courier();
		start();
		push("1002", ANY);
		// With the app in front, a new-order push opens the delivery list showing order 9008.
		assertTrue(until(d, "\"9008\"").contains("activity: ActPeisongOrder"));
		exit();
		push("1002", ANY);
		// With the app closed, the same push keeps only the order id in the "orderId" pref.
		assertEquals("9008", app.getPrefString("orderId"));
		until(d, "配送列表");
		assertTrue(d.top() instanceof ActPeisongOrder);
		// Once the delivery list has come up, the pref is emptied, so the saved order opens it
		// only once.
		assertEquals("", app.getPrefString("orderId"));
	}

	@Test
	public void webPushOpensThePage() {
		start();
		push("1001", ",\"type_content\":\"http://app.fruitshop.example:7002/jtvshop/share.html\"");
		assertTrue(d.top() instanceof ActWebView);
		assertEquals("http://app.fruitshop.example:7002/jtvshop/share.html",
				shadowOf((WebView) d.top().findViewById(R.id.webview)).getLastLoadedUrl());
		// Besides opening the page, the push posts exactly one notification that points at
		// ActWebView.
		assertEquals("消息1001 -> .ActWebView\n", bar());
	}

	@Test
	public void commentPushAsksThenShowsTheComment() throws Exception {
		courier();
		start();
		push("1003", ",\"orderid\":\"7001\"");
		assertTrue(d.show().contains("\"消息1003\""));
		d.tap("\"查看\"");
		// Tapping "查看" in the dialog opens ActPushSubComment with the comment text.
		assertTrue(until(d, "今天的阳光玫瑰葡萄很甜").contains("activity: ActPushSubComment"));
		d.back();
		push("1003", ",\"orderid\":\"7001\"");
		// A second 1003 brings the dialog back. The 1004 posts a notification aimed at
		// ActPushSubComment, and the test then dismisses the dialog and fires that notification's
		// PendingIntent.
		push("1004", ",\"orderid\":\"7001\"");
		assertTrue(bar(), bar().contains("消息1004 -> .ActPushSubComment"));
		d.tap("\"取消\"");
		for (Notification n : notes())
			if (target(n).equals(".ActPushSubComment"))
				n.contentIntent.send();
		d.sync();
		assertTrue(until(d, "今天的阳光玫瑰葡萄很甜").contains("activity: ActPushSubComment"));
	}

	@Test
	public void otherPushesNotifyToTheSplash() {
		start();
		push("1005", "");
		// Code 1005 leaves ActMain on top and only posts a notification leading to ActIntro.
		assertTrue(d.top() instanceof ActMain);
		assertEquals("消息1005 -> .ActIntro\n", bar());
	}

	@Test
	public void notificationClickOpensTheListOrTheApp() {
		start();
		// A notification click whose title is "新订单" opens the delivery list while the app runs,
		// and ActIntro once the app has been exited.
		Intent click = new Intent(PushMessageReceiver.ACTION_CLICK).putExtra("title", "新订单");
		PushManager.deliver(d.app(), click);
		d.waitFor(0);
		assertTrue(d.top() instanceof ActPeisongOrder);
		exit();
		PushManager.deliver(d.app(), click);
		d.waitFor(0);
		assertTrue(d.top() instanceof ActIntro);
	}

	@Test
	public void pushDetailOpens() {
		assertTrue(d.start(ActPushDetail.class).show().contains("tv_title TextView \"推送消息\""));
	}

	@Test
	public void newOrdersReachOnlyApprovedCouriersOfTheirWarehouseAndKind() {
		courier();
		start();
		// Three pushes that must be ignored: the wrong warehouse (4002 against the courier's
		// 4001), ispreorder 1002, and a courier whose user_status is 1001.
		push("1002", ",\"orderid\":\"9008\",\"warehouseid\":\"4002\",\"ispreorder\":\"1001\"");
		push("1002", ",\"orderid\":\"9008\",\"ispreorder\":\"1002\"");
		app.setPrefString("user_status", "1001");
		push("1002", ANY);
		assertTrue(d.top() instanceof ActMain);
		app.setPrefString("user_status", "1003");
		push("1002", ",\"orderid\":\"9008\",\"warehouseid\":\"4001\",\"ispreorder\":\"1001\"");
		push("1002", ANY);
		assertTrue(d.top() instanceof ActPeisongOrder);
		// Two stack entries mean ActMain plus one delivery list: the second accepted push did not
		// stack another.
		assertEquals(2, d.stack.size());
		// Exactly one notification, and it carries the title rather than the description.
		assertEquals("标题 -> .shop.ActPeisongOrder\n", bar());
	}

	@Test
	public void commentPushesNeedALogin() {
		// No one is logged in here: the comment push shows no dialog and posts nothing.
		start();
		push("1003", ",\"orderid\":\"7001\"");
		assertTrue(d.top() instanceof ActMain);
		assertFalse(d.show().contains("消息1003"));
		assertTrue(notes().isEmpty());
	}
}
