package com.eltevan.fruitsshop.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.searchSuperSaleBlockContent;
import com.eltevan.fruitsshop.api.cs.searchTelephone;
import com.eltevan.fruitsshop.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** HttpData's error mapping and its cache, with the server there and not there. */
@RunWith(ShopTestRunner.class)
public class HttpDataTest {

	@Test
	public void errorsMapToScCodes() {
		// 服务器不认识的接口: HTTP 404, POST 没有连接, 所以是 -1 + 20000
		searchTelephone api = searchTelephone.getInstance(26);
		assertEquals(HttpData.Error.HTTP, api.getError());
		assertEquals("SC-19999 (deleteOrder)", api.getResultCode());

		ShopServer.stop();
		try {
			api = searchTelephone.getInstance(23);
			assertEquals(HttpData.Error.CONNECT, api.getError());
			assertEquals("SC-20013 (searchTelephone_Buy)", api.getResultCode());
		} finally {
			ShopServer.start();
		}
	}

	@Test
	public void cachedBodyIsReplayedUnderCacheTypeOrWithoutNetwork() {
		int fresh = searchSuperSaleBlockContent.getInstance("").size();
		assertTrue(fresh > 0);
		ShopServer.stop();
		try {
			searchSuperSaleBlockContent api = searchSuperSaleBlockContent.getInstance("1");
			assertEquals(HttpData.Error.NONE, api.getError());
			assertEquals(fresh, (int) api.size());
			assertEquals(HttpData.Error.CONNECT, searchSuperSaleBlockContent.getInstance("").getError());

			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
			assertEquals(fresh, (int) searchSuperSaleBlockContent.getInstance("").size());
		} finally {
			ShopServer.start();
		}
	}
}
