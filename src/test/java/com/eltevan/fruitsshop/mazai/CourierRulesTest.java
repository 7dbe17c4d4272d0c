/*
 * Checks the rules that gate the courier screens. The session fields on the AppFruitsShop
 * singleton are set to different login states and srStatus values. Each hub entry then either
 * shows a dialog message (says) or opens a screen (opens). Other tests pin the clock to check the
 * 15th-of-month withdrawal rule, refuse amounts over the balance or not a number, and refuse a
 * grab of an order another courier holds.
 */
package com.eltevan.fruitsshop.mazai;

import static com.eltevan.fruitsshop.Device.until;
import static com.eltevan.fruitsshop.mazai.CourierJobsTest.app;
import static com.eltevan.fruitsshop.mazai.CourierJobsTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.sql.Timestamp;

/** 配送员工作所依的规则: 状态与类型、提现 (每月15日, 余额)、订单状态 */
@RunWith(ShopTestRunner.class)
public class CourierRulesTest {
	/**
	 * Taps a hub row and expects a dialog with msg, then backs out so the hub is on top for the
	 * next row.
	 */
	static void says(Device d, String row, String msg) {
		d.tap(row);
		String s = d.show();
		assertTrue(s, s.contains("dialog:") && s.contains(msg));
		d.back();
	}

	/**
	 * Taps a row, checks the class of the activity on top and backs out.
	 */
	static void opens(Device d, String row, Class<?> cls) {
		d.tap(row);
		assertEquals(cls, d.top().getClass());
		d.back();
	}

	@Test
	public void statusAndTypeGates() {
		// With no customer logged in, the row asks to log in.
		app().employeeno = "";
		Device d = CourierJobsTest.hub();
		says(d, "ll_my_mazai", "登录后可以申请做马仔或马夫");
		app().employeeno = "1010"; // 不是配送员: 服务器不改下面设的状态
		app().srStatus = "";
		says(d, "ll_my_qingdan", "您还没有申请做马仔");
		// With no status, the row opens the apply form.
		d.tap("ll_my_mazai");
		d.waitFor(500);
		// 马仔只有步行, 马夫是车
		d.tap("tv_car");
		String s = d.show();
		assertTrue(s, s.contains("步行") && !s.contains("面包车"));
		d.back();
		// Ticking cb_mafu switches which vehicle types the list offers.
		d.tap("cb_mafu");
		d.tap("tv_car");
		s = d.show();
		assertTrue(s, s.contains("电动车") && s.contains("面包车") && !s.contains("步行"));
		d.back();
		d.back();
		// 1000: under review; the my-courier row opens the status screen.
		app().srStatus = "1000";
		says(d, "ll_my_money", "您的申请正在审核中");
		opens(d, "ll_my_mazai", ActMazaiStatus.class);
		// 1001: approved, deposit still due.
		app().srStatus = "1001";
		says(d, "ll_my_order", "审核已通过，缴纳押金后即可抢单");
		// 1003: the job screens open.
		app().srStatus = "1003";
		opens(d, "ll_my_comment", ActMazaiCommentList.class);
		opens(d, "ll_my_qingdan", ActCompetition.class);
	}

	@Test
	public void withdrawOnlyOnThe15thAndWithinTheBalance() {
		CourierJobsTest.courier();
		// The clock is pinned to the 14th through SystemClock, which drives the date the money
		// screen sees.
		SystemClock.setCurrentTimeMillis(Timestamp.valueOf("2026-12-14 10:00:00").getTime());
		Device d = CourierJobsTest.open(ActMazaiMenoy.class);
		String balance = (String) info("1003").get("balance");
		until(d, "可提现：" + balance);
		says(d, "fl_apply", "每月15日才可以申请提现");
		// On the 15th the form opens, and the bank-card option shows the full balance.
		SystemClock.setCurrentTimeMillis(Timestamp.valueOf("2027-01-15 10:00:00").getTime());
		d.tap("fl_apply");
		d.tap("ll_bank_card");
		assertTrue(d.show().contains("\"" + balance + "元\""));
		d.tap("tv_bank_name");
		d.tap("\"中国工商银行\"");
		d.type("et_user_name", "李马仔");
		d.type("et_card_no", "6222020200099998888");
		// One more than the balance must be refused.
		d.type("et_menoy", String.valueOf(Double.parseDouble(balance) + 1));
		d.tap("iv_apply");
		assertTrue(d.show().contains("您的余额不足"));
		d.type("et_menoy", "50");
		d.tap("iv_apply");
		for (int i = 0; i < 50 && d.top() instanceof ActTixian; i++)
			d.waitFor(100);
		assertTrue(d.show().contains("提现申请已提交"));
		// The backend balance drops by exactly 50, and the ledger lists the entry as -50.00.
		assertEquals(Double.parseDouble(balance) - 50, Double.parseDouble((String) info("1003").get("balance")), 0.001);
		d.tap("tv_menoy_list");
		assertTrue(until(d, "\"提现\"").contains("-50.00元"));
	}

	/** 金额不是数字 (单独的小数点) 或余额没带来时, 提示而不崩溃 */
	@Test
	public void withdrawAmountThatIsNoNumberOrNoBalance() {
		CourierJobsTest.courier();
		Device d = CourierJobsTest.open(ActTixian.class);
		d.tap("ll_zhifubao");
		d.type("et_zhifubao_name", "limazai@example.com");
		d.type("et_zfb_name", "李马仔");
		// A lone decimal point is not a number, so the screen asks for an amount instead of
		// throwing.
		d.type("et_tx_menoy", ".");
		d.tap("iv_tx_apply");
		assertTrue(d.show().contains("请输入提现金额"));
		// The screen was opened without a balance extra, so even 5 counts as over the balance.
		d.type("et_tx_menoy", "5");
		d.tap("iv_tx_apply");
		assertTrue(d.show().contains("您的余额不足"));
	}

	/** 已被别的配送员接走的订单抢不到 */
	@Test
	public void grabFailsOnAnotherCouriersOrder() {
		CourierJobsTest.courier();
		// Order 9009 is already held by another courier.
		Device d = CourierJobsTest.open(ActCompetitionOrders.class, "orderId", "9009");
		until(d, "iv_qiangdan");
		d.tap("iv_qiangdan");
		assertTrue(until(d, "很遗憾，抢单失败").contains("很遗憾，抢单失败"));
	}
}
