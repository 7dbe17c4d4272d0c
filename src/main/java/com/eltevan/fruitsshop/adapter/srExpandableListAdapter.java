/*
 * Shows a courier's orders as an expandable list: each group header is one order, and its single
 * child holds the goods list and an action button. The type passed in fixes the mode for the
 * adapter's lifetime. It decides the header status text, whether the header offers navigation
 * through the callback, and which server code the button sends. A button click calls shippingOrder
 * on a background thread. Back on the UI thread it either updates statuses or drops the group from
 * the shared list, then refreshes.
 */
package com.eltevan.fruitsshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.shippingOrder;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrArr;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;
import com.eltevan.fruitsshop.mazai.ActMazaiOrderView;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 配送员的订单: 组头是订单, 唯一的子项是商品明细和操作按钮。
 * type 66 待配送(出货指示时提货 83, 等待收货时发货 76), 77 已发货(导航, 确认送达 78), 74 已完成。
 */
public class srExpandableListAdapter extends BaseExpandableListAdapter {
	private ArrayList<SendOrderBySrArr> items;
	Context context;
	int type;
	private EventClick callback;
	/**
	 * default_icon is shown for empty or failed image URLs, and images are cached in memory and on
	 * disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public srExpandableListAdapter(Context ctx, ArrayList<SendOrderBySrArr> data, String title, int type, EventClick callback) {
		// The list is kept by reference, so removals after a successful action also change the
		// caller's list.
		items = data;
		context = ctx;
		this.type = type;
		this.callback = callback;
	}

	public int getGroupCount() {
		return items.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Always one child per order; the group's whole goods list is shown inside a nested
		// ListView.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's full order list, matching the single child.
		return items.get(groupPosition).getMyOrders();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		// Ids are positions, and groups are removed at runtime, so ids are not stable.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
		if (v == null)
			v = LayoutInflater.from(context).inflate(R.layout.view_sr_order_item, parent, false);
		SendOrderBySrItem order = items.get(groupPosition).getMyOrderItem();
		// Expanded groups show the down drawable, collapsed ones the up drawable.
		v.findViewById(R.id.iv_up).setBackgroundResource(isExpanded ? R.drawable.down : R.drawable.up);
		TextView tvStatus = (TextView) v.findViewById(R.id.tv_status);
		// Header views are recycled, so the listener is cleared first; only the type 77 branch
		// sets one again.
		tvStatus.setOnClickListener(null);
		if (type == 77) {
			// 导航: ActMazaiOrder 从 tag 取订单
			tvStatus.setText(R.string.adp_navi);
			tvStatus.setTag(order);
			tvStatus.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					callback.eventClick(view);
				}
			});
		} else
			tvStatus.setText(type == 74 ? context.getString(R.string.adp_done) : order.getco_orderstatus());
		TextView tvOrderId = (TextView) v.findViewById(R.id.tv_orderid);
		tvOrderId.setText(order.getorderid());
		tvOrderId.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The id is stored in the tag and read back in onClick, so the listener always uses the
		// order the recycled view currently shows.
		tvOrderId.setTag(order.getorderid());
		tvOrderId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens ActMazaiOrderView with the extra "orderid" set to that id.
				context.startActivity(new Intent(context, ActMazaiOrderView.class).putExtra("orderid", view.getTag().toString()));
			}
		});
		((TextView) v.findViewById(R.id.tv_name)).setText(order.getsalename());
		((TextView) v.findViewById(R.id.tv_phone)).setText(order.gethomephone());
		((TextView) v.findViewById(R.id.tv_address)).setText(order.getdeliveryaddressnm());
		// ImageLoader fills the cover with the shared options above.
		ImageLoader.getInstance().displayImage(order.getimageurl(), (ImageView) v.findViewById(R.id.iv_cover), options);
		return v;
	}

	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new child view is inflated on every call, and each one gets a fresh
		// ShopOrderDetailListAdapter over group.getMyOrders().
		View v = LayoutInflater.from(context).inflate(R.layout.view_sr_order_sub_item, parent, false);
		final SendOrderBySrArr group = items.get(groupPosition);
		final SendOrderBySrItem order = group.getMyOrderItem();
		((TextView) v.findViewById(R.id.tv_address)).setText(order.getwarehousename());
		((ListView) v.findViewById(R.id.lv_list)).setAdapter(new ShopOrderDetailListAdapter(context, group.getMyOrders(), 0));
		Button btn = (Button) v.findViewById(R.id.btn_pay);
		// code is final so the click listener and the background thread can capture it; 0 means no
		// action, and the button is hidden.
		final int code;
		// Example: type 66 with status "出货指示" gives code 83, type 66 with any other status gives
		// 76, type 77 gives 78, and type 74 gives 0.
		if (type == 66 && "出货指示".equals(order.getco_orderstatus())) {
			code = 83;
			btn.setText(R.string.adp_pickup);
		} else if (type == 66) {
			code = 76;
			btn.setText(R.string.adp_ship);
		} else if (type == 77) {
			code = 78;
			btn.setText(R.string.adp_confirm);
		} else {
			code = 0;
			btn.setVisibility(View.GONE);
		}
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The shippingOrder call runs off the UI thread, and the result returns through
				// runOnUiThread, which requires context to be an Activity.
				new Thread() {
					public void run() {
						final Map<String, Object> obj = shippingOrder.getInstance(code, order.getorderid(),
								AppFruitsShop.getInstance().srid).getObject();
						// A null result ends the click silently: no toast and no refresh.
						if (obj == null)
							return;
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								// 提货后留在待配送(等待收货); 发货、送达后订单移到别的页
								if ("true".equals(obj.get("success"))) {
									// On pickup (83) the group stays in the list and only its
									// goods' statuses change; any other successful code removes
									// the group.
									if (code == 83)
										for (SendOrderBySrItem item : group.getMyOrders())
											item.setco_orderstatus("等待收货");
									else
										items.remove(group);
								}
								// The server message is shown whether or not success equals the
								// string "true".
								Utils.ShowToast(context.getApplicationContext(), (String) obj.get("msg"));
								// Runs for every non-null result, redrawing headers and children
								// after a status change or removal.
								notifyDataSetChanged();
							}
						});
					}
				}.start();
			}
		});
		return v;
	}
}
