/*
 * Reuses the order line adapter unchanged, binding the same row layout and fields for the items of
 * a delivery order.
 */
package com.eltevan.fruitsshop.adapter;

import android.content.Context;

import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;

import java.util.ArrayList;

/**
 * 配送单的商品明细, 行与自提单相同
 */
public class ShopPeisongOrderDetailListAdapter extends ShopOrderDetailListAdapter {

	public ShopPeisongOrderDetailListAdapter(Context ctx, ArrayList<SendOrderBySrItem> data, int type) {
		super(ctx, data, type);
	}
}
