/*
 * Fills each income row with its date, its service-charge income through adp_income, and a
 * description built from getordered() and the order amount through adp_income_desc. Rows are
 * reused through RowListAdapter, and the type argument is unused.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.WarehouseIncomeItem;

import java.util.ArrayList;

/**
 * 收入帐单: 日期、服务费收入、订单号和订单金额
 */
public class IncomeListAdapter extends RowListAdapter<WarehouseIncomeItem> {

	public IncomeListAdapter(Context ctx, ArrayList<WarehouseIncomeItem> data, int type) {
		super(ctx, data, R.layout.view_income_item);
	}

	@Override
	protected void bind(View row, WarehouseIncomeItem item, int position) {
		((TextView) row.findViewById(R.id.tv_date)).setText(item.getcreateddate());
		((TextView) row.findViewById(R.id.tv_menoy)).setText(context.getString(R.string.adp_income, item.getservicecharge()));
		((TextView) row.findViewById(R.id.tv_desc)).setText(context.getString(R.string.adp_income_desc, item.getordered(), item.getorderamount()));
	}
}
