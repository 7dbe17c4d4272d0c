package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.AddressItem;

import java.util.ArrayList;

/**
 * 地区选择的一级(省/市/区/县/街道)名称列表
 */
public class AddListAdapter extends BaseAdapter {
	private ArrayList<AddressItem> items;
	Context context;

	public AddListAdapter(Context ctx, ArrayList<AddressItem> data, int type) {
		items = data;
		context = ctx;
	}

	public void setList(Context ctx, ArrayList<AddressItem> data) {
		items = data;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.view_address_item, parent, false);
		((TextView) convertView).setText(items.get(position).getAddressname());
		return convertView;
	}
}
