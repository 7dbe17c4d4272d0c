/*
 * Shows city names in a grid, one TextView per cell, and passes the name of a tapped cell to the
 * CityClickEvent. getCount treats a null list as empty.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.Interface.CityClickEvent;
import com.eltevan.fruitsshop.R;

import java.util.List;

/**
 * 城市列表里一个字母下的城市格子, 点一个城市交给 cityEvent
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	CityClickEvent cityEvent;

	public GridViewAdapter(Context con, List<String> data, CityClickEvent e) {
		mContext = con;
		mList = data;
		cityEvent = e;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_city_grid_item, parent, false);
			// The listener is attached once per inflated cell and reads the text at click time, so
			// a recycled cell reports the name it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The whole cell is the TextView, so its text is exactly the city name set in
					// getView.
					cityEvent.eventClick(((TextView) v).getText().toString());
				}
			});
		}
		((TextView) convertView).setText(mList.get(position));
		return convertView;
	}
}
