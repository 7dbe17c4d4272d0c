/*
 * Checks three comment rules against the server, through the app's API calls and screens. A reply
 * typed on the reply screen must come back from the sub-comment list with its text intact. Each
 * like must raise a comment's like count by one. The reply-list adapter must offer delete only on
 * rows whose customer id equals the signed-in employee number.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.eltevan.fruitsshop.adapter.SubCommentListtAdapter;
import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.api.cs.searchCommentDetail;
import com.eltevan.fruitsshop.api.cs.searchSubCommentList;
import com.eltevan.fruitsshop.api.vo.CommentItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 果圈评论的规则: 内容的 Base64 往返, 赞数, 谁能删除。 */
@RunWith(ShopTestRunner.class)
public class CommentRulesTest {

	@Test
	public void replyTextSurvivesTheBase64RoundTrip() {
		// 长于一行 Base64 (76 字符) 且带换行; 服务器的 <br> 读作 \r
		String text = "这串葡萄从云南运来，颗颗饱满，皮薄多汁，甜度很高。\n一家人一会儿就吃完了<br>下次还买两串！";
		// The reply is sent as employee 1001, so the new row belongs to that customer.
		AppFruitsShop.getInstance().employeeno = "1001";
		Device d = new Device().start(new Intent(AppFruitsShop.getInstance(), ActPushSubComment.class).putExtra("orderId", "7002"));
		d.type("et_content", text);
		d.tap("tv_send");
		assertTrue(until(d, "发送成功").contains("发送成功"));
		// The new reply is read back as the last row of order 7002's sub-comment list.
		searchSubCommentList l = searchSubCommentList.getInstance(62, "7002", "0");
		// The expected text keeps the typed \n but has <br> replaced by \r, because that is how
		// the server reads it.
		assertEquals(text.replace("<br>", "\r"), l.get(l.size() - 1).getCommentdesc());
	}

	@Test
	public void eachLikeAddsOne() {
		// The count is read first, so the test does not depend on seeded likes.
		int likes = Integer.parseInt(searchCommentDetail.getInstance(101, "7003").get(0).getlikes());
		addFeedback.getInstance(61, "7003", "1001", true);
		// Two likes from different customers must add exactly two, so a count of 5 must come back
		// as "7".
		assertEquals("true", addFeedback.getInstance(61, "7003", "1002", true).getString("success"));
		assertEquals("" + (likes + 2), searchCommentDetail.getInstance(101, "7003").get(0).getlikes());
		// Liking an order id that has no comment reports success "false".
		assertEquals("false", addFeedback.getInstance(61, "9999", "1001", true).getString("success"));
	}

	@Test
	public void onlyOnesOwnRepliesOfferDelete() {
		ArrayList<CommentItem> items = searchSubCommentList.getInstance(62, "7001", "0").getList();
		SubCommentListtAdapter a = new SubCommentListtAdapter(AppFruitsShop.getInstance(), items);
		for (String me : new String[] { "1002", "1003", "" }) {
			AppFruitsShop.getInstance().employeeno = me;
			int shown = 0;
			for (int i = 0; i < items.size(); i++) {
				// The delete control is found by its tag, which is the row's own CommentItem, and
				// counts as offered only when it is visible.
				boolean delete = a.getView(i, null, null).findViewWithTag(items.get(i)).getVisibility() == View.VISIBLE;
				assertEquals(me.equals(items.get(i).getCustomerid()), delete);
				shown += delete ? 1 : 0;
			}
			// In order 7001's list, 1002 and 1003 each own exactly one reply and the empty number
			// owns none, so the counts are 1, 1, then 0.
			assertEquals(me.isEmpty() ? 0 : 1, shown);
		}
	}
}
