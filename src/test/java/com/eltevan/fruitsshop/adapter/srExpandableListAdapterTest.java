/*
 * Builds two delivery orders, 900 in status 出货指示 and 901 in 等待收货, and renders them with
 * srExpandableListAdapter. It checks the group's order id and status, the "x2" count in the
 * child's inner product list, and the action button label. The fourth constructor argument
 * switches the labels. With 66 the button reads 提货 or 发货 by order status. With 77 the group status
 * of order 901 reads 导航 and its button reads 确认送达.
 */
package com.eltevan.fruitsshop.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrArr;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** 配送员订单: 组头显示订单, 子项列出商品并按状态给出提货/发货/确认送达 */
@RunWith(ShopTestRunner.class)
public class srExpandableListAdapterTest {
	@Test
	public void bindsOrderAndPicksActionByStatus() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<SendOrderBySrArr> orders = new ArrayList<SendOrderBySrArr>();
		for (String status : new String[] { "出货指示", "等待收货" }) {
			SendOrderBySrItem item = new SendOrderBySrItem();
			// Ids come from the list size, so the orders are "900" and "901".
			item.setorderid("90" + orders.size());
			item.setsalename("海南香蕉");
			item.setorderqty("2");
			item.setco_orderstatus(status);
			SendOrderBySrArr arr = new SendOrderBySrArr();
			arr.getMyOrders().add(item);
			orders.add(arr);
		}
		FrameLayout parent = new FrameLayout(a);
		srExpandableListAdapter pending = new srExpandableListAdapter(a, orders, "", 66, null);
		View group = pending.getGroupView(0, false, null, parent);
		assertEquals("900", ((TextView) group.findViewById(R.id.tv_orderid)).getText().toString());
		assertEquals("出货指示", ((TextView) group.findViewById(R.id.tv_status)).getText().toString());
		View child = pending.getChildView(0, 0, true, null, parent);
		assertEquals("提货", ((Button) child.findViewById(R.id.btn_pay)).getText().toString());
		// The child's lv_list has its own adapter for product rows; an orderqty of "2" appears as
		// "x2".
		View row = ((ListView) child.findViewById(R.id.lv_list)).getAdapter().getView(0, null, parent);
		assertEquals("x2", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		child = pending.getChildView(1, 0, true, null, parent);
		assertEquals("发货", ((Button) child.findViewById(R.id.btn_pay)).getText().toString());
		// Same orders with the other mode value, so only the mode changes the labels.
		srExpandableListAdapter shipped = new srExpandableListAdapter(a, orders, "", 77, null);
		assertEquals("导航", ((TextView) shipped.getGroupView(1, false, null, parent).findViewById(R.id.tv_status)).getText().toString());
		assertEquals("确认送达", ((Button) shipped.getChildView(1, 0, true, null, parent).findViewById(R.id.btn_pay)).getText().toString());
	}
}
