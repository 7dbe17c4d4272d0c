package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.WarehouseIncomeItem;

import java.util.ArrayList;

/**
 * 收入帐单: 日期、服务费收入、订单号和订单金额
 */
public class IncomeListAdapter extends BaseAdapter {
	private ArrayList<WarehouseIncomeItem> items;
	Context context;

	public IncomeListAdapter(Context ctx, ArrayList<WarehouseIncomeItem> data, int type) {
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
		WarehouseIncomeItem item = items.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.view_income_item, parent, false);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getcreateddate());
		((TextView) convertView.findViewById(R.id.tv_menoy)).setText(context.getString(R.string.adp_income, item.getservicecharge()));
		((TextView) convertView.findViewById(R.id.tv_desc)).setText(context.getString(R.string.adp_income_desc, item.getordered(), item.getorderamount()));
		return convertView;
	}
}
