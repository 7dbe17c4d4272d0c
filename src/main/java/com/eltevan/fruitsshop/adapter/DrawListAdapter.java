/*
 * Binds withdrawal records to rows that show the pay date, the amount and a description built from
 * the withdraw type and status, recycling rows through a ViewHolder tag.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.WarehouseWithDrawitem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class DrawListAdapter extends BaseAdapter {

	private ArrayList<WarehouseWithDrawitem> items;
	Context context;
	int type;
	LayoutInflater li;
	public HashMap<Integer, Boolean> isSelected;
	

	public void setList(Context ctx, ArrayList<WarehouseWithDrawitem> msg) {
		this.items = msg;
	}

	public DrawListAdapter(Context ctx, ArrayList<WarehouseWithDrawitem> msg,int type) {
		this.items = msg;
		this.context = ctx;
		this.type = type;
		li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public DrawListAdapter(Context context, int textViewResourceId, ArrayList<WarehouseWithDrawitem> list, List<String> complete) {
		this(context, list, 0);
	}
	
	public  ArrayList<WarehouseWithDrawitem> getArray(){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		WarehouseWithDrawitem item = items.get(position);

		// Inflates the layout and caches its three text views only when no recycled row is passed
		// in.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.view_drawa_item, null);

			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvMenoy = (TextView) convertView.findViewById(R.id.tv_menoy);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		//1001支付宝,其他银行卡

		holder.tvDate.setText(item.getpaydate());
		// The amount is shown as given, with a plus sign in front and the currency unit after it.
		holder.tvMenoy.setText("+"+item.getamount()+"元");
	
		// The description is built in two steps: first the destination label from withdrawtype,
		// then a status suffix.
		String desc = "";
		
		// Only the exact string "1001" picks the first label; any other type, including null, gets
		// the bank-card label.
		if("1001".equals(item.getwithdrawtype())){
			desc = "提现到支付宝";
		}
		else
		{
			desc = "提现到银行卡";
		}
		
		// Likewise, only "1000" adds the pending suffix and any other status adds the processed
		// one, so type "1001" with status "1000" reads as the first label plus the pending suffix.
		if("1000".equals(item.getwithdrawstatus())){
			desc = desc+"(待处理)";
		}
		else
		{
			desc = desc+"(已处理)";
		}
		
		holder.tvDesc.setText(desc);		

		return convertView;
	}


	

	class ViewHolder {
		TextView tvDate;
		TextView tvMenoy;
		TextView tvDesc;

	}

}
