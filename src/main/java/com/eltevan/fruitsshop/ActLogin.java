/*
 * Runs five account flows on one screen, chosen by mode: login, password change, SMS quick login,
 * registration and forgotten password. setMode shows the fields and labels of a mode. The code
 * button checks the phone and sends an SMS code on a worker (CodeThread), while the OK button
 * validates with check and submits on a worker (SubmitThread); the handler brings both results
 * back to the main thread. On success, setData stores the account in the shared state and
 * preferences or, for a forgotten password, returns to login mode.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltevan.fruitsshop.api.cs.CSData;
import com.eltevan.fruitsshop.api.cs.chkMobileLogin;
import com.eltevan.fruitsshop.api.cs.searchTelephone;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.Random;

/**
 * 登录、注册、修改密码、忘记密码、短信快捷登录。
 * type: 0 登录, 1 修改密码, 2 短信快捷登录, 3 注册; 4 忘记密码(从登录进入)
 */
public class ActLogin extends ActBase {
	/**
	 * Both arrays are indexed by mode, 0 to 4, so their order must match the mode numbers.
	 */
	static final String[] TITLES = { "登录", "修改密码", "快捷登录", "注册", "忘记密码" };
	static final String[] BUTTONS = { "登录", "确认修改", "登录", "注册", "发送密码到手机" };
	int mode;
	EditText etPhone, etCode, etPassword, etNewPassword, etPassword2;
	// 发出的验证码和手机号
	String smsCode, smsPhone;
	CSData api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		etPassword2 = (EditText) findViewById(R.id.et_password2);
		for (int id : new int[] { R.id.btn_code, R.id.btn_ok, R.id.tv_reg, R.id.tv_forget })
			findViewById(id).setOnClickListener(clickListener);
		// type 有的调用方放 int, 有的放 String
		Bundle bundle = getIntent().getExtras();
		Object type = bundle == null ? null : bundle.get("type");
		try {
			// String.valueOf turns both int and String extras into text; a missing extra becomes
			// "null", fails to parse and falls back to login.
			mode = Integer.parseInt(String.valueOf(type));
		} catch (Exception e) {
			mode = 0;
		}
		// Mode 4 cannot be requested through the intent; it is reached only through the forget
		// link.
		if (mode < 0 || mode > 3)
			mode = 0;
		setMode(mode);
	}

	private void setMode(int m) {
		mode = m;
		initTitle(true, false, TITLES[m], this);
		// Mode 4 shows only the phone field and the button, because every condition here excludes
		// it.
		show(R.id.ll_code, m == 2 || m == 3);
		show(R.id.et_password, m == 0 || m == 1 || m == 3);
		show(R.id.et_new_password, m == 1);
		show(R.id.et_password2, m == 1 || m == 3);
		show(R.id.ll_links, m == 0);
		etPassword.setHint(m == 1 ? "原密码" : "密码");
		((Button) findViewById(R.id.btn_ok)).setText(BUTTONS[m]);
		if (m == 1 && TextUtils.isEmpty(etPhone.getText()))
			etPhone.setText(appS.PhoneNumber);
	}

	private void show(int id, boolean b) {
		findViewById(id).setVisibility(b ? View.VISIBLE : View.GONE);
	}

	private String text(EditText et) {
		return et.getText().toString().trim();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_reg:
				setMode(3);
				break;
			case R.id.tv_forget:
				setMode(4);
				break;
			case R.id.btn_code:
				if (text(etPhone).length() != 11) {
					Utils.ShowToast(ActLogin.this, "请输入正确的手机号");
					return;
				}
				mHandler.sendEmptyMessage(3);
				break;
			case R.id.btn_ok:
				if (check())
					mHandler.sendEmptyMessage(5);
				break;
			}
		}
	};

	// 提交前检查输入
	private boolean check() {
		String msg = null;
		if (text(etPhone).length() != 11)
			msg = "请输入正确的手机号";
		else if ((mode == 2 || mode == 3) && (smsCode == null || !smsCode.equals(text(etCode)) || !text(etPhone).equals(smsPhone)))
			msg = "验证码错误";
		else if (etPassword.getVisibility() == View.VISIBLE && TextUtils.isEmpty(text(etPassword)))
			msg = "请输入密码";
		else if (mode == 1 && TextUtils.isEmpty(text(etNewPassword)))
			msg = "请输入新密码";
		else if ((mode == 1 || mode == 3) && !text(etPassword2).equals(text(mode == 3 ? etPassword : etNewPassword)))
			msg = "两次输入的密码不一致";
		if (msg != null)
			Utils.ShowToast(this, msg);
		return msg == null;
	}

	/**
	 * 1 显示加载, 2 隐藏, 3 查手机号并发验证码, 4 验证码结果, 5 提交, 6 提交结果
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActLogin.this, "正在请求...");
				break;
			case 2:
				hideLoading();
				break;
			case 3:
				new CodeThread(text(etPhone)).start();
				break;
			case 4:
				Utils.ShowToast(ActLogin.this, (String) msg.obj);
				break;
			case 5:
				// The third argument is the repeat field when registering and the new password
				// otherwise; login and quick login receive it but never read it.
				new SubmitThread(text(etPhone), text(etPassword), text(mode == 3 ? etPassword2 : etNewPassword)).start();
				break;
			case 6:
				setData();
				break;
			}
		}
	};

	// 注册要求手机号未注册(15), 快捷登录要求已注册(53); 然后生成验证码, 由服务器发短信(19)
	private class CodeThread extends Thread {
		String phone;

		CodeThread(String phone) {
			this.phone = phone;
		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			String msg;
			try {
				CSData t = searchTelephone.getInstance(mode == 3 ? 15 : 53, phone);
				boolean exists = "true".equals(t.getString("success"));
				// A null object is reported as a network error before the success flag is looked
				// at.
				if (t.getObject() == null)
					msg = "网络异常";
				else if (exists == (mode == 3))
					msg = mode == 3 ? "该手机号已注册" : "该手机号未注册";
				else {
					// Produces a six-digit code from 100000 to 999999.
					String code = String.valueOf(100000 + new Random().nextInt(900000));
					t = searchTelephone.getInstance(19, phone, code, String.valueOf(mode));
					if ("true".equals(t.getString("success"))) {
						// The code and phone are kept only after the send succeeds; check reads
						// them later on the main thread.
						smsCode = code;
						smsPhone = phone;
						msg = "验证码已发送";
					} else
						msg = "验证码发送失败";
				}
			} catch (Exception ex) {
				msg = "网络异常";
			}
			mHandler.sendEmptyMessage(2);
			mHandler.obtainMessage(4, msg).sendToTarget();
		}
	}

	private class SubmitThread extends Thread {
		String phone, pwd, newPwd;

		SubmitThread(String phone, String pwd, String newPwd) {
			this.phone = phone;
			this.pwd = pwd;
			this.newPwd = newPwd;
		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				if (mode == 0)
					api = chkMobileLogin.getInstance(20, phone, pwd, appS.channelid, appS.baiduuserid);
				else if (mode == 2)
					api = chkMobileLogin.getInstance(20, phone, "sms", true);
				else if (mode == 3)
					api = chkMobileLogin.getInstance(16, phone, pwd, newPwd);
				else if (mode == 1)
					api = chkMobileLogin.getInstance(22, phone, pwd, newPwd);
				else {
					// 忘记密码: 已注册的手机号由服务器把密码发到手机
					api = searchTelephone.getInstance(53, phone);
					// If the number is not registered, the failed lookup itself becomes the
					// result, and setData shows its message.
					if ("true".equals(api.getString("success")))
						api = searchTelephone.getInstance(21, phone);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			mHandler.sendEmptyMessage(2);
			// Without a response object nothing more happens: the dialog closes and no message is
			// shown.
			if (api != null && api.getObject() != null)
				mHandler.sendEmptyMessage(6);
		}
	}

	private void setData() {
		if (!"true".equals(api.getString("success"))) {
			Utils.ShowToast(this, api.getString("msg"));
			return;
		}
		if (mode == 4) {
			Utils.ShowToast(this, "密码已发送到您的手机，请查收后登录");
			setMode(0);
			return;
		}
		if (mode == 1) {
			appS.setPrefString("user_password", text(etNewPassword));
			Utils.ShowToast(this, "密码修改成功");
		} else {
			// 快捷登录不带密码: 换了账号时清掉旧密码
			if (mode != 2 || !text(etPhone).equals(appS.PhoneNumber))
				appS.setPrefString("user_password", mode == 2 ? "" : text(etPassword));
			appS.employeeno = api.getString("customerid");
			appS.usertype = api.getString("usertype");
			appS.PhoneNumber = text(etPhone);
			appS.fullname = api.getString("customer");
			appS.identifyid = api.getString("identifyid");
			appS.bonusbalance = api.getString("bonusbalance");
			appS.Address = api.getString("deliveryaddressname");
			String icon = appS.getPrefString("icon_path");
			appS.sIconFileName = TextUtils.isEmpty(icon) ? api.getString("headimg") : icon;
			appS.srid = api.getString("srid");
			appS.srStatus = api.getString("deliverstatus");
			appS.delivertype = api.getString("delivertype");
			// Each pair is a preference key and its value, written in order; warehouseid is saved
			// only here and not in the shared state.
			String[][] prefs = { { "employeeno", appS.employeeno }, { "usertype", appS.usertype }, { "user_srid", appS.srid },
					{ "user_status", appS.srStatus }, { "delivertype", appS.delivertype }, { "warehouseid", api.getString("warehouseid") },
					{ "user_phone", appS.PhoneNumber }, { "user_name", appS.fullname }, { "identifyid", appS.identifyid } };
			for (String[] kv : prefs)
				appS.setPrefString(kv[0], kv[1]);
			// 通知主界面刷新页签; 每个广播都重取购物车角标, 只发一个("login" 只在未登录时改标题)
			sendBroadcast(new Intent(ActMain.HOME_CHECK).putExtra("home", "show"));
		}
		setResult(RESULT_OK);
		finish();
	}
}
