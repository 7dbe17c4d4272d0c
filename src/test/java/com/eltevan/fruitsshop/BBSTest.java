/*
 * Tests the community feed on the main screen's bbs tab and the comment detail reached from a
 * push. rows() collects each CommentItem row's title, or its text when the title is missing, from
 * the listview adapter, and retries for up to 10 s until a given text appears. main() logs in
 * customer 1001 in both the singleton and the preference, opens the tab and waits for a seeded
 * post. The tests cover feed order, posting with pictures, liking and replying, deleting only
 * one's own replies, and how an empty next page ends paging.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.eltevan.fruitsshop.Device.until;

import android.app.Dialog;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltevan.fruitsshop.api.cs.searchCommentList;
import com.eltevan.fruitsshop.api.vo.CommentItem;
import com.eltevan.fruitsshop.product.ActAlbumView;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.widget.SwipeListView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** 果圈: 列表, 发帖, 评论推送到详情(赞、回复、删除自己的回复)。 */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BBSTest {

	/** 列表各行的标题或内容, 等到含有 text */
	static String rows(Device d, String text) {
		String s = "";
		// waitFor is in the loop's update step, so the first pass checks without waiting, and a
		// miss after 100 passes returns the last text instead of failing.
		for (int i = 0; i < 100 && !s.contains(text); i++, d.waitFor(100)) {
			Object v = d.find("listview");
			// If the view is not an AdapterView the pass finds nothing, and the loop tries again.
			Adapter a = v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter() : null;
			s = "";
			for (int j = 0; a != null && j < a.getCount(); j++)
				if (a.getItem(j) instanceof CommentItem) {
					CommentItem c = (CommentItem) a.getItem(j);
					s += (c.gettitle() != null ? c.gettitle() : c.getCommentdesc()) + "\n";
				}
		}
		return s;
	}

	static Device main(Device d) {
		AppFruitsShop.getInstance().employeeno = "1001";
		// The login is set in both places so that either source gives customer 1001.
		AppFruitsShop.getInstance().setPrefString("employeeno", "1001");
		d.start(ActMain.class).tap("rb_bbs");
		rows(d, "今天的阳光玫瑰葡萄很甜");
		return d;
	}

	@Test
	public void feedShowsTopClassesThenCommentsAndOpensThem() {
		Device d = main(new Device());
		String s = rows(d, "今天的阳光玫瑰葡萄很甜");
		// The two class rows lead the feed, and comments follow them.
		assertTrue(s, s.startsWith("果友晒单\n水果百科\n") && s.contains("\n今天的阳光玫瑰葡萄很甜"));
		// Row 0 opens a product detail, and row 2 opens the album view.
		d.item("listview", 0);
		assertTrue(d.top() instanceof ActProductDetail && until(d, "￥39.00").contains("阳光玫瑰葡萄"));
		d.back();
		d.item("listview", 2);
		assertTrue(d.top() instanceof ActAlbumView);
	}

	@Test
	public void newPostWithTextAndPicturesLeadsTheFeed() {
		// photos points the device's album at the image folder, and the gv_album wait expects five
		// pictures there.
		Device d = main(new Device().photos(new File("stubs/server/images")));
		d.tap("tv_comment_send");
		d.type("et_comment", "西瓜到了，大家快来");
		d.tap("post_add_pic");
		until(d, "[5 items]");
		d.item("gv_album", 0);
		// Two pictures are picked, so the counter reads 2/9.
		d.item("gv_album", 3);
		d.tap("tv_add");
		String s = until(d, "\"2/9\"");
		assertTrue(s, s.contains("\"2/9\""));
		d.tap("btn_send");
		assertTrue(until(d, "发布成功").contains("发布成功"));
		s = rows(d, "西瓜到了");
		assertTrue(s, d.top() instanceof ActMain && s.startsWith("果友晒单\n水果百科\n西瓜到了，大家快来\n"));
		// The newest comment from the list API must be this post, carrying both pictures.
		CommentItem c = searchCommentList.getInstance(35, "0").get(0);
		assertEquals("西瓜到了，大家快来", c.getCommentdesc());
		assertEquals("1001", c.getCustomerid());
		assertEquals(2, c.getList().length);
	}

	@Test
	public void commentPushOpensDetailToLikeReplyAndDeleteOwnReply() {
		Device d = main(new Device());
		// A push with type_code 1003 and orderid 7001 shows a dialog, and confirming it opens that
		// comment's detail.
		d.push("{\"title\":\"果圈\",\"description\":\"鲜果铺回复了你的评论\",\"custom_content\":{\"type_code\":\"1003\",\"orderid\":\"7001\"}}");
		assertTrue(d.top() instanceof ActPushDialog && d.show().contains("鲜果铺回复了你的评论"));
		d.tap("btn_dialog_pos");
		until(d, "同意，我也买了两串。");
		d.tap("ll_images");
		assertTrue(d.top() instanceof ActAlbumView && d.show().contains("\"1/2\""));
		d.back();
		// The like count is read first, so the check holds whatever count earlier runs left.
		int likes = Integer.parseInt(((TextView) d.find("tv_zan")).getText().toString().trim());
		d.tap("tv_zan");
		assertTrue(until(d, "tv_zan TextView \"" + (likes + 1) + "\"").contains("\"" + (likes + 1) + "\""));
		// 下一页是空的: 回复留着, 不再翻页
		d.tap("\"点击加载更多\"");
		d.waitFor(300);
		String e = d.show();
		assertTrue(e, e.contains("香蕉也不错。") && !e.contains("ll_empty") && !e.contains("点击加载更多"));

		d.type("et_content", "谢谢，明天再买");
		d.tap("tv_send");
		String s = until(d, "谢谢，明天再买");
		// 只有自己的回复可删
		assertEquals(s, 1, s.split("删除").length - 1);
		d.tap("\"删除\"");
		d.tap("\"确认\"");
		until(d, "删除成功");
		d.waitFor(300);
		s = d.show();
		assertTrue(s, !s.contains("谢谢，明天再买") && s.contains("香蕉也不错。"));

		// 两条自己的回复都点了删除, 再确认先点的那条: 列表删掉的也是它
		d.type("et_content", "第一条回复");
		d.tap("tv_send");
		until(d, "第一条回复");
		d.type("et_content", "第二条回复");
		d.tap("tv_send");
		until(d, "第二条回复");
		((AdapterView<?>) d.find("listview")).setSelection(4);// 滚到最后
		d.waitFor(100);
		// Indexes 0 and 1 are the two visible delete buttons, and their tags give the replies they
		// delete.
		String gone = ((CommentItem) d.find("\"删除\"", 0).getTag()).getCommentdesc();
		String kept = ((CommentItem) d.find("\"删除\"", 1).getTag()).getCommentdesc();
		d.tap("\"删除\"", 0);
		d.tap("\"删除\"", 1);
		List<Dialog> shown = ShadowDialog.getShownDialogs();// 确认先点的那条 (前一个对话框)
		// Confirming the earlier dialog must delete the reply tapped first, not the most recent
		// one.
		shown.get(shown.size() - 2).findViewById(R.id.btn_dialog_pos).performClick();
		// The second delete button disappearing marks the first deletion as done.
		for (int i = 0; i < 50 && d.find("\"删除\"", 1) != null; i++)
			d.waitFor(100);
		s = d.show();
		assertTrue(s, !s.contains(gone) && s.contains(kept));
		d.tap("\"确认\"");// 再删另一条, 不留下回复
		for (int i = 0; i < 50 && d.find("\"删除\"") != null; i++)
			d.waitFor(100);
		assertFalse(d.show().contains(kept));
	}

	/** 下一页没有帖子: 列表照旧, 不再加载, 不显示"还没有人发帖" */
	@Test
	public void emptyNextPageEndsPagingUnderTheFeed() {
		Device d = main(new Device());
		SwipeListView list = (SwipeListView) d.find("listview");
		// Scrolls to the last row so that the load-more footer can be tapped.
		list.setSelection(list.getCount() - 1);
		d.waitFor(100);
		assertTrue(d.tap("\"点击加载更多\""));
		d.waitFor(1500);
		String s = d.show();
		// After 1500 ms the old posts remain, and neither the empty text, the loading text nor the
		// footer is shown.
		assertTrue(s, s.contains("今天的阳光玫瑰葡萄很甜") && !s.contains("还没有人发帖") && !s.contains("正在加载...") && !s.contains("点击加载更多"));
	}
}
