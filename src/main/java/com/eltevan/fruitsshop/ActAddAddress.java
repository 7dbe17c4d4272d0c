/*
 * Edits a delivery address. When editing, the fields are prefilled from the passed item; when
 * adding, only the user's phone is filled in. The save button validates the four required fields.
 * Message 27 then snapshots the inputs and calls the save API on a worker thread, and message 28
 * shows the server message and, on success, returns RESULT_OK. Coordinates travel with the form as
 * strings, and an empty longitude means no map position was chosen, which selects the API codes
 * that take no position.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.vo.AddressItem;
import com.eltevan.fruitsshop.utils.Utils;

/**
 * 新增或修改收货地址: extras "address"(AddressItem, 修改时)和"isdefault"。
 * 地区由 ActConsignee 选(结果 "address"), 地图位置由 ActSideList 选(结果码1001: "address", "key", "lat", "log")。
 * 有经纬度时用 96/97(按位置), 否则 17/54; 27/28 保存。
 */
public class ActAddAddress extends ActBase {
	EditText etName, etPhone, etAddress;
	TextView tvArea;
	CheckBox cbDefault;
	AddressItem item;
	/**
	 * An empty longitude marks the absence of a map position; both the location picker and the
	 * save step test only longitude.
	 */
	String longitude = "", latitude = "";
	addOrder Save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_address);
		item = (AddressItem) getIntent().getSerializableExtra("address");
		initTitle(true, false, item == null ? "新增地址" : "修改地址", this);
		initAdd(this, "保存");
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etAddress = (EditText) findViewById(R.id.et_address);
		tvArea = (TextView) findViewById(R.id.tv_area);
		cbDefault = (CheckBox) findViewById(R.id.cb_default);
		tvAdd.setOnClickListener(clickListener);
		tvArea.setOnClickListener(clickListener);
		findViewById(R.id.tv_location).setOnClickListener(clickListener);
		if (item != null) {
			etName.setText(item.getUserName());
			etPhone.setText(item.getTelephone());
			tvArea.setText(item.getdistrict());
			etAddress.setText(item.getaddress());
			longitude = item.getlongitude() == null ? "" : item.getlongitude();
			latitude = item.getlatitude() == null ? "" : item.getlatitude();
			cbDefault.setChecked(getIntent().getBooleanExtra("isdefault", false));
		} else {
			etPhone.setText(appS.PhoneNumber);
		}
	}

	private String text(TextView tv) {
		return tv.getText().toString().trim();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_area:
				startActivityForResult(new Intent(ActAddAddress.this, ActConsignee.class), 1);
				break;
			case R.id.tv_location:
				Intent intent = new Intent(ActAddAddress.this, ActSideList.class);
				intent.putExtra("type", "0");
				// Passes the current position only when one exists, so the picker can start from
				// it; the area text is sent either way.
				if (!TextUtils.isEmpty(longitude)) {
					intent.putExtra("lat", latitude);
					intent.putExtra("log", longitude);
				}
				intent.putExtra("address", text(tvArea));
				startActivityForResult(intent, 2);
				break;
			default:
				String msg = null;
				// Checks run in form order and only the first missing field is reported; for
				// example, an empty name and an empty phone show just the name prompt.
				if (text(etName).length() == 0)
					msg = "请输入收货人";
				else if (text(etPhone).length() == 0)
					msg = "请输入联系电话";
				else if (text(tvArea).length() == 0)
					msg = "请选择所在地区";
				else if (text(etAddress).length() == 0)
					msg = "请输入详细地址";
				if (msg != null)
					Utils.ShowToast(ActAddAddress.this, msg);
				else
					mHandler.sendEmptyMessage(27);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data nothing changes, whichever picker returned.
		if (data == null)
			return;
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 只选了地区, 原来的地图位置不再对应
			tvArea.setText(data.getStringExtra("address"));
			longitude = latitude = "";
		} else if (requestCode == 2 && resultCode == 1001) {
			tvArea.setText(data.getStringExtra("address"));
			etAddress.setText(data.getStringExtra("key"));
			longitude = data.getStringExtra("log");
			latitude = data.getStringExtra("lat");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				showLoading(ActAddAddress.this, "");
				// Inputs are read here on the main thread and captured as finals, so the worker
				// thread never reads the views.
				final String name = text(etName), phone = text(etPhone), district = text(tvArea), address = text(etAddress),
						def = cbDefault.isChecked() ? "1" : "0";
				final boolean pos = !TextUtils.isEmpty(longitude);
				new Thread() {
					public void run() {
						// The add and edit calls take the same values in different argument
						// orders; the edit call also adds the address id and a trailing true.
						if (item == null)
							Save = addOrder.getInstance(pos ? 96 : 17, appS.employeeno, name, phone, district, address, def,
									longitude, latitude);
						else
							Save = addOrder.getInstance(pos ? 97 : 54, appS.employeeno, item.getAddressid(), district, address,
									name, phone, def, longitude, latitude, true);
						mHandler.sendEmptyMessage(28);
					}
				}.start();
				break;
			case 28:
				hideLoading();
				Utils.ShowToast(ActAddAddress.this, Save.getString("msg"));
				if ("true".equals(Save.getString("success"))) {
					// The shared default address is updated locally only when the box is checked;
					// it is the area text followed by the detail with no separator.
					if (cbDefault.isChecked())
						appS.Address = text(tvArea) + text(etAddress);
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
		}
	};
}
