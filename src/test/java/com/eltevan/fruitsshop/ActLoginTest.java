package com.eltevan.fruitsshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D2: 登录、短信验证码注册 */
@RunWith(ShopTestRunner.class)
public class ActLoginTest {
	Device d = new Device();
	AppFruitsShop app = AppFruitsShop.getInstance();

	void submit(String phone, String password) {
		d.type("et_phone", phone);
		d.type("et_password", password);
		d.tap("btn_ok");
		d.waitFor(300);
	}

	@Test
	public void seededCustomerLogsIn() {
		d.start(ActLogin.class);
		submit("13800000001", "000000");
		assertTrue(d.show().contains("手机号或密码错误"));
		submit("13800000001", "123456");
		assertEquals("1001", app.employeeno);
		assertEquals("张小果", app.fullname);
		assertEquals("1001", app.getPrefString("employeeno"));
		assertEquals(null, d.top());
	}

	@Test
	public void registersWithSmsCode() {
		d.start(new Intent(d.app(), ActLogin.class).putExtra("type", 3));
		d.type("et_phone", "13900000009");
		d.tap("btn_code");
		d.waitFor(300);
		d.type("et_code", ((ActLogin) d.top()).smsCode);
		d.type("et_password2", "654321");
		submit("13900000009", "654321");
		assertEquals("13900000009", app.fullname);
		d.start(ActLogin.class);
		submit("13900000009", "654321");
		assertEquals(null, d.top());
	}
}
