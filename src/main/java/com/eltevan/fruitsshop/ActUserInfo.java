/*
 * Edits the user's profile: avatar, nickname, sex and birthday, plus a link to the password
 * screen. It fills the form from cached app values, then refreshes it from the server. In the
 * single handler, odd codes read the form on the UI thread and start a background request, and the
 * matching even code hides the loading dialog and applies the result. A picked photo is uploaded
 * at once, while the text fields are sent only when the user taps save.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltevan.fruitsshop.api.cs.ImageUpload;
import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.api.cs.searchCustomerInfo;
import com.eltevan.fruitsshop.ctrl.LocalImageHelper;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 个人信息: 头像(ImageUpload)、昵称、性别、生日(63 modCustomer), 修改密码转到 ActLogin。
 * 27/28 读取用户信息(43), 29/30 保存, 31/32 上传头像。
 */
public class ActUserInfo extends ActBase {
	ImageView ivIcon;
	TextView tvPhone;
	EditText etName, etBirthday;
	RadioButton rbMale, rbFemale;
	searchCustomerInfo CustomerInfo;
	addFeedback ModCustomer;
	ImageUpload Upload;
	/**
	 * telephone starts from the cached phone number and is replaced by the server value in case
	 * 28; the save request sends it along with the form fields.
	 */
	String telephone, iconPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_info);
		initTitle(true, false, "个人信息", this);
		initAdd(this, "保存");
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		etName = (EditText) findViewById(R.id.et_name);
		etBirthday = (EditText) findViewById(R.id.et_birthday);
		rbMale = (RadioButton) findViewById(R.id.rb_male);
		rbFemale = (RadioButton) findViewById(R.id.rb_female);
		tvAdd.setOnClickListener(clickListener);
		findViewById(R.id.ll_icon).setOnClickListener(clickListener);
		findViewById(R.id.tv_password).setOnClickListener(clickListener);
		telephone = appS.PhoneNumber;
		tvPhone.setText("手机号：" + (telephone == null ? "" : telephone));
		etName.setText(appS.fullname);
		showIcon(appS.sIconFileName);
		mHandler.sendEmptyMessage(27);
	}

	private void showIcon(String url) {
		if (!TextUtils.isEmpty(url))
			ImageLoader.getInstance().displayImage(url.startsWith("http") ? url : "file://" + url, ivIcon);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_icon:
				// 从本地相册选一张作为头像
				LocalImageHelper.getInstance().getCheckedItems().clear();
				Intent intent = new Intent(ActUserInfo.this, LocalAlbum.class);
				intent.putExtra("max", 1);
				startActivityForResult(intent, 2);
				break;
			case R.id.tv_password:
				Intent login = new Intent(ActUserInfo.this, ActLogin.class);
				login.putExtra("type", 1);
				startActivity(login);
				break;
			default:
				if (TextUtils.isEmpty(etName.getText().toString().trim()))
					Utils.ShowToast(ActUserInfo.this, "请输入昵称");
				else
					mHandler.sendEmptyMessage(29);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outcome is read from LocalImageHelper's flag instead of resultCode, and the flag is
		// reset so the same pick is not handled twice.
		if (requestCode == 2 && LocalImageHelper.getInstance().isResultOk()) {
			LocalImageHelper.getInstance().setResultOk(false);
			List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
			if (files.size() > 0) {
				iconPath = files.get(0).getDefaultUrl();
				mHandler.sendEmptyMessage(31);
			}
			files.clear();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;
			// 27, 29 and 31 are odd and start work; 28, 30 and 32 are even and finish it. For
			// example, 29 posts 30 when the save request returns.
			if (what % 2 == 1) {
				// The form values are read here on the UI thread, before the background thread
				// starts, and are passed to it as finals.
				final String name = etName.getText().toString().trim(), birthday = etBirthday.getText().toString().trim(),
						sex = rbMale.isChecked() ? "男" : rbFemale.isChecked() ? "女" : "";
				showLoading(ActUserInfo.this, "");
				new Thread() {
					public void run() {
						if (what == 27) {
							CustomerInfo = searchCustomerInfo.getInstance(43, appS.employeeno);
						} else if (what == 29) {
							ModCustomer = addFeedback.getInstance(63, telephone, name, sex, birthday);
						} else {
							Bitmap image = BitmapFactory.decodeFile(iconPath);
							// When the file cannot be decoded, Upload is null and case 32 shows
							// the failure toast; the current time formatted as yyyyMMddHHmmss is
							// passed along with the image.
							Upload = image == null ? null : ImageUpload.upload(appS.employeeno, image,
									new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), getApplicationContext());
						}
						mHandler.sendEmptyMessage(what + 1);
					}
				}.start();
				return;
			}
			hideLoading();
			switch (what) {
			case 28:
				Map<String, Object> obj = CustomerInfo.getObject();
				// Without a "customer" value the form keeps the cached name and phone.
				if (obj == null || obj.get("customer") == null)
					break;
				telephone = (String) obj.get("telephone");
				tvPhone.setText("手机号：" + telephone);
				etName.setText((String) obj.get("customer"));
				rbMale.setChecked("男".equals(obj.get("sex")));
				rbFemale.setChecked("女".equals(obj.get("sex")));
				etBirthday.setText((String) obj.get("birthday"));
				// A locally chosen avatar takes priority, so the server image is shown only when
				// no local path is cached.
				if (TextUtils.isEmpty(appS.sIconFileName))
					showIcon((String) obj.get("headimg"));
				break;
			case 30:
				if ("true".equals(ModCustomer.getString("success"))) {
					appS.fullname = etName.getText().toString().trim();
					// The new name is stored both on the app object and in preferences under
					// "user_name".
					appS.setPrefString("user_name", appS.fullname);
					Utils.ShowToast(ActUserInfo.this, "保存成功");
					setResult(RESULT_OK);
					finish();
				} else
					Utils.ShowToast(ActUserInfo.this, ModCustomer.getString("msg"));
				break;
			case 32:
				if (Upload != null && Upload.isSuccess() && "true".equals(Upload.getString("success"))) {
					// 和"我的"页一样, 头像用本地图片显示
					appS.sIconFileName = iconPath;
					appS.setPrefString("icon_path", iconPath);
					showIcon(iconPath);
					Utils.ShowToast(ActUserInfo.this, "头像已更新");
				} else
					Utils.ShowToast(ActUserInfo.this, "上传头像失败");
				break;
			}
		}
	};
}
