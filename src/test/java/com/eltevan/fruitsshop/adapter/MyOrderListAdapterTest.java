/*
 * Builds single-order MyOrderArr groups from a space-separated spec and renders them with
 * MyOrderListAdapter.getView. It reads the status link and the visible panel buttons from the
 * row's ViewHolder. Further tests check that a recycled convertView keeps nothing from its earlier
 * order, that a group without items still renders, and that MyOrderProductListAdapter resets the
 * comment label.
 */
package com.eltevan.fruitsshop.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;
import com.eltevan.fruitsshop.api.vo.MyOrderItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** 订单状态决定一行显示的状态链接和按钮 */
@RunWith(ShopTestRunner.class)
public class MyOrderListAdapterTest {

	/** 一个订单: 配送方式 状态 支付状态 预订单 已评马仔 已申请售后 货到付款额 */
	public static MyOrderArr order(String spec) {
		// Fields by index: 0 deliverymode, 1 orderstatus, 2 paymentstatus, 3 ispreorder, 4
		// issrcomment, 5 isservices, 6 an amount used as order, pay and COD amount. A spec with
		// fewer than 7 fields throws ArrayIndexOutOfBoundsException.
		String[] f = spec.split(" ");
		MyOrderItem i = new MyOrderItem();
		i.setorderid("1");
		i.setitemid("1");
		i.setsaleno("2001");
		i.setimageurl("");
		i.setorderqty("1");
		i.setorderamount(f[6]);
		i.setcarriage("0");
		i.setbonusbalance("0");
		i.setpayamount(f[6]);
		i.setcodamount(f[6]);
		i.setcreateddate("2026-12-01 10:00:00");
		i.setdeliverymode(f[0]);
		i.setorderstatus(f[1]);
		i.setpaymentstatus(f[2]);
		i.setispreorder(f[3]);
		i.setissrcomment(f[4]);
		i.setisservices(f[5]);
		// Only the order-accepted status gets no courier id; every other status gets 3001.
		i.setsr(f[1].equals("订单受理") ? "" : "3001");
		MyOrderArr a = new MyOrderArr();
		a.getMyOrders().add(i);
		return a;
	}

	/** 状态链接|面板上可见的文字 */
	static String row(String tab, String spec) {
		Context c = RuntimeEnvironment.getApplication();
		// tab selects the list: "0" in progress, "1" completed, "2" cancelled, as the cases below
		// use them.
		View v = new MyOrderListAdapter(c, new ArrayList<MyOrderArr>(Arrays.asList(order(spec))), tab, null).getView(0, null, new FrameLayout(c));
		MyOrderListAdapter.ViewHolder h = (MyOrderListAdapter.ViewHolder) v.getTag();
		// Builds "link|buttons" from the link text, then the text of every visible panel child,
		// but only when the panel itself is visible. A bare "|" means no link and no buttons.
		StringBuilder s = new StringBuilder(h.tvStatus.getText()).append('|');
		ViewGroup p = h.llPannel;
		for (int i = 0; p.getVisibility() == View.VISIBLE && i < p.getChildCount(); i++)
			if (p.getChildAt(i).getVisibility() == View.VISIBLE)
				s.append(((TextView) p.getChildAt(i)).getText()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void orderStateDecidesTheButtons() {
		// 进行中: 未接单未付款可取消、去支付; 仓库配送有货到付款额时改支付方式; 已出货不能再动; 商铺预订单只标明
		assertEquals("点击查看配送位置|取消订单 去支付", row("0", "1003 订单受理 3202 N N N 10"));
		// For delivery mode 1005 the COD amount decides it: 10 gives the change-payment button, 0
		// gives the pay button (next line).
		assertEquals("|取消订单 修改支付方式", row("0", "1005 订单受理 3202 N N N 10"));
		assertEquals("|取消订单 去支付", row("0", "1005 订单受理 3202 N N N 0"));
		assertEquals("查看自提点|取消订单 去支付", row("0", "1004 订单受理 3202 N N N 10"));
		assertEquals("点击查看配送员位置|", row("0", "1003 出货指示 3202 N N N 10"));
		assertEquals("|批发预订单", row("0", "1001 订单受理 3202 Y N N 10"));
		// 已完成: 申请售后, 马仔配送且未评价马仔时评价马仔; 已申请售后看进程
		assertEquals("点击查看配送员位置|申请售后 评价马仔", row("1", "1003 出货完成 3205 N N N 10"));
		assertEquals("点击查看配送员位置|售后进程", row("1", "1003 出货完成 3205 N Y Y 10"));
		assertEquals("点击查看物流信息|申请售后", row("1", "1001 出货完成 3205 N N N 10"));
		// 已取消: 什么都不能做
		assertEquals("|", row("2", "1003 订单取消 3202 N N N 10"));
	}

	/** 回收的行换成已取消的订单: 订单号和商品不能再点; 未评价的商品不显示上一行的"已评价" */
	@Test
	public void aRecycledRowShowsOnlyItsOwnOrder() {
		Context c = RuntimeEnvironment.getApplication();
		MyOrderListAdapter a = new MyOrderListAdapter(c, new ArrayList<MyOrderArr>(Arrays.asList(order("1003 出货完成 3205 N N N 10"),
				order("1003 订单取消 3202 N N N 10"))), "0", null);
		View v = a.getView(0, null, new FrameLayout(c));
		// Row 0, a completed order, is recycled into row 1, a cancelled one, so its listeners must
		// be gone.
		MyOrderListAdapter.ViewHolder h = (MyOrderListAdapter.ViewHolder) a.getView(1, v, new FrameLayout(c)).getTag();
		assertFalse(h.tvOrderId.hasOnClickListeners());
		assertNull(h.lvList.getOnItemClickListener());

		ArrayList<MyOrderItem> items = new ArrayList<MyOrderItem>(order("1003 出货完成 3205 N N N 10").getMyOrders());
		items.addAll(order("1003 出货完成 3205 N N N 10").getMyOrders());
		items.get(0).setiscomment("Y");
		items.get(1).setiscomment("N");
		MyOrderProductListAdapter p = new MyOrderProductListAdapter(c, items, "1", 0);
		v = p.getView(0, null, new FrameLayout(c));
		MyOrderProductListAdapter.ViewHolder ph = (MyOrderProductListAdapter.ViewHolder) v.getTag();
		// Item 0 is commented ("Y"); the same view reused for item 1 ("N") must switch back to the
		// plain label.
		assertEquals("已评价", ph.tvComment.getText().toString());
		p.getView(1, v, new FrameLayout(c));
		assertEquals("评价", ph.tvComment.getText().toString());
	}

	/** 没有商品行(表头)的订单组也得到一行, 下一行照常显示日期 */
	@Test
	public void aGroupWithoutItemsStillGetsARow() {
		Context c = RuntimeEnvironment.getApplication();
		// The first group is an empty MyOrderArr with no items at all.
		MyOrderListAdapter a = new MyOrderListAdapter(c, new ArrayList<MyOrderArr>(Arrays.asList(new MyOrderArr(), order("1003 订单受理 3202 N N N 10"))), "0",
				null);
		assertNotNull(a.getView(0, null, new FrameLayout(c)));
		MyOrderListAdapter.ViewHolder h = (MyOrderListAdapter.ViewHolder) a.getView(1, null, new FrameLayout(c)).getTag();
		// The date bar of the next row must still show.
		assertEquals(View.VISIBLE, h.llDate.getVisibility());
	}
}
