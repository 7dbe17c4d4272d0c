/*
 * Checks the money screens of shop 3002, which @Before sets as srid and identity number before
 * each test. The static helpers read the balance, the card count and the last withdrawal straight
 * from the server. They also fill the Alipay form, or walk the bank form up to choosing the card
 * ending 5678. ShopOrdersTest supplies tap and serverDown. tap returns the next toast, which
 * carries each validation or success message. serverDown runs a block with the server stopped. The
 * tests check withdrawals against the balance, adding and deleting cards, bill listing and paging,
 * and behaviour while the server is down.
 */
package com.eltevan.fruitsshop.shop;

import static com.eltevan.fruitsshop.Device.until;
import static com.eltevan.fruitsshop.shop.ShopOrdersTest.serverDown;
import static com.eltevan.fruitsshop.shop.ShopOrdersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.adapter.BandListtAdapter;
import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.api.cs.addSrBank;
import com.eltevan.fruitsshop.api.cs.assignOrder;
import com.eltevan.fruitsshop.api.cs.searchSrWarehouseBalance;
import com.eltevan.fruitsshop.api.cs.searchWarehouseBankList;
import com.eltevan.fruitsshop.api.vo.WarehouseBankItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** 商家(srid 3002)的提现、银行卡和帐单 */
@RunWith(ShopTestRunner.class)
public class ShopMoneyTest {
	/**
	 * The same number serves as the shop's stored identity and as the value typed into forms; the
	 * screens compare the two.
	 */
	static final String ID = "440304198508080022";

	@Before
	public void shop() {
		AppFruitsShop.getInstance().srid = "3002";
		AppFruitsShop.getInstance().identifyid = ID;
	}

	static double balance() {
		// Parses the saleno of the first row from query 113 as the balance; an empty result or
		// non-numeric text throws.
		return Double.parseDouble(searchSrWarehouseBalance.getInstance(113, "3002").get(0).getSaleno());
	}

	static int cards() {
		return searchWarehouseBankList.getInstance(114, "3002").size();
	}

	/** 服务器最后一条提现记录 */
	static Map<String, String> lastWithdraw() throws Exception {
		List<Map<String, String>> l = Device.table("withdraw");
		// Takes the last row of the withdraw table, so call it right after a submission; on an
		// empty table get(-1) throws.
		return l.get(l.size() - 1);
	}

	/** 支付宝提现界面, 余额到了后填好账号、户名和金额 */
	static Device alipayForm(String amount) {
		Device device = new Device().start(ActZhifubaoTixian.class);
		// Waits for text ending in the currency suffix, which marks the balance as loaded before
		// fields are filled.
		until(device, "元\"");
		device.type("et_zhifubao_name", "shop@alipay.example");
		device.type("et_zfb_name", "鲜果铺");
		device.type("et_tx_menoy", amount);
		return device;
	}

	/** 银行卡提现: 填姓名、身份证号和金额, 下一步, 选尾号 5678 的卡 */
	static void toBankCard(Device device, String amount) {
		device.type("et_user_name", "鲜果铺");
		device.type("et_idcard_no", ID);
		device.type("et_tx_menoy", amount);
		device.tap("iv_tx_apply");
		device.tap("tv_select_bank");
		until(device, "尾号5678");
		// Takes the first card row, which the until call above has already shown as the card
		// ending 5678.
		device.item("listview", 0);
	}

	@Test
	public void bankWithdrawalLowersTheBalance() throws Exception {
		double before = balance();
		Device device = new Device().start(ActShopResult.class);
		// Formats the balance the way the screen shows it, for example 120.5 becomes "120.50元".
		until(device, String.format("\"%.2f元\"", before));
		toBankCard(device, "20");
		assertTrue(device.show().contains("\"中国工商银行(5678)\""));
		assertEquals("提现申请已提交", tap(device, "iv_send"));
		// The server balance must fall by exactly the amount, for example from 120.50 to 100.50,
		// within 0.001.
		assertEquals(before - 20, balance(), 0.001);
		// Each lastWithdraw call reads the table again; all three read the same row because
		// nothing is submitted in between.
		assertEquals("1002 6222020200012345678 20", lastWithdraw().get("withdrawtype") + " " + lastWithdraw().get("bankno") + " " + lastWithdraw().get("amount"));
	}

	@Test
	public void alipayWithdrawalGoesToTheAccountGiven() throws Exception {
		double before = balance();
		Device device = alipayForm("10");
		assertEquals("提现申请已提交", tap(device, "iv_tx_apply"));
		assertEquals(before - 10, balance(), 0.001);
		Map<String, String> w = lastWithdraw();
		assertEquals("1001 shop@alipay.example 鲜果铺", w.get("withdrawtype") + " " + w.get("zfbid") + " " + w.get("accountname"));
	}

	@Test
	public void bankCardIsAddedAfterTheIdCheckAndDeleted() {
		int before = cards();
		Device device = new Device().start(ActBankList.class);
		until(device, "尾号5678");
		device.tap("btn_add_bank");
		device.waitFor(1000);
		device.type("et_user_name", "鲜果铺");
		device.tap("tv_sel_bank");
		// Picks the third bank in the dialog; the check below expects that bank's name on the new
		// card.
		device.item("lv_dialog_list", 2);
		device.type("et_bank_no", "6225880012349876");
		// With all card fields filled, apply moves on to the identity step instead of showing a
		// toast.
		device.tap("iv_tx_apply");
		device.type("et_idcard_no", ID);
		assertEquals("添加成功", tap(device, "iv_next"));
		assertTrue(until(device, "尾号9876").contains("\"招商银行\""));
		assertEquals(before + 1, cards());

		device.tap("tv_add");// 编辑: 每行显示删除图标
		ListView lv = (ListView) device.find("listview");
		// Only rows currently laid out are visited; in the matching row, child 0 is the delete
		// icon that edit mode shows.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View no = lv.getChildAt(i).findViewById(R.id.tv_card_no);
			if (no != null && "尾号9876".equals(((TextView) no).getText().toString()))
				((ViewGroup) lv.getChildAt(i)).getChildAt(0).performClick();
		}
		device.waitFor(200);
		// Confirms the delete dialog; the card must then vanish from the screen and the server
		// count must return to before.
		tap(device, "\"确定\"");
		device.waitFor(500);
		assertFalse(device.show().contains("尾号9876"));
		assertEquals(before, cards());
	}

	@Test
	public void recycledRowShowsTheLogoOfItsCard() {
		// Only logo has an image URL, so plain's row must hide its logo and logo's row must show
		// one.
		WarehouseBankItem plain = new WarehouseBankItem(), logo = new WarehouseBankItem();
		plain.setbankname("招商银行");
		logo.setbankname("中国工商银行");
		logo.setimgurl("http://appd.shop.example:7002/jtvshop/images/red.png");
		BandListtAdapter a = new BandListtAdapter(RuntimeEnvironment.getApplication(), new ArrayList<WarehouseBankItem>(Arrays.asList(plain, logo)));
		View row = a.getView(0, null, null);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_logo).getVisibility());
		row = a.getView(1, row, null);// 没有图标的那行被重用
		// A reused row must turn its logo visible again rather than keep the INVISIBLE state of
		// the row it came from.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_logo).getVisibility());
	}

	@Test
	public void billsListIncomeAndWithdrawals() {
		// A delivery order passes through assignOrder codes 69 and 108 for shop 3002, after which
		// its 9.90 must show as bill income.
		String id = ShopOrdersTest.order("1005");
		assignOrder.getInstance(69, id, "3002");
		assignOrder.getInstance(108, id, "3002");
		// Records a 1.23 bank withdrawal, which the second tab must list as pending.
		addFeedback.getInstance(75, "3002", "1.23", "1002", "鲜果铺", "中国工商银行", "6222020200012345678", "", ID, "鲜果铺");
		Device device = new Device().start(ActBillList.class);
		assertTrue(until(device, "订单" + id).contains("\"订单" + id + "，金额9.90元\""));
		device.tap("rb_my_order_center");
		assertTrue(until(device, "+1.23元").contains("\"提现到银行卡(待处理)\""));
	}

	@Test
	public void addingACardNeedsItsFieldsAndTheReservedIdCard() {
		int before = cards();
		Device device = new Device().start(ActAddBank.class);
		device.waitFor(1000);
		// Validation runs in a fixed order: name, bank, card number, then the identity check, each
		// toast naming the first missing field.
		assertEquals("请输入开户人姓名", tap(device, "iv_tx_apply"));
		device.type("et_user_name", "鲜果铺");
		assertEquals("请选择开户银行", tap(device, "iv_tx_apply"));
		device.tap("tv_sel_bank");
		device.item("lv_dialog_list", 0);
		assertEquals("请输入银行卡卡号", tap(device, "iv_tx_apply"));
		device.type("et_bank_no", "6222000011112222");
		device.tap("iv_tx_apply");
		// The stored identity number is shown masked, with only its first four and last four
		// characters.
		assertTrue(device.show().contains("\"4403**********0022\""));
		device.type("et_idcard_no", "440304198508080023");
		assertEquals("跟预留的身份证号不一致，请重新输入", tap(device, "iv_next"));
		// The mismatched identity number stops the add, so the server count is unchanged.
		assertEquals(before, cards());
	}

	@Test
	public void withdrawalsStayWithinTheBalance() {
		// Checks in turn: a wrong identity number, the malformed amount ".", one cent over the
		// balance, then exactly the balance; for example, with 100.00, "100.01" is refused and
		// "100.0" passes.
		double before = balance();
		Device device = new Device().start(ActShopResult.class);
		until(device, String.format("\"%.2f元\"", before));
		device.type("et_user_name", "鲜果铺");
		device.type("et_idcard_no", "440304198508080023");
		device.type("et_tx_menoy", "1");
		assertEquals("输入的身份证号有误,请重新输入", tap(device, "iv_tx_apply"));
		device.type("et_idcard_no", ID);
		device.type("et_tx_menoy", ".");
		assertEquals("请输入正确的提现金额", tap(device, "iv_tx_apply"));
		device.type("et_tx_menoy", String.format("%.2f", before + 0.01));
		assertEquals("提现金额不能大于可提现余额", tap(device, "iv_tx_apply"));
		device.type("et_tx_menoy", String.valueOf(before));// 全部余额可提
		device.tap("iv_tx_apply");
		// The next step's et_tx field appearing shows that the full balance was accepted.
		assertTrue(device.show().contains("et_tx EditText"));

		device = new Device().start(ActZhifubaoTixian.class);
		until(device, "元\"");
		device.type("et_zhifubao_name", "shop@alipay.example");
		device.type("et_zfb_name", "鲜果铺");
		device.type("et_tx_menoy", ".");
		assertEquals("请输入正确的提现金额", tap(device, "iv_tx_apply"));
		device.type("et_tx_menoy", String.format("%.2f", before + 0.01));
		// The Alipay form refuses the same over-balance amount with its own message.
		assertEquals("您的余额不足", tap(device, "iv_tx_apply"));
		// 服务器也不让超过余额
		addFeedback.getInstance(75, "3002", String.valueOf(before + 1), "1001", "鲜果铺", "", "", "x", "", "");
		// The server rejected the direct over-balance request, so the balance is unchanged.
		assertEquals(before, balance(), 0.001);
	}

	@Test
	public void withdrawalScreensOpenAndSubmitWhileTheServerIsDown() {
		// An array lets the lambda assign the devices that the code after it goes on using.
		Device[] d = new Device[3];
		// All three screens must open with the server stopped; ActShopResult then has no balance
		// to compare against.
		serverDown(() -> {
			d[0] = new Device().start(ActBankList.class);
			d[1] = new Device().start(ActZhifubaoTixian.class);
			d[2] = new Device().start(ActShopResult.class);
			d[2].waitFor(500);
		});
		d[2].type("et_user_name", "鲜果铺");
		d[2].type("et_idcard_no", ID);
		d[2].type("et_tx_menoy", "1");
		assertEquals("提现金额不能大于可提现余额", tap(d[2], "iv_tx_apply"));// 没取到余额

		double before = balance();
		Device alipay = alipayForm("1");
		Device bank = new Device().start(ActShopResult.class);
		until(bank, "元\"");
		toBankCard(bank, "1");
		// Submits both forms while the server is down; each form must keep its typed amount, and
		// the balance must not move.
		serverDown(() -> {
			alipay.tap("iv_tx_apply");
			bank.tap("iv_send");
			bank.waitFor(500);
		});
		assertTrue(alipay.show().contains("et_tx_menoy EditText \"1\""));
		assertTrue(bank.show().contains("et_tx EditText \"1\""));
		assertEquals(before, balance(), 0.001);
	}

	@Test
	public void aCardTappedAfterAnEmptyReloadIsTheOneShown() {
		// Overrides the @Before srid with 3001 for this test only.
		AppFruitsShop.getInstance().srid = "3001";
		addSrBank.getInstance(116, "3001", "招商银行", "李马仔", "6225880000001111");
		Device device = new Device().start(ActBankList.class);
		until(device, "尾号1111");
		addSrBank.getInstance(117, searchWarehouseBankList.getInstance(114, "3001").get(0).getsrbankid());// 在别处删掉
		device.tap("btn_add_bank");
		device.waitFor(500);
		device.back();// 回到列表重新加载: 没有卡了, 列表照旧
		device.waitFor(500);
		Activity list = device.top();
		device.item("listview", 0);
		// The reload came back empty and left the shown rows in place, so the tapped row must
		// still return the card the user saw.
		assertEquals("6225880000001111", shadowOf(list).getResultIntent().getStringExtra("bankno"));
	}

	@Test
	public void billsLoadToTheEndAndAnEmptyListSaysSo() {
		Device device = new Device().start(ActBillList.class);
		until(device, "点击加载更多");
		// Taps load-more at most 10 times while the prompt is shown, which bounds the loop if
		// paging never ends.
		for (int i = 0; i < 10 && device.show().contains("\"点击加载更多\""); i++) {
			device.tap("\"点击加载更多\"");
			device.waitFor(500);
		}
		// At the end, neither the prompt nor the loading text remains.
		assertFalse(device.show().contains("加载"));
		device.tap("rb_my_order_center");// 提现明细从头再取
		assertTrue(until(device, "提现到").contains("\"点击加载更多\""));

		AppFruitsShop.getInstance().srid = "3009";// 还没有帐单的商家
		device = new Device().start(ActBillList.class);
		assertTrue(until(device, "暂无数据").contains("\"暂无数据\""));
	}
}
