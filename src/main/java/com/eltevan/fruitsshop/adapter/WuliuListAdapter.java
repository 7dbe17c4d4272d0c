/*
 * Renders logistics tracking entries. The constructor hands the row layout to RowListAdapter, and
 * bind writes each RouteItem's memo and created date into its row, coloring only position 0 green.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.RouteItem;

import java.util.ArrayList;

/**
 * 物流跟踪: 每条记录的说明和时间, 第一条(最新)突出显示
 */
public class WuliuListAdapter extends RowListAdapter<RouteItem> {

	public WuliuListAdapter(Context ctx, ArrayList<RouteItem> data, int type) {
		super(ctx, data, R.layout.view_wuliu_detail_item);
	}

	@Override
	protected void bind(View row, RouteItem item, int position) {
		TextView tvDesc = (TextView) row.findViewById(R.id.tv_desc);
		tvDesc.setText(item.getmemo());
		// Both branches set a color, so a row view bound again at another position is always
		// recolored: position 0 gets rgb(88,155,61), every other row gray.
		tvDesc.setTextColor(position == 0 ? Color.rgb(88, 155, 61) : Color.GRAY);
		((TextView) row.findViewById(R.id.tv_date)).setText(item.getcreateddate());
	}
}
