/*
 * Drives ActMain's home page through Device. Each test starts the activity and waits until the
 * hot-topic panel shows. It then taps carousel, block, topic and hot-sale views and checks which
 * activity and content each one opens. The second test moves a topic-detail row to the front of
 * the shared content table and puts it back in finally, so later tests see the original order.
 */
package com.eltevan.fruitsshop.main;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 首页的轮播图、版块、专题和热销商品按内容类型打开各自的界面 */
@RunWith(ShopTestRunner.class)
public class HomeFragmentTest {
	Device d = new Device();

	/**
	 * Taps a view, waits until the screen dump contains the expected text and keeps that dump. It
	 * then goes back and pauses so the next tap lands on the home page again.
	 */
	String open(String view, String expected) {
		d.tap(view);
		String s = until(d, expected);
		d.back();
		d.waitFor(100);
		return s;
	}

	@Test
	public void eachContentTypeOpensItsScreen() {
		d.start(ActMain.class);
		until(d, "iv_pannel_hot");
		d.waitFor(300);
		d.item("view_pager", 0);// 翻到第一张
		assertTrue(open("view_pager", "海南香蕉").contains("activity: ActProductDetail"));// 轮播图: 商品
		String s = open("iv_one", "阳光玫瑰葡萄");// 版块: 专题商品列表
		assertTrue(s, s.contains("tv_title TextView \"时令鲜果\"") && s.contains("红富士苹果") && !s.contains("海南香蕉"));
		assertTrue(open("iv_two", "麒麟西瓜").contains("activity: ActProductDetail"));
		assertTrue(open("iv_three", "activity: ActWebView").contains("url http://appd.shop.example:7002/jtvshop/images/purple.png"));
		d.item("hlv_list", 2);// 滚到专题
		d.waitFor(100);
		s = open("iv_pannel_hot", "热带水果推荐");
		assertTrue(s, s.contains("activity: ActHomeDetail"));// 专题详情
		d.item("hlv_list", 3);
		d.waitFor(100);
		assertTrue(d.show().contains("\"热销推荐\""));// 热销的标题行
		d.item("hlv_list", 4);// 热销商品
		d.waitFor(100);
		assertTrue(open("ll_hot", "海南香蕉").contains("activity: ActProductDetail"));
	}

	/** 首页内容以"1003"结尾(专题详情排在前面): 末尾的版块照样显示 */
	@Test
	public void trailingTopicsStillShowAsABlock() throws Exception {
		// Finds the row with orderid 5003 and remembers its index so that finally can reinsert it
		// at the same place.
		List<Map<String, String>> content = Device.table("content");
		Map<String, String> detail = null;
		for (Map<String, String> c : content)
			if ("5003".equals(c.get("orderid")))
				detail = c;
		int at = content.indexOf(detail);
		content.remove(detail);
		// With that row moved to the front, the content ends with the blocks that must still
		// render after the topics.
		content.add(0, detail);
		try {
			d.start(ActMain.class);
			until(d, "iv_pannel_hot");
			d.waitFor(300);
			d.item("hlv_list", 2);// 专题之后
			String s = d.show();
			assertTrue(s, s.contains("iv_one"));
		} finally {
			content.remove(detail);
			content.add(at, detail);
		}
	}
}
