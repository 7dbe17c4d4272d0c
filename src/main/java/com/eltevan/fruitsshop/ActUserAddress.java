/*
 * Lists the user's delivery addresses and marks the default one, reloading both on every onResume
 * so edits made in ActAddAddress show up on return. A row's edit, checkbox and delete controls all
 * go through rowClick, which records the row in pending. Setting a default (46) or deleting (45)
 * runs on a worker thread as code 29. On success, code 30 updates the cached address text on the
 * app object and reloads the list.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.publicClass;
import com.eltevan.fruitsshop.api.cs.searchUserAddressList;
import com.eltevan.fruitsshop.api.vo.AddressItem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;

/**
 * 收货地址列表(14), 默认地址(42); 删除(45), 设为默认(46); 新增和修改转到 ActAddAddress。
 * 27/28 取列表, 29/30 删除或设默认。
 */
public class ActUserAddress extends ActBase {
	ListView lvList;
	searchUserAddressList AddressList;
	publicClass DefaultAddress;
	addOrder Action;
	ArrayList<AddressItem> items = new ArrayList<AddressItem>();
	/**
	 * Empty until the first load finishes; getView compares each row's id to it to tick the
	 * default checkbox.
	 */
	String defaultId = "";
	/**
	 * The row the last action applies to; codes 29 and 30 both read it, so no other row click may
	 * change it while a request is running.
	 */
	AddressItem pending;
	int actionCode;
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_address);
		initTitle(true, false, "收货地址", this);
		initAdd(this, "新增");
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActUserAddress.this, ActAddAddress.class));
			}
		});
		((TextView) findViewById(R.id.tv_msg)).setText("还没有收货地址");
		lvList = (ListView) findViewById(R.id.lv_address);
		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			// A recycled row keeps its old listener until this method sets new ones, so the click
			// handlers are rebuilt with the current position each time.
			public View getView(final int position, View v, ViewGroup parent) {
				if (v == null)
					v = getLayoutInflater().inflate(R.layout.view_address_list_item, parent, false);
				AddressItem item = items.get(position);
				((TextView) v.findViewById(R.id.tv_name)).setText(item.getUserName() + "  " + item.getTelephone());
				((TextView) v.findViewById(R.id.tv_address)).setText(item.getAddressname());
				CheckBox cb = (CheckBox) v.findViewById(R.id.cb_default);
				cb.setChecked(item.getAddressid().equals(defaultId));
				View.OnClickListener l = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						rowClick(view.getId(), position);
					}
				};
				cb.setOnClickListener(l);
				v.findViewById(R.id.tv_edit).setOnClickListener(l);
				v.findViewById(R.id.tv_delete).setOnClickListener(l);
				return v;
			}
		};
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row body behaves the same as its edit control.
				rowClick(R.id.tv_edit, position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate also refreshes the list after returning from the
		// add or edit screen.
		mHandler.sendEmptyMessage(27);
	}

	private void rowClick(int id, int position) {
		pending = items.get(position);
		if (id == R.id.tv_edit) {
			Intent intent = new Intent(this, ActAddAddress.class);
			intent.putExtra("address", pending);
			intent.putExtra("isdefault", pending.getAddressid().equals(defaultId));
			startActivity(intent);
		} else if (id == R.id.cb_default) {
			// Redrawing resets the checkbox to match defaultId, so the tick only moves after the
			// server accepts the change and the list reloads.
			adapter.notifyDataSetChanged();
			// Tapping the row that is already default sends no request.
			if (!pending.getAddressid().equals(defaultId)) {
				actionCode = 46;
				mHandler.sendEmptyMessage(29);
			}
		} else {
			new DialogBasic.Builder(this).setTitle(R.string.msg_dialog_title).setMessage("确定删除该地址吗？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							actionCode = 45;
							mHandler.sendEmptyMessage(29);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				showLoading(ActUserAddress.this, "");
				new Thread() {
					public void run() {
						AddressList = searchUserAddressList.getInstance(14, appS.employeeno);
						DefaultAddress = publicClass.getInstance(42, appS.employeeno);
						mHandler.sendEmptyMessage(28);
					}
				}.start();
				break;
			case 28:
				hideLoading();
				items = AddressList.getList();
				defaultId = DefaultAddress.getString("deliveryaddressid");
				adapter.notifyDataSetChanged();
				findViewById(R.id.ll_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 29:
				showLoading(ActUserAddress.this, "");
				// actionCode and the address id are copied into finals before the thread starts,
				// so the request uses the values from the moment it was sent.
				final int code = actionCode;
				final String addressid = pending.getAddressid();
				new Thread() {
					public void run() {
						Action = addOrder.getInstance(code, appS.employeeno, addressid, true);
						mHandler.sendEmptyMessage(30);
					}
				}.start();
				break;
			case 30:
				hideLoading();
				Utils.ShowToast(ActUserAddress.this, Action.getString("msg"));
				if ("true".equals(Action.getString("success"))) {
					// Setting a default copies that address's text into appS.Address; deleting the
					// current default clears it; deleting any other address leaves it unchanged.
					if (actionCode == 46)
						appS.Address = pending.getAddressname();
					else if (pending.getAddressid().equals(defaultId))
						appS.Address = "";
					mHandler.sendEmptyMessage(27);
				}
				break;
			}
		}
	};
}
