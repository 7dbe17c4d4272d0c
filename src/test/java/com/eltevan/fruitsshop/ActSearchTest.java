/*
 * Searches a keyword and checks that only matching products are listed, opens the first result,
 * and checks that a new search screen shows the keyword in its history.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.product.ActProductDetail;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 关键字搜索与搜索历史 */
@RunWith(ShopTestRunner.class)
public class ActSearchTest {
	@Test
	public void keywordFindsProductAndStaysInHistory() {
		Device d = new Device().start(ActSearch.class);
		d.type("et_search", "葡萄");
		d.tap("tv_search");
		d.waitFor(300);
		String s = d.show();
		assertTrue(s.contains("阳光玫瑰葡萄"));
		assertFalse(s.contains("海南香蕉"));
		d.item("lv_list", 0);
		assertEquals(ActProductDetail.class, d.top().getClass());
		// A new Device and a new screen still show the keyword, so the history outlives the
		// screen.
		assertTrue(new Device().start(ActSearch.class).show().contains("\"葡萄\""));
	}
}
