/*
 * Base adapter for lists with one record per row. It inflates the given layout only when there is
 * no view to recycle, then calls the subclass's bind with the row, its record and its position.
 * The position also serves as the item id.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 一条记录一行的简单列表: 行由 layout 生成, bind 把这条记录填进行里
 */
public abstract class RowListAdapter<T> extends BaseAdapter {
	protected ArrayList<T> items;
	protected Context context;
	private int layout;

	public RowListAdapter(Context ctx, ArrayList<T> data, int layout) {
		items = data;
		context = ctx;
		this.layout = layout;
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
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		// bind runs on recycled rows as well, so it must set every field it uses, or values from
		// an earlier record will remain.
		bind(convertView, items.get(position), position);
		return convertView;
	}

	protected abstract void bind(View row, T item, int position);
}
