/*
 * Submits a product review from ActAddEvaluate for sale 2002 of order 9004. It sets four stars and
 * a text. An album pick is simulated by adding a temp file to LocalImageHelper's checked items and
 * setting the result to OK before backing out of the picker. The test then sends the review and
 * reads the newest comment back from the backend.
 */
package com.eltevan.fruitsshop.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Device;
import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.searchOrderCommentListBySaleno;
import com.eltevan.fruitsshop.api.vo.OrderCommentItem;
import com.eltevan.fruitsshop.ctrl.LocalImageHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActAddEvaluateTest {

	@Test
	public void starsTextAndPictureAreUploaded() throws Exception {
		AppFruitsShop.getInstance().employeeno = "1001";
		Device device = new Device();
		Intent intent = new Intent(device.app(), ActAddEvaluate.class);
		intent.putExtra("saleno", "2002");
		intent.putExtra("orderid", "9004");
		intent.putExtra("itemid", "2");
		device.start(intent);
		((RatingBar) device.find("rb_point")).setRating(4);
		device.type("et_comment", "榴莲很香");

		// 相册里选一张图片
		device.tap("post_add_pic");
		// Any readable file will do; its content is not checked.
		File pic = File.createTempFile("pic", ".jpg");
		new FileOutputStream(pic).write(new byte[] { 1, 2, 3 });
		LocalImageHelper.LocalFile file = new LocalImageHelper.LocalFile();
		file.setDefaultUrl(pic.getPath());
		// The checked item and the OK flag are what a real pick would leave; backing out lets the
		// screen take them up, shown as 1/9.
		LocalImageHelper.getInstance().getCheckedItems().add(file);
		LocalImageHelper.getInstance().setResultOk(true);
		device.back();
		assertTrue(device.show().contains("\"1/9\""));

		Activity screen = device.top();
		device.tap("btn_send");
		// Sending closes the screen; polls up to 50 × 100 ms.
		for (int i = 0; i < 50 && !screen.isFinishing(); i++)
			device.waitFor(100);
		assertTrue(screen.isFinishing());
		searchOrderCommentListBySaleno list = searchOrderCommentListBySaleno.getInstance("2002", "0");
		// The newest comment is last in the list.
		OrderCommentItem c = list.get(list.size() - 1);
		assertEquals("榴莲很香", c.getcommentdesc());
		assertEquals("4", c.getpoint());
		// Exactly one picture came through.
		assertEquals(1, c.getList().length);
	}
}
