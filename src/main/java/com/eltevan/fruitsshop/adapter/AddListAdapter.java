/*
 * Shows one address name per row, with the row's root view used as the TextView. The type argument
 * is ignored. setList swaps the backing list, and the caller must call notifyDataSetChanged for
 * the change to appear.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.AddressItem;

import java.util.ArrayList;

/**
 * 地区选择的一级(省/市/区/县/街道)名称列表
 */
public class AddListAdapter extends RowListAdapter<AddressItem> {

	public AddListAdapter(Context ctx, ArrayList<AddressItem> data, int type) {
		super(ctx, data, R.layout.view_address_item);
	}

	public void setList(Context ctx, ArrayList<AddressItem> data) {
		items = data;
	}

	@Override
	protected void bind(View row, AddressItem item, int position) {
		((TextView) row).setText(item.getAddressname());
	}
}
