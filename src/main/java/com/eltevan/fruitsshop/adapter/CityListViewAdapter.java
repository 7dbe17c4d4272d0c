/*
 * Shows cities grouped under headings. Each row holds one ContactItemInterface: its display text
 * becomes the heading, and its city list fills a nested grid through a GridViewAdapter. The
 * CityClickEvent is handed on to each GridViewAdapter. getPositionForSection looks up the first
 * row whose heading matches a given string.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.Interface.CityClickEvent;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.citylist.widget.ContactItemInterface;
import com.eltevan.fruitsshop.ctrl.MyGridView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CityListViewAdapter extends BaseAdapter {
	/**
	 * Although this is a field, getView reassigns it on every call, so it always refers to the row
	 * being bound.
	 */
	ViewHolder holder = null;
	private List<ContactItemInterface> mList;
	private List<String> reFreshList = null;
	private Context mContext;
	private Animation animation = null;
	public boolean isRequest = false;
	/** 屏幕尺寸宽度 */
	private int dmWidth;
	private ImageView image = null;
	private int width;
	private int height;
	private int widthRat = 16;
	private int heightRat = 9;
	CityClickEvent cityEvent;
	public CityListViewAdapter(Context con,
			List<ContactItemInterface> data,CityClickEvent e) {
		WindowManager wm = (WindowManager) con
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		cityEvent = e;
		dmWidth = metric.widthPixels;
		mList = data;
		reFreshList = new ArrayList<String>();
		mContext = con;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns null; otherwise position must be in range.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item, null, false);
			holder.gridView = (MyGridView) convertView
					.findViewById(R.id.listview_item_gridview);
			holder.tvCate = (TextView) convertView
					.findViewById(R.id.tv_catalog);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCate.setText(mList.get(position).getDisplayInfo());
		if (holder.gridView != null) {
			// A new GridViewAdapter is built on every bind, recycled rows included, so the grid
			// always shows the current row's cities.
			GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,
					mList.get(position).getCityList(),cityEvent);
			holder.gridView.setAdapter(gridViewAdapter);

		}
		return convertView;
	}

	private class ViewHolder {
		MyGridView gridView;
		TextView tvCate;
	}

	public int getSectionForPosition(int position) {
		// Returns the char code of the heading's first character, so heading "B" gives 66. An
		// empty heading makes charAt throw.
		return mList.get(position).getDisplayInfo().charAt(0);
	}

	public int getPositionForSection(String s) {
		// Compares whole headings ignoring case, so "b" matches a row whose heading is "B". The
		// first match wins, and -1 means no heading matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getDisplayInfo();
			sortStr = sortStr.toUpperCase();
			if (sortStr.equals(s.toUpperCase())) {
				return i;
			}
		}
		return -1;
	}
}
