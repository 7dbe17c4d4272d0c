package com.eltevan.fruitsshop.rank;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** B3: 排行页签, 再点"价格"切换升降序 */
@RunWith(ShopTestRunner.class)
public class RankFragmentTest {
	Device d = new Device();

	String first() {
		d.waitFor(1500);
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
		d.tap("rb_price");
		assertEquals("智利车厘子", first());
	}
}
