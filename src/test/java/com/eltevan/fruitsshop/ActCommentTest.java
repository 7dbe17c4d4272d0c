package com.eltevan.fruitsshop;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActCommentTest {
	@Test
	public void listsOnlyTheUsersOwnComments() {
		AppFruitsShop.getInstance().employeeno = "1001";
		Device d = new Device().start(ActComment.class);
		for (int i = 0; i < 20 && !d.show().contains("推荐大家买"); i++)
			d.waitFor(500);
		assertTrue(d.show().contains("推荐大家买"));
		// 只有回复(不是一级评论)的用户看到空列表
		AppFruitsShop.getInstance().employeeno = "1002";
		d = new Device().start(ActComment.class);
		for (int i = 0; i < 20 && !d.show().contains("您还没有发表过评论"); i++)
			d.waitFor(500);
		assertTrue(d.show().contains("您还没有发表过评论"));
	}
}
