/*
 * Drives the city picker, whose mode is chosen by the type extra, and checks the comparator's
 * ordering. With type "0" a tapped city is stored in the "city" preference and also returned in
 * the result intent. With type "1" a pinyin search result is only returned, and the preference
 * stays empty.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltevan.fruitsshop.api.vo.CityItem;
import com.eltevan.fruitsshop.citylist.widget.ContactItemComparator;
import com.eltevan.fruitsshop.citylist.widget.ContactItemInterface;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 选城市 */
@RunWith(ShopTestRunner.class)
public class ActCityListTest {
	/**
	 * Each test instance has one Device, and open starts the picker through it and returns the top
	 * activity so its result intent can be read.
	 */
	Device d = new Device();

	Activity open(String type) {
		return d.start(new Intent(d.app(), ActCityList.class).putExtra("type", type)).top();
	}

	@Test
	public void homeCityGoesToPrefAndBack() {
		Activity a = open("0");
		assertTrue(d.tap("\"广州市\""));
		assertEquals("广州市", AppFruitsShop.getInstance().getPrefString("city"));
		assertEquals("广州市", shadowOf(a).getResultIntent().getStringExtra("city"));
	}

	@Test
	public void pinyinSearchReturnsCityOnly() {
		Activity a = open("1");
		// "shen" matches by pinyin, and row 0 of the search list is expected to be 深圳市.
		d.type("et_search", "shen");
		d.item("lv_search", 0);
		assertEquals("深圳市", shadowOf(a).getResultIntent().getStringExtra("city"));
		assertEquals("", AppFruitsShop.getInstance().getPrefString("city"));
	}

	@Test
	public void itemsWithoutPinyinSortLast() {
		// 热门城市 has null pinyin, so the comparator puts it after both pinyin entries, which sort
		// alphabetically (anqing before beijing).
		List<ContactItemInterface> l = Arrays.<ContactItemInterface>asList(new CityItem("北京市", "beijing", null),
				new CityItem("热门城市", null, null), new CityItem("安庆市", "anqing", null));
		Collections.sort(l, new ContactItemComparator());
		assertEquals("安庆市", l.get(0).getDisplayInfo());
		assertEquals("北京市", l.get(1).getDisplayInfo());
		assertEquals("热门城市", l.get(2).getDisplayInfo());
	}
}
