/*
 * Checks that the feedback screen rejects an empty submission with a toast, then sends text, waits
 * for the success toast and expects the input to be cleared.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopTestRunner.class)
public class ActQuestionTest {
	@Test
	public void sendsFeedbackButNotAnEmptyOne() {
		AppFruitsShop.getInstance().employeeno = "1001";
		Device d = new Device().start(ActQuestion.class);
		d.tap("iv_submit");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		d.type("et_question", "西瓜不够甜");
		d.tap("iv_submit");
		// Polls for up to 5 s, because until the success toast appears the latest toast is still
		// the empty-input one.
		for (int i = 0; i < 50 && !"提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()); i++)
			d.waitFor(100);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) d.find("et_question")).getText().toString());
	}
}
