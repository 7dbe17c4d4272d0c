/*
 * Checks that the local album screen reads the phone's pictures from a provider registered under
 * "media". The screen must limit the choice by the helper's current size and return the picked
 * picture through LocalImageHelper with its path and file thumbnail.
 */
package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.eltevan.fruitsshop.ctrl.LocalImageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(ShopTestRunner.class)
public class LocalAlbumTest {
	/**
	 * Each path becomes one row of the cursor, in this order, so grid item 1 is b.jpg.
	 */
	static String[] PATHS = { "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg" };

	/** 手机图片库的替身 */
	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String p : PATHS)
				c.addRow(new Object[] { p });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void picksDevicePicturesIntoTheHelper() {
		ShadowContentResolver.registerProviderInternal("media", new Media());
		// With the current size set to 8, the screen must report room for exactly one picture.
		LocalImageHelper.getInstance().setCurrentSize(8);
		Device d = new Device().start(LocalAlbum.class);
		d.waitFor(300);
		// Item 1 is picked first and takes the only slot; the later tap on item 0 must leave just
		// b.jpg checked.
		d.item("gv_album", 1);
		d.item("gv_album", 0);
		String s = d.show();
		assertTrue(s, s.contains("最多选择1张图片") && s.contains("完成(1/1)"));
		d.tap("tv_add");
		LocalImageHelper h = LocalImageHelper.getInstance();
		// Tapping tv_add must mark the helper's result as done.
		assertTrue(h.isResultOk());
		assertEquals(1, h.getCheckedItems().size());
		assertEquals(PATHS[1], h.getCheckedItems().get(0).getDefaultUrl());
		assertEquals("file://" + PATHS[1], h.getCheckedItems().get(0).getThumbnailUri());
	}
}
