/*
 * Shows orders as an expandable list: each group row carries one order's number, customer fields
 * and cover image. Expanding a group shows a single child with the warehouse name, an action
 * button and a nested list of the group's order lines. The type passed to the constructor picks
 * the behaviour: 77 adds a link that forwards clicks to the EventClick callback, while 106 and 66
 * show a button that sends a shipping action on a background thread. On a "true" reply the adapter
 * edits items on the UI thread and refreshes, so context must be an Activity.
 */
package com.eltevan.fruitsshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShopExpandableListAdapter extends BaseExpandableListAdapter 
{
	/**
	 * One entry per group; the group index also becomes the button id, which is used to find the
	 * group again after a click.
	 */
	private ArrayList<SendOrderBySrArr> items;
	Context context;
	LayoutInflater inflater;
	public ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Scratch fields overwritten by every getGroupView call; they hold whichever row was bound
	 * last, so click handlers read their data from view tags instead.
	 */
	SendOrderBySrArr item ;
	SendOrderBySrItem myOrder ;
	public HashMap<Integer, Boolean> isSelected;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	int type;
	/**
	 * Set by getChildView; each button keeps the value of its own child view in btnCode.
	 */
	int code;
	private EventClick callback;
	public ShopExpandableListAdapter(Context ctx, ArrayList<SendOrderBySrArr> objects, String title, int type, EventClick callback){
		items = objects;
		this.context = ctx;
		this.type = type;
		this.callback = callback;
		inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = ImageLoader.getInstance();	
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.NONE)
		.build();
	}

	public int getGroupCount() {
		return items.size();
	}

	/**
	 * Every group has exactly one child, the detail panel, however many orders the group holds.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	/**
	 * Picks the order at childPosition; with one child per group this is the group's first order.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getMyOrders().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		 item = items.get(groupPosition);
		 myOrder = item.getMyOrderItem();
		ViewHolder holder  = new ViewHolder();
		if(v==null) {
			
			v = inflater.inflate(R.layout.view_sr_order_item, null);
			holder.tvStatus = (TextView)v.findViewById(R.id.tv_status);
			holder.tvOrderId = (TextView)v.findViewById(R.id.tv_orderid);
			holder.tvName = (TextView)v.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView)v.findViewById(R.id.tv_phone);
			holder.tvAddress = (TextView)v.findViewById(R.id.tv_address);
			holder.ivUp = (ImageView)v.findViewById(R.id.iv_up);
			holder.ivCover = (ImageView)v.findViewById(R.id.iv_cover);
			v.setTag(holder);
		}else{
			holder = (ViewHolder)v.getTag();
		}
		// The arrow drawable follows the expansion state: down when expanded, up when collapsed.
		if(isExpanded){
			holder.ivUp.setBackgroundResource(R.drawable.down);
		}else{
			holder.ivUp.setBackgroundResource(R.drawable.up);
		}
		// Cleared first so a recycled row does not keep a status label from an earlier group.
		holder.tvStatus.setText("");
		// With type 77 the status text becomes a link whose tag holds the order, so the callback
		// can read it from the clicked view. With any other type the label reads "已完成" only when
		// the order status is "配送确认".
		if(type == 77){
			holder.tvStatus.setText("导航");
			holder.tvStatus.setTag(myOrder);
			holder.tvStatus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					callback.eventClick(v);
					
				}
			});
		}else{
			if("配送确认".equals(myOrder.getco_orderstatus())){
				holder.tvStatus.setText("已完成");
			}
		}
		
		holder.tvOrderId.setText(myOrder.getorderid());
		holder.tvOrderId.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The order id travels in the tag, so a click opens ActMazaiOrderView for this row's order
		// rather than whatever myOrder holds at click time.
		holder.tvOrderId.setTag(myOrder.getorderid());
		holder.tvOrderId.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("orderid",v.getTag().toString());
				Intent intent = new Intent(context, ActMazaiOrderView.class);
				intent.putExtras(b);
				context.startActivity(intent);
				
			}
		});
		
		holder.tvName.setText(myOrder.getsaleno());
		holder.tvPhone.setText(myOrder.gethomephone());
		holder.tvAddress.setText(myOrder.getdeliveryaddressnm());
		// getimageurl() must be non-null because trim() is called on it directly.
		loader.displayImage(myOrder.getimageurl().trim(), holder.ivCover, options, animateFirstListener);
		
		return v;
	}

	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// A new child view is inflated on every call and convertView is ignored, so the button
		// listener and nested adapter are rebuilt each time.
		View v = inflater.inflate(R.layout.view_sr_order_sub_item, null);
		Button btn = (Button)v.findViewById(R.id.btn_pay);
		btn.setText("确定提货");
		// Type 106 uses action code 108. Type 66 uses 76 while the first order's status is "出货指示",
		// and otherwise 108 with the label "送货". Any other type hides the button, and code keeps
		// its previous value, which no click can send.
		if(type == 106){
			
			code = 108;
			btn.setText("确定提货");
		}else if(type == 66){
			if("出货指示".equals(items.get(groupPosition).getMyOrders().get(0).getco_orderstatus()))
			{
				code = 76;
			}else{
				code = 108;
				btn.setText("送货");
			}
			
		}else{
			btn.setVisibility(View.GONE);
		}
		
		final int btnCode = code;
		// The tag holds the first order's id and the view id holds groupPosition, so the click
		// handler needs no other captured row state besides btnCode.
		btn.setTag(items.get(groupPosition).getMyOrders().get(0).getorderid());
		btn.setId(groupPosition);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				final int index = v.getId();
				// The shipping request runs off the UI thread: it is built from the action code,
				// the order id and the app's srid, and its result map is then checked for
				// "success" and "msg".
				new Thread(){
					@Override
					public void run(){
						shippingOrder order = shippingOrder.getInstance(btnCode, v.getTag().toString(), AppFruitsShop.getInstance().srid);
						// A reply without "success" ends the thread silently, with no toast and no refresh.
						if(order.getObject().get("success")!=null){
							final Map<String,Object> obj=order.getObject();
							// "success" is cast to String, and only the exact text "true" counts
							// as success.
							if(((String) obj.get("success")).equals("true")){
								((Activity) context).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// Code 108 removes the whole group, and later groups shift
										// down one index. Code 76 keeps the group and sets its
										// first order's status to "出货进行中", taking it out and
										// putting it back at index 0.
										if(btnCode == 108){
											items.remove(index);
										}else{
											SendOrderBySrItem sub = items.get(index).getMyOrders().get(0);
											sub.setco_orderstatus("出货进行中");
											items.get(index).getMyOrders().remove(0);
											items.get(index).getMyOrders().add(0, sub);
										}
										
										Utils.ShowToast(context.getApplicationContext(), (String) obj.get("msg"));
										// Refreshes after the change so the list redraws from the
										// edited items.
										notifyDataSetChanged();
									}


								});
								
							}else{
								((Activity) context).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										// A failed reply only shows the returned message and
										// leaves items unchanged.
										Utils.ShowToast(context.getApplicationContext(), (String) obj.get("msg"));
										notifyDataSetChanged();
									}

								});
							}
						
						}
					}
				}.start();
			}
		});
		TextView tvAddress = (TextView)v.findViewById(R.id.tv_address);
		tvAddress.setText(items.get(groupPosition).getMyOrders().get(0).getwarehousename());
		ListView lvList = (ListView)v.findViewById(R.id.lv_list);
		// The nested list gets the group's own order list by reference, so a status change made in
		// the click handler shows up when the child is rebuilt.
		ShopOrderDetailListAdapter adapter = new ShopOrderDetailListAdapter(context, items.get(groupPosition).getMyOrders(),0);
		lvList.setAdapter(adapter);
		return v;
	} 

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	class ViewHolder{
		ImageView ivCover;
		TextView tvName;
		TextView tvAddress;
		TextView tvStatus;
		TextView tvPhone;
		TextView tvOrderId;
		ImageView ivUp;
		
		
		
	}
}
