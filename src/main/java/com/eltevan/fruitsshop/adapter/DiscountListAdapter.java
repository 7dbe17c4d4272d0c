/*
 * Binds a list of discount coupons to rows. Each row gets a background chosen by coupon type, its
 * end date, its value and a minimum-amount line, plus a checkbox for picking one coupon when the
 * adapter type is not 0. The picked row lives in the app-wide nSel field, not in the adapter, so
 * every bind and click reads and writes that shared index. A click compares the coupon value with
 * the allowance from the first couponrule whose range holds originalTotal. It then redraws the
 * list so at most one box shows checked.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.CouponruleItem;
import com.eltevan.fruitsshop.api.vo.DiscountItem;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class DiscountListAdapter extends BaseAdapter {

	/**
	 * Holds the list that was passed in, not a copy; setList swaps it, and getCount, getItem and
	 * getView read it directly.
	 */
	private ArrayList<DiscountItem> items;
	Context context;
	/**
	 * Zero gives a read-only list with the checkboxes hidden; any other value shows them.
	 */
	int type;
	LayoutInflater li;
	public HashMap<Integer, Boolean> isSelected;
	

	public void setList(Context ctx, ArrayList<DiscountItem> msg) {
		this.items = msg;
	}

	public DiscountListAdapter(Context ctx, ArrayList<DiscountItem> msg,int type) {
		this.items = msg;
		this.context = ctx;
		this.type = type;
		li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public DiscountListAdapter(Context context, int textViewResourceId, ArrayList<DiscountItem> list, List<String> complete) {
		this(context, list, 0);
	}
	
	public  ArrayList<DiscountItem> getArray(){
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
		DiscountItem item = items.get(position);

		// A null convertView means there is no recycled row, so the layout is inflated once and
		// its views are cached in a ViewHolder tag for later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.view_discount_item, null);

			holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvMenoy = (TextView) convertView.findViewById(R.id.tv_menoy);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvMin = (TextView) convertView.findViewById(R.id.tv_min);
			holder.cbSel = (CheckBox) convertView.findViewById(R.id.cb_sel);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Type strings pair up, so "5" gets the same ten background as "1"; a value outside 0 to 7
		// sets nothing, and the row keeps its last background.
		switch (Integer.parseInt(item.getType())) {
		case 0:
		case 4:
			holder.llBg.setBackgroundResource(R.drawable.preferential_five);
			break;
		case 1:
		case 5:
			holder.llBg.setBackgroundResource(R.drawable.preferential_ten);
			break;
		case 2:
		case 6:
			holder.llBg.setBackgroundResource(R.drawable.preferential_fifteen);
			break;
		case 3:
		case 7:
			holder.llBg.setBackgroundResource(R.drawable.preferential_twenty);
			break;
		}
		
		if (type == 0) {
			holder.cbSel.setVisibility(View.GONE);
		} else {
			holder.cbSel.setVisibility(View.VISIBLE);
		}
		
		// Only the row whose position equals nSel is checked, and every other recycled box is
		// unchecked, so -1 leaves them all unchecked.
		if (AppFruitsShop.getInstance().nSel == position) {
			holder.cbSel.setChecked(true);
		} else {
			holder.cbSel.setChecked(false);
		}

		// the checkbox id carries the row position for the click handler
		holder.cbSel.setId(position);
		holder.cbSel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				String allowamount  = "0";
				
				// Takes the allowance of the first rule whose inclusive minamount-to-maxamount
				// range holds originalTotal; with no match, allowamount stays "0". For a total of
				// 50 and a rule of 30 to 100 allowing 10, a coupon worth 10 passes and one worth
				// 15 is refused.
				if (AppFruitsShop.getInstance().couponrule.size() > 0) {
					for(int ii=0;ii<AppFruitsShop.getInstance().couponrule.size();ii++){
						CouponruleItem temp = AppFruitsShop.getInstance().couponrule.get(ii);
						if((Float.parseFloat(temp.getminamount()) <= AppFruitsShop.getInstance().originalTotal) && (AppFruitsShop.getInstance().originalTotal <= Float.parseFloat(temp.getmaxamount()))){
							allowamount = temp.getallowamount();
							  break;
						}
					}		
				}
				
				
				
				DiscountItem temp = items.get(v.getId());
				if(Float.parseFloat(temp.getdiscountvalue())<= Float.parseFloat(allowamount)){
					// Checking stores this row as the shared selection; unchecking clears it to
					// -1.
					if (((CheckBox) v).isChecked()) {
						AppFruitsShop.getInstance().nSel = v.getId();
					} else {
						AppFruitsShop.getInstance().nSel = -1;
					}
				}
				else
				{	
					((CheckBox) v).setChecked(false);	
					Utils.ShowToast(context, "不能使用此优惠券");
				}

				// Rebinding all rows applies the new nSel, which unchecks any box picked before.
				notifyDataSetChanged();
			}
		});

		holder.tvDate.setText(item.getenddate());
		holder.tvMenoy.setText(item.getdiscountvalue());
		
	
		
		
		holder.tvDesc.setText(String.format(context.getResources().getString(R.string.filed_quan_min), item.getminamount()));
		
		// Cleared on each bind so that a recycled row shows no stale status.
		holder.tvStatus.setText("");

		

		return convertView;
	}

	class ViewHolder {
		TextView tvDate;
		TextView tvMenoy;
		TextView tvDesc;
		TextView tvStatus;
		TextView tvMin;
		LinearLayout llBg;
		CheckBox cbSel;
	}

}
