/*
 * Exercises the login screen in the modes chosen by its type extra: 0 login, 1 change password and
 * 3 register, as these tests use them. The helpers type a phone and a password and tap OK. submit
 * then waits a fixed 300 ms, ok polls until the screen stack is empty, and toast taps a control
 * and returns the next toast text after clearing older ones. Afterwards the tests read the app
 * singleton for the logged-in customer, and registration reads the activity's smsCode field in
 * place of a received SMS.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eltevan.fruitsshop.api.cs.chkMobileLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** 登录、短信验证码注册、修改和找回密码 */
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
		// A wrong password keeps the screen open and shows the error text.
		assertTrue(d.show().contains("手机号或密码错误"));
		submit("13800000001", "123456");
		assertEquals("1001", app.employeeno);
		assertEquals("张小果", app.fullname);
		assertEquals("1001", app.getPrefString("employeeno"));
		// A null top activity means the login screen closed after success.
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
		// The new account's fullname is its phone number.
		assertEquals("13900000009", app.fullname);
		d.start(ActLogin.class);
		submit("13900000009", "654321");
		assertEquals(null, d.top());
	}

	Device open(int type) {
		return d.start(new Intent(d.app(), ActLogin.class).putExtra("type", type));
	}

	void ok(String phone, String password) {
		d.type("et_phone", phone);
		d.type("et_password", password);
		d.tap("btn_ok");
		// Polls for up to 5 s until the screen stack is empty. After a wrong password the screen
		// stays, and the loop simply times out.
		for (int i = 0; i < 50 && d.top() != null; i++)
			d.waitFor(100);
	}

	String toast(String target) {
		// The reset comes first so that a toast from an earlier step is not taken as this tap's
		// toast.
		ShadowToast.reset();
		d.tap(target);
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++)
			d.waitFor(100);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changesAndRecoversPassword() {
		// Sets up this account with password abc123 through the API before any screen runs.
		chkMobileLogin.getInstance(16, "13900000021", "abc123", "abc123");
		app.PhoneNumber = "13900000021";
		open(1).type("et_password", "abc123");
		d.type("et_new_password", "xyz789");
		d.type("et_password2", "xyz789");
		d.tap("btn_ok");
		until(d, "密码修改成功");
		// 忘记密码: 发到手机, 再用它登录
		app.Logout();
		open(0).tap("tv_forget");
		d.type("et_phone", "13900000021");
		d.tap("btn_ok");
		until(d, "密码已发送到您的手机");
		// Recovery does not bring back abc123: the old password still fails and the changed one
		// logs in.
		ok("13900000021", "abc123");
		assertTrue(d.show().contains("手机号或密码错误"));
		ok("13900000021", "xyz789");
		assertNull(d.top());
		assertEquals("13900000021", app.PhoneNumber);
	}

	/** 规则: 手机号11位, 验证码须是发给这个号码的, 密码不空, 两次密码一致; 注册要新号码, 原密码要对 */
	@Test
	public void checksPhoneCodeAndPasswords() {
		// Ten digits fail the 11-digit rule.
		open(0).type("et_phone", "1380000000");
		assertEquals("请输入正确的手机号", toast("btn_ok"));
		d.type("et_phone", "13800000001");
		assertEquals("请输入密码", toast("btn_ok"));
		d.tap("tv_reg");
		d.type("et_phone", "1380000");
		assertEquals("请输入正确的手机号", toast("btn_code"));
		d.type("et_phone", "13800000001");
		assertEquals("该手机号已注册", toast("btn_code"));
		d.type("et_phone", "13900000022");
		assertEquals("验证码已发送", toast("btn_code"));
		// A wrong code is rejected even though both passwords match.
		d.type("et_code", "000000");
		d.type("et_password", "a1");
		d.type("et_password2", "a1");
		assertEquals("验证码错误", toast("btn_ok"));
		d.type("et_code", ((ActLogin) d.top()).smsCode);
		// The right code used with another number is also rejected, because the code is bound to
		// the phone it was sent to.
		d.type("et_phone", "13900000023");
		assertEquals("验证码错误", toast("btn_ok"));
		d.type("et_phone", "13900000022");
		// With phone and code correct, mismatched passwords are the only error left.
		d.type("et_password2", "a2");
		assertEquals("两次输入的密码不一致", toast("btn_ok"));
		// On the change-password form, 111111 is wrong for the seeded account, which logs in with
		// 123456.
		app.PhoneNumber = "13800000001";
		open(1).type("et_password", "111111");
		assertEquals("请输入新密码", toast("btn_ok"));
		d.type("et_new_password", "a1");
		d.type("et_password2", "a1");
		assertEquals("原密码错误", toast("btn_ok"));
	}
}
