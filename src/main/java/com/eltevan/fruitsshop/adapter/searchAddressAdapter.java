/*
 * Lists map search results (PoiItem) for picking an address, showing each point's title and
 * snippet. The adapter reads straight from the list passed to the constructor, so changes to that
 * list appear once notifyDataSetChanged is called.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eltevan.fruitsshop.R;

import java.util.ArrayList;

/**
 * 地图选址的地点列表: 名称和地址
 */
public class searchAddressAdapter extends BaseAdapter {
	private ArrayList<PoiItem> items;
	Context context;

	public searchAddressAdapter(Context ctx, ArrayList<PoiItem> data, int type) {
		items = data;
		context = ctx;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiItem item = items.get(position);
		// Inflates only when no recycled view is given; a recycled row has both text fields
		// overwritten.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.view_search_address_item, parent, false);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(item.getSnippet());
		return convertView;
	}
}
