/*
 * Measures a plain ListView and a MyListView, both fed the same 30-row adapter, under an exact
 * width and an unspecified height. That height spec is what a ScrollView passes to its children.
 * The check is that MyListView reports a height covering every row.
 */
package com.eltevan.fruitsshop.ctrl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltevan.fruitsshop.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 购物车的两个列表放在 ScrollView 中: MyListView 须量出全部行的高度 */
@RunWith(ShopTestRunner.class)
@Config(application = Application.class)
public class MyListViewTest {
	@Test
	public void measuresEveryRowInsideScrollView() {
		Context c = RuntimeEnvironment.getApplication();
		String[] rows = new String[30];
		java.util.Arrays.fill(rows, "苹果");
		ListView plain = new ListView(c);
		MyListView all = new MyListView(c, null);
		// Both lists get identical adapters and specs, so the plain list's measured height can be
		// taken as one row's height.
		for (ListView lv : new ListView[] { plain, all }) {
			lv.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, rows));
			// ScrollView 以 UNSPECIFIED 测量子控件
			lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		int row = plain.getMeasuredHeight();
		// There are 30 rows with dividers only between them, so the expected height is 30 × row +
		// 29 × divider.
		assertEquals(30 * row + 29 * all.getDividerHeight(), all.getMeasuredHeight());
	}
}
