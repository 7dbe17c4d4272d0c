package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;

import java.util.ArrayList;

/**
 * 订单的商品明细: 商品名、数量、单价
 */
public class ShopOrderDetailListAdapter extends BaseAdapter {
	private ArrayList<SendOrderBySrItem> items;
	Context context;

	public ShopOrderDetailListAdapter(Context ctx, ArrayList<SendOrderBySrItem> data, int type) {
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
		SendOrderBySrItem item = items.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.view_shop_order_sub_item, parent, false);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getsalename());
		((TextView) convertView.findViewById(R.id.tv_count)).setText(context.getString(R.string.adp_qty, item.getorderqty()));
		((TextView) convertView.findViewById(R.id.tv_unit_price)).setText(context.getString(R.string.adp_price, item.getorderamount()));
		return convertView;
	}
}
