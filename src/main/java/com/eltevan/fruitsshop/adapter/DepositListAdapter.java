package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.DepositItem;

import java.util.ArrayList;

/**
 * 保证金明细: 日期、金额、说明
 */
public class DepositListAdapter extends BaseAdapter {
	private ArrayList<DepositItem> items;
	Context context;

	public DepositListAdapter(Context ctx, ArrayList<DepositItem> data, int type) {
		items = data;
		context = ctx;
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
		DepositItem item = items.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.view_deposit_item, parent, false);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getcreateddate());
		((TextView) convertView.findViewById(R.id.tv_menoy)).setText(context.getString(R.string.adp_yuan, item.getamount()));
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(item.getmemo());
		return convertView;
	}
}
