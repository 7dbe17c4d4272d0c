/*
 * Lists bonus point transactions: each row shows the date, a signed amount and the reference type,
 * with decreases coloured green and everything else red. Rows are recycled through a ViewHolder
 * stored in the view tag. Only the three-argument constructor sets up the inflater that getView
 * needs.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.BonusItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class PointListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference and returned by getArray; it must be non-null for getCount and getView.
	 */
	private ArrayList<BonusItem> items;
	Context context;
	LayoutInflater li;
	public HashMap<Integer, Boolean> isSelected;

	int type;
	/**
	 * Replaces the list only; context is unused and notifyDataSetChanged is not called here.
	 */
	public void setList(Context context,ArrayList<BonusItem> objects){
		items = objects;
	}
	
	public PointListAdapter(Context context,ArrayList<BonusItem> objects, int type){
		items = objects;
		this.context = context;
		this.type = type;
		 li = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Stores only the list; context, inflater and type are left unset.
	 */
	public PointListAdapter(Context context, int textViewResourceId,
			ArrayList<BonusItem> objects, List<String> data) {
		items = objects;
		
	}
	
	public ArrayList<BonusItem> getArray(){
		return items;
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
		BonusItem item = items.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.view_point_item, null);
			holder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
			holder.tvMenoy = (TextView)convertView.findViewById(R.id.tv_menoy);
			holder.tvDesc = (TextView)convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag(); 
		}
		holder.tvDate.setText(item.gettransactiondate());
		// Only the exact operation text "减少" gets a minus sign in green (88,155,61); any other
		// value, null included, gets a plus sign in pure red. For example, amount 20 with "减少"
		// shows "-20", and otherwise "+20".
		if("减少".equals(item.getoper())){
			holder.tvMenoy.setText("-"+item.gettransactionamount());
			holder.tvMenoy.setTextColor(Color.rgb(88, 155, 61));
		}
		else{
			holder.tvMenoy.setText("+"+item.gettransactionamount());
			holder.tvMenoy.setTextColor(Color.rgb(255, 0, 0));
		}
		holder.tvDesc.setText(item.getreferencetype());
		
		return convertView;
	}
	class ViewHolder{
		TextView tvDate;
		TextView tvMenoy;			
		TextView tvDesc;
		
	}
}
