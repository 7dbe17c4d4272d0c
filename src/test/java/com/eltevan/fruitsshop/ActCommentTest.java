/*
 * Checks the My Comments list for two customers: 1001 sees its own comment text, while 1002, who
 * has only replies, gets the empty-list message.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertTrue;
import static com.eltevan.fruitsshop.Device.until;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActCommentTest {
	@Test
	public void listsOnlyTheUsersOwnComments() {
		AppFruitsShop.getInstance().employeeno = "1001";
		Device d = new Device().start(ActComment.class);
		assertTrue(until(d, "推荐大家买").contains("推荐大家买"));
		// 只有回复(不是一级评论)的用户看到空列表
		AppFruitsShop.getInstance().employeeno = "1002";
		// A fresh Device starts the screen again so that it loads under the new employeeno.
		d = new Device().start(ActComment.class);
		assertTrue(until(d, "您还没有发表过评论").contains("您还没有发表过评论"));
	}
}
