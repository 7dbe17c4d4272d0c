/*
 * Binds warehouse entries to rows of the view_warehouse_item layout, showing each entry's name,
 * address and distance text and shading the row whose getSelect flag is true. Rows are recycled
 * through a ViewHolder cached in the view tag, and setList swaps the backing list.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.WarehouseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class MazaiListAdapter extends BaseAdapter {

	private ArrayList<WarehouseItem> items;
	LayoutInflater li;
	Context context;
	public HashMap<Integer, Boolean> isSelected;
	int type;

	/**
	 * Only replaces the list reference and ignores context, so notifyDataSetChanged is still
	 * needed to redraw.
	 */
	public void setList(Context context, ArrayList<WarehouseItem> data) {
		items = data;
	}
	
	/**
	 * ctx must not be null, since the inflater is fetched from it at once; data must not be null
	 * for getCount and getItem.
	 */
	public MazaiListAdapter(Context ctx, ArrayList<WarehouseItem> data,int type) {
		items = data;
		context = ctx;
		this.type = type;
		 
		li = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	
	public ArrayList<WarehouseItem> getArray() {
		return items;
	}

	/**
	 * textViewResourceId and tag are ignored, and type defaults to 0.
	 */
	public MazaiListAdapter(Context context, int textViewResourceId,
			ArrayList<WarehouseItem> data, List<String> tag) {
		this(context, data, 0);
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
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		WarehouseItem item = items.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.view_warehouse_item, null);
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			holder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tvDis = (TextView) convertView.findViewById(R.id.tv_dis);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a color because a recycled row may still carry the gray of an earlier
		// selected entry; a selected row gets light gray rgb(241, 242, 243).
		if (item.getSelect()) {
			holder.llBg.setBackgroundColor(Color.rgb(241, 242, 243));
		}else {
			holder.llBg.setBackgroundColor(Color.WHITE);
		}
		
		// Text is set on every bind, so a recycled row never keeps the previous entry's values.
		holder.tvDis.setText(item.getsDistance());
		holder.tvAddress.setText(item.getaddress());
		holder.tvName.setText(item.getwarehousename());
		return convertView;
	}

	class ViewHolder {
		LinearLayout llBg;
		ImageView ivRight;
		TextView tvName;
		TextView tvAddress;
		TextView tvDis;
	}

	
}
