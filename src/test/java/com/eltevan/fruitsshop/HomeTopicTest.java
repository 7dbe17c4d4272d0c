/*
 * Drives two screens through Device. A topic detail's more link opens a list holding only that
 * topic's products, and a row of that list opens the product detail. The web view screen must show
 * its title and load exactly the URL it was given.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.eltevan.fruitsshop.product.ActProductDetail;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 专题详情、专题商品、网页 */
@RunWith(ShopTestRunner.class)
public class HomeTopicTest {
	Device d = new Device();

	@Test
	public void topicDetailLeadsToItsProducts() {
		// The order id and content type select which topic the detail screen loads.
		d.start(new Intent(d.app(), ActHomeDetail.class).putExtra("orderid", "5003").putExtra("contenttype", "1001"));
		d.waitFor(300);
		assertTrue(d.show().contains("热带水果推荐"));
		d.tap("tv_more");
		d.waitFor(300);
		String s = d.show();
		// Two of the topic's products must be listed, and a product outside the topic must not be.
		assertTrue(s.contains("ActHomeList") && s.contains("海南香蕉") && s.contains("泰国榴莲") && !s.contains("红富士苹果"));
		d.item("lv_list", 1);
		// Item 1 of the list is the second row, and clicking it must bring the product detail to
		// the front.
		assertEquals(ActProductDetail.class, d.top().getClass());
	}

	@Test
	public void webPageLoadsItsUrl() {
		String url = "http://apps.shop.example/shop/mazai.html";
		d.start(new Intent(d.app(), ActWebView.class).putExtra("url", url).putExtra("title", "马仔介绍"));
		assertTrue(d.show().contains("马仔介绍"));
		assertEquals(url, shadowOf((WebView) d.find("webview")).getLastLoadedUrl());
	}
}
