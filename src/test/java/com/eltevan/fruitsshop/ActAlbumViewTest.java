/*
 * Starts the album viewer on a comment's two pictures and checks that the counter and the pager
 * follow the selected page.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eltevan.fruitsshop.api.vo.OrderCommentItem;
import com.eltevan.fruitsshop.product.ActAlbumView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(ShopTestRunner.class)
public class ActAlbumViewTest {
	@Test
	public void pagesThroughTheCommentPictures() {
		OrderCommentItem item = new OrderCommentItem();
		item.setList(new String[] { "green.png", "yellow.png" });
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActAlbumView.class);
		i.putExtra("comment", item);
		// The index is passed as a string, and "1" is the second picture, so the counter reads 2/2
		// and the pager reports page 1.
		i.putExtra("index", "1");
		Device d = new Device().start(i);
		String s = d.show();
		assertTrue(s, s.contains("\"2/2\"") && s.contains("[2 pages, at 1]"));
		// Selecting pager item 0 moves back to the first picture, so the counter becomes 1/2.
		d.item("albumviewpager", 0);
		assertTrue(d.show().contains("\"1/2\""));
	}
}
