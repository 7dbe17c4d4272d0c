/*
 * Fills each deposit history row with its created date, its amount formatted through adp_yuan, and
 * its memo, reusing rows through RowListAdapter. The type argument of the constructor is not used.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.DepositItem;

import java.util.ArrayList;

/**
 * 保证金明细: 日期、金额、说明
 */
public class DepositListAdapter extends RowListAdapter<DepositItem> {

	public DepositListAdapter(Context ctx, ArrayList<DepositItem> data, int type) {
		super(ctx, data, R.layout.view_deposit_item);
	}

	@Override
	protected void bind(View row, DepositItem item, int position) {
		((TextView) row.findViewById(R.id.tv_date)).setText(item.getcreateddate());
		((TextView) row.findViewById(R.id.tv_menoy)).setText(context.getString(R.string.adp_yuan, item.getamount()));
		((TextView) row.findViewById(R.id.tv_desc)).setText(item.getmemo());
	}
}
