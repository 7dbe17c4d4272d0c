/*
 * Tests the ranking tab of the main screen. Tapping the price tab once gives one ordering, and
 * tapping it again reverses it. first and price find the ranking fragment as the first fragment of
 * the top activity. Within it they find the child whose "id" argument is "1". Other tests check
 * that a relayout during re-sorting does no harm and that an empty next page ends paging.
 */
package com.eltevan.fruitsshop.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.widget.SwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 排行页签, 再点"价格"切换升降序 */
@RunWith(ShopTestRunner.class)
public class RankFragmentTest {
	Device d = new Device();

	/**
	 * Waits 1.5 s for loading, then returns the first sale name in the price child's list; it
	 * returns null when no child has id "1".
	 */
	String first() {
		d.waitFor(1500);
		// Assumes the ranking fragment is the first one the activity's fragment manager holds
		// after rb_rank is tapped.
		Fragment rank = ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments().get(0);
		for (Fragment f : rank.getChildFragmentManager().getFragments())
			if ("1".equals(f.getArguments().getString("id")))
				return ((RankListFragment) f).alSaleInfo.get(0).getSalename();
		return null;
	}

	@Test
	public void priceTabSortsBothWays() {
		d.start(ActMain.class);
		d.tap("rb_rank");
		d.tap("rb_price");
		assertEquals("红富士苹果", first());
		// The second tap on the same tab reverses the order, so the opposite end of the price
		// range comes first.
		d.tap("rb_price");
		assertEquals("智利车厘子", first());
	}

	/**
	 * Same lookup as first, but without waiting, so the list view can be taken right after the
	 * tap.
	 */
	RankListFragment price() {
		Fragment rank = ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments().get(0);
		for (Fragment f : rank.getChildFragmentManager().getFragments())
			if ("1".equals(f.getArguments().getString("id")))
				return (RankListFragment) f;
		return null;
	}

	/** 换序后等 800 ms 再取, 其间列表重新布局(如高度改变)也不出错 */
	@Test
	public void listLaysOutWhileResorting() {
		d.start(ActMain.class);
		d.tap("rb_rank");
		d.tap("rb_price");
		assertEquals("红富士苹果", first());
		d.tap("rb_price");
		SwipeListView list = price().mListView;
		// Shrinks the list by one pixel during the wait that follows re-sorting, forcing a new
		// layout while the data is being replaced.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
		assertEquals("智利车厘子", first());
	}

	/** 下一页是空的: 不再加载, 底部不停在"正在加载..." */
	@Test
	public void emptyNextPageEndsPaging() {
		d.start(ActMain.class);
		d.tap("rb_rank");
		d.waitFor(1500);
		SwipeListView list = (SwipeListView) d.find("listview");
		// Selects the row two from the end so the footer scrolls into view and can be tapped.
		list.setSelection(list.getCount() - 2);
		d.waitFor(100);
		// tap reports whether the target was found; the dump is the message when it was not.
		assertTrue(d.show(), d.tap("\"点击加载更多\""));
		d.waitFor(1500);
		String s = d.show();
		// After the empty page, neither the loading text nor the load-more prompt may remain in
		// the footer.
		assertTrue(s, !s.contains("正在加载...") && !s.contains("点击加载更多"));
	}
}
