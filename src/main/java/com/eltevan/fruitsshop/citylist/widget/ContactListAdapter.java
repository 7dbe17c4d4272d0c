/*
 * Base adapter for the city list. It inflates each row from a single layout resource and hands it
 * to the subclass to fill.
 */
package com.eltevan.fruitsshop.citylist.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 城市行的列表: 每行由 resource 布局生成, 子类填充
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> {
	private int resource;

	public ContactListAdapter(Context _context, int _resource, List<ContactItemInterface> _items) {
		super(_context, _resource, _items);
		resource = _resource;
	}

	/**
	 * Called for every row, recycled ones included, so an implementation must set every view in
	 * the row or stale data from an earlier item shows.
	 */
	public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating only when no recycled view is offered lets rows be reused while scrolling.
		// Passing false leaves the new row unattached to parent.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		populateDataForRow(convertView, getItem(position), position);
		return convertView;
	}
}
