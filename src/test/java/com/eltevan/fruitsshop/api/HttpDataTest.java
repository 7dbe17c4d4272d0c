/*
 * Exercises HttpData's error mapping and cache, both through api classes talking to ShopServer and
 * through JsonToJson talking to local JDK servers. ShopServer is stopped inside try blocks and
 * started again in finally, so later tests find it running. The checks cover the Error value and
 * "SC-code (interface)" result code, replay of the cached body without a server or network,
 * lenient parsing, request headers and the POST timeout.
 */
package com.eltevan.fruitsshop.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.eltevan.fruitsshop.ShopTestRunner;
import com.eltevan.fruitsshop.api.cs.searchSrWarehouseBalance;
import com.eltevan.fruitsshop.api.cs.searchSuperSaleBlockContent;
import com.eltevan.fruitsshop.api.cs.searchTelephone;
import com.eltevan.fruitsshop.server.ShopServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** HttpData's error mapping and its cache, with the server there and not there. */
@RunWith(ShopTestRunner.class)
public class HttpDataTest {

	@Test
	public void errorsMapToScCodes() {
		// 服务器不认识的接口: HTTP 404, POST 没有连接, 所以是 -1 + 20000
		searchTelephone api = searchTelephone.getInstance(26);
		assertEquals(HttpData.Error.HTTP, api.getError());
		// The result code puts the SC number first and then the interface name in brackets.
		assertEquals("SC-19999 (deleteOrder)", api.getResultCode());

		ShopServer.stop();
		try {
			api = searchTelephone.getInstance(23);
			assertEquals(HttpData.Error.CONNECT, api.getError());
			// A refused connection maps to 20013.
			assertEquals("SC-20013 (searchTelephone_Buy)", api.getResultCode());
			// 连不上时没有 root 列表: 余额为空, 不抛异常
			assertEquals(0, (int) searchSrWarehouseBalance.getInstance(113, "3002").size());
		} finally {
			ShopServer.start();
		}
	}

	@Test
	public void cachedBodyIsReplayedUnderCacheTypeOrWithoutNetwork() {
		// The fresh fetch fills the cache that the later calls replay.
		int fresh = searchSuperSaleBlockContent.getInstance("").size();
		assertTrue(fresh > 0);
		ShopServer.stop();
		try {
			searchSuperSaleBlockContent api = searchSuperSaleBlockContent.getInstance("1");
			assertEquals(HttpData.Error.NONE, api.getError());
			assertEquals(fresh, (int) api.size());
			// Without the server, cache type "" gets no replay, only CONNECT.
			assertEquals(HttpData.Error.CONNECT, searchSuperSaleBlockContent.getInstance("").getError());

			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
			// With no active network, even cache type "" replays the cached body.
			assertEquals(fresh, (int) searchSuperSaleBlockContent.getInstance("").size());
		} finally {
			ShopServer.start();
		}
	}

	/** 别的服务器的回答 (本机一个小服务器): 截断的、只有 org.json 读得了的, 和请求头 */
	@Test
	public void repliesAndHeadersOfAnotherServer() throws Exception {
		// Port 0 picks a free port. The path suffix picks the reply: cut gives truncated JSON,
		// page gives HTML, loose gives unquoted JSON, and any other path echoes the X-Shop request
		// header as msg.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			String p = x.getRequestURI().getPath();
			byte[] b = (p.endsWith("cut") ? "{\"success\":\"true\"" : p.endsWith("page") ? "<html>502 Bad Gateway</html>" : p.endsWith("loose") ? "{success:'true',msg:'ok'}"
					: "{\"msg\":\"" + x.getRequestHeaders().getFirst("X-Shop") + "\"}").getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
		try {
			JsonToJson cut = new JsonToJson();
			cut.setURL(url + "cut");
			cut.setInterface("cut");
			cut.connect();
			assertEquals(HttpData.Error.INVALID_DATA, cut.getError());
			// A key missing from an unreadable reply reads as "".
			assertEquals("", cut.getString("result"));
			// 网关回了一页 HTML: 同样是读不懂的回答, 而不是工作线程上的 ClassCastException
			JsonToJson page = new JsonToJson();
			page.setURL(url + "page");
			page.setInterface("page");
			page.connect();
			assertEquals(HttpData.Error.INVALID_DATA, page.getError());

			JsonToHomeHeadJson loose = new JsonToHomeHeadJson();
			loose.setURL(url + "loose");
			loose.setInterface("loose");
			loose.connect();
			// JsonToHomeHeadJson accepts the unquoted keys and single quotes that the strict
			// reader rejects.
			assertEquals("ok", loose.getString("msg"));

			JsonToJson head = new JsonToJson();
			head.setURL(url + "head");
			head.setInterface("head");
			head.putHeader("X-Shop", "1002");
			head.connect();
			assertEquals(HttpData.Error.NONE, head.getError());
			assertEquals("1002", head.getString("msg"));
		} finally {
			s.stop(0);
		}
	}

	@Test
	public void postGivesUpAfterTheTimeout() throws Exception {
		// 接受连接却不回答, 5 秒后关掉
		final ServerSocket quiet = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try (ServerSocket q = quiet; Socket c = q.accept()) {
					Thread.sleep(5000);
				} catch (Exception e) {
				}
			}
		}.start();
		JsonToJson api = new JsonToJson();
		api.setURL("http://127.0.0.1:" + quiet.getLocalPort() + "/quiet");
		api.setInterface("quiet");
		// 300 ms is far below the 5 s the server stays silent, so connect() must end with TIMEOUT.
		api.setTimeout(300);
		api.connect();
		assertEquals(HttpData.Error.TIMEOUT, api.getError());
	}
}
