/*
 * Fills each order line row with the sale name, the quantity through adp_qty, and the amount
 * through adp_price, reusing rows through RowListAdapter. The type argument is passed along but
 * not used.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;

import java.util.ArrayList;

/**
 * 订单的商品明细: 商品名、数量、单价
 */
public class ShopOrderDetailListAdapter extends RowListAdapter<SendOrderBySrItem> {

	public ShopOrderDetailListAdapter(Context ctx, ArrayList<SendOrderBySrItem> data, int type) {
		super(ctx, data, R.layout.view_shop_order_sub_item);
	}

	@Override
	protected void bind(View row, SendOrderBySrItem item, int position) {
		((TextView) row.findViewById(R.id.tv_title)).setText(item.getsalename());
		((TextView) row.findViewById(R.id.tv_count)).setText(context.getString(R.string.adp_qty, item.getorderqty()));
		((TextView) row.findViewById(R.id.tv_unit_price)).setText(context.getString(R.string.adp_price, item.getorderamount()));
	}
}
