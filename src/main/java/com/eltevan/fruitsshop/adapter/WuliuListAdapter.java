package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.RouteItem;

import java.util.ArrayList;

/**
 * 物流跟踪: 每条记录的说明和时间, 第一条(最新)突出显示
 */
public class WuliuListAdapter extends BaseAdapter {
	private ArrayList<RouteItem> items;
	Context context;

	public WuliuListAdapter(Context ctx, ArrayList<RouteItem> data, int type) {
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
		RouteItem item = items.get(position);
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.view_wuliu_detail_item, parent, false);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
		tvDesc.setText(item.getmemo());
		tvDesc.setTextColor(position == 0 ? Color.rgb(88, 155, 61) : Color.GRAY);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(item.getcreateddate());
		return convertView;
	}
}
