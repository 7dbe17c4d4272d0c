/*
 * Adapts a list of SendOrderBySrArr groups to an expandable list for handling delivery orders.
 * Each group row shows the group's summary order, and its single child row holds action buttons,
 * the warehouse name and a nested list of the group's orders. The constructor's type decides which
 * status text and buttons appear. A button tap sends assignOrder on a new thread, then switches
 * back to the UI thread to toast the reply and, on success, drop the group and refresh. That
 * switch casts context to Activity, so the adapter must be built with an Activity.
 */
package com.eltevan.fruitsshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.eltevan.fruitsshop.api.cs.assignOrder;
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

public class ShopPeisongExpandableListAdapter extends BaseExpandableListAdapter {

		Context context;
		/**
		 * Set from nType. 77 makes the status label a button that calls the callback, 110 shows
		 * the rejection and receiving buttons, 107 shows only the confirm button, and any other
		 * value shows none of them.
		 */
		int type;
		int code;
		public ImageLoader loader;
		private DisplayImageOptions options;
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		private ArrayList<SendOrderBySrArr> items; 
		LayoutInflater inflater;
		private EventClick callback;
		public HashMap<Integer,Boolean> isSelected;
		/**
		 * Overwritten on every getGroupView call. Click handlers read their data from view tags
		 * instead, so a later call does not change what an earlier row sends.
		 */
		SendOrderBySrArr item ;
		SendOrderBySrItem myOrder;
	    /**
	     * The list is assigned by reference, not copied, so groups removed by the button handlers
	     * disappear from the caller's list too. The callback is used only by the type 77 status
	     * label.
	     */
	    public ShopPeisongExpandableListAdapter(Context ctx, ArrayList<SendOrderBySrArr> data,String title,int nType,EventClick callback){
	         super();
	         this.items = data;
	         this.context = ctx;
	         this.type = nType;
	         this.callback = callback;
	    	 inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	 		loader = ImageLoader.getInstance();
	 		// The launcher icon stands in while loading, for an empty URI and on failure. Images
	 		// are cached in memory and on disk and shown unscaled.
	 		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.NONE).build();
	    }

	  
	    
		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Always one child, however many orders the group holds, because that single child
			// shows all of them in its nested ListView.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// With one child per group, childPosition is 0, so this returns the group's first
			// order.
			return items.get(groupPosition).getMyOrders().get(childPosition);
		}

		/**
		 * Ids are plain positions: the group id is groupPosition and the child id is
		 * childPosition.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		
		/**
		 * Keeps a group row's subviews in the row's tag, so recycled rows skip the findViewById
		 * lookups.
		 */
		class ViewHolder{
			ImageView ivUp;
			ImageView ivCover;
			TextView tvStatus;
			TextView tvOrderId;
			TextView tvName;
			TextView tvPhone;
			TextView tvAddress;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			 View view = convertView;
			 // The group row shows getMyOrderItem, which is a separate object from the entries of
			 // getMyOrders that the child row uses.
			 item = items.get(groupPosition);
			 myOrder = item.getMyOrderItem();
			 ViewHolder holder = new ViewHolder();
			 // On a recycled row, the holder stored in the tag replaces the empty one created just
			 // above.
			 if(view == null){
			 view = inflater.inflate(R.layout.view_sr_order_item, null);
			 holder.tvStatus = (TextView)view.findViewById(R.id.tv_status);
			 holder.tvOrderId = (TextView)view.findViewById(R.id.tv_orderid);
			 holder.tvName = (TextView)view.findViewById(R.id.tv_name);
			 holder.tvPhone = (TextView)view.findViewById(R.id.tv_phone);
			 holder.tvAddress = (TextView)view.findViewById(R.id.tv_address);
			 holder.ivUp = (ImageView)view.findViewById(R.id.iv_up);
			 holder.ivCover = (ImageView)view.findViewById(R.id.iv_cover);
			 view.setTag(holder);
			 }else{
				 holder = (ViewHolder)view.getTag();
			 }
			 // The arrow uses the down drawable when the group is expanded and the up drawable
			 // when it is collapsed.
			 if(isExpanded){
				 holder.ivUp.setBackgroundResource(R.drawable.down);
			 }else{
				 holder.ivUp.setBackgroundResource(R.drawable.up);
			 }
			 // For type 77 the order goes into the status view's tag, so the callback gets the
			 // order through v.getTag(). For other types the label reads completed only when
			 // co_orderstatus equals "配送确认". Otherwise it is set to empty, so a recycled row drops
			 // its old text.
			 if(type == 77){
				 holder.tvStatus.setText("导航");
				 holder.tvStatus.setTag(myOrder);
				 holder.tvStatus.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						  callback.eventClick(v);
						}
					});
			 } else
			 if("配送确认".equals(myOrder.getco_orderstatus())){
				 holder.tvStatus.setText("已完成");
			 }else{
				 holder.tvStatus.setText("");
			 }
			 holder.tvOrderId.setText(myOrder.getorderid());
			 // Underlines the order id so it reads as a link.
			 holder.tvOrderId.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			 // The click handler reads the order id from the tag at click time, so a recycled row
			 // opens the order it shows now.
			 holder.tvOrderId.setTag(myOrder.getorderid());
			 holder.tvOrderId.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 
					// Opens ActMazaiOrderView with the tapped order id under the key "orderid".
					Bundle bundle = new Bundle();
					bundle.putString("orderid", v.getTag().toString());
					
					Intent intent = new Intent(context, ActMazaiOrderView.class);
					intent.putExtras(bundle);

					context.startActivity(intent);
					 
				}
			} );
			 holder.tvName.setText(myOrder.getsaleno());
			 holder.tvPhone.setText(myOrder.gethomephone());
			 holder.tvAddress.setText(myOrder.getdeliveryaddressnm());
			 // The URL is trimmed before loading, so getimageurl must not return null here.
			 loader.displayImage(myOrder.getimageurl().trim(), holder.ivCover, options, animateFirstListener);
			 
			return view;
		}

		 

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			 // A new view is inflated on every call and convertView is ignored, so the buttons,
			 // listeners and nested adapter are rebuilt each time.
			 View view  = inflater.inflate(R.layout.view_peisong_order_sub_item, null);
			 Button btn = (Button)view.findViewById(R.id.btn_ok);
			 Button btnRejection = (Button)view.findViewById(R.id.btn_rejection);
			 Button btnReceiving = (Button)view.findViewById(R.id.btn_receiving_orders);
			 btn.setText("确定收货");
			 // For example, type 110 shows rejection and receiving and hides confirm, while type
			 // 107 shows only confirm.
			 if(type ==110){
				 code = 110;
				 btnRejection.setVisibility(View.VISIBLE);
				 btnReceiving.setVisibility(View.VISIBLE);
				 btn.setVisibility(View.GONE);
			 }else if(type == 107){
				 code = 108;
				 btnRejection.setVisibility(View.GONE);
				 btnReceiving.setVisibility(View.GONE);
				 btn.setVisibility(View.VISIBLE);
			 } else{
				 btn.setVisibility(View.GONE);
				 btnRejection.setVisibility(View.GONE);
				 btnReceiving.setVisibility(View.GONE);
			 }
			 // Every button acts on the first order of the group. The view id carries
			 // groupPosition, whose group is removed from items on success.
			 btnRejection.setTag(items.get(groupPosition).getMyOrders().get(0).getorderid());
			 btnRejection.setId(groupPosition);
			 btnRejection.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// The group is looked up before the thread starts. Removal goes by object,
						// so it removes exactly this group even if positions have shifted by the
						// time the reply arrives.
						final int index = v.getId();
						final SendOrderBySrArr group = items.get(index);
						new Thread(){
							public void run() {	
			        		// Sends request code 112 with the order id from the tag and the
			        		// app-wide srid. The reply map is read for "success" and "msg".
			        		assignOrder order = assignOrder.getInstance(112, v.getTag().toString(), AppFruitsShop.getInstance().srid);
			        		if (order.getObject().get("success") != null) {
			        			Map<String, Object> obj = order.getObject();
			        			// The reply value is cast to String, and only the exact text
			        			// "true" counts as success.
			        			String state = (String)obj.get("success");
			        			// A reply without "success" is ignored (checked above). Both outcomes
			        			// toast "msg" and refresh
			        			// on the UI thread.
			        			if(state.equals("true")){
			        				// The group tapped is removed on the UI thread, where the
			        				// adapter is notified.
									((Activity)context).runOnUiThread(new Runnable()
									{

										@Override
										public void run()
										{
											items.remove(group);
											Utils.ShowToast(context.getApplicationContext(), (String)obj.get("msg"));
											notifyDataSetChanged();
										}
									});
			        			}else{
									((Activity)context).runOnUiThread(new Runnable()
									{

										@Override
										public void run()
										{
											Utils.ShowToast(context.getApplicationContext(),(String)obj.get("msg"));
											notifyDataSetChanged();
										}
									});
			        				
			        			}
			        		}
			        	
			        }
			        }.start();
				}
			});
			 btnReceiving.setTag(items.get(groupPosition).getMyOrders().get(0).getorderid());
			 btnReceiving.setId(groupPosition);
			 btnReceiving.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Same flow as the rejection button, read from this button's own id and
						// tag.
						final int index = v.getId();
						final SendOrderBySrArr group = items.get(index);
						new Thread(){
							public void run() {	
			        		// Sends request code 69 for the group's first order.
			        		assignOrder order = assignOrder.getInstance(69, v.getTag().toString(), AppFruitsShop.getInstance().srid);
			        		if (order.getObject().get("success") != null) {
			        			Map<String, Object> obj = order.getObject();
			        			String state = (String)obj.get("success");
			        			if(state.equals("true")){
									((Activity)context).runOnUiThread(new Runnable()
									{

										@Override
										public void run()
										{
											items.remove(group);
											Utils.ShowToast(context.getApplicationContext(), (String)obj.get("msg"));
											notifyDataSetChanged();
										}
									});
			        			}else{
									((Activity)context).runOnUiThread(new Runnable()
									{

										@Override
										public void run()
										{
											Utils.ShowToast(context.getApplicationContext(),(String)obj.get("msg"));
											notifyDataSetChanged();
										}
									});
			        				
			        			}
			        		}
			        	
			        }
			        }.start();
				}
			});
			 btn.setTag(items.get(groupPosition).getMyOrders().get(0).getorderid());
			 btn.setId(groupPosition);
			 btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Same flow again for the confirm button, which shows only when type is
						// 107.
						final int index = v.getId();
						final SendOrderBySrArr group = items.get(index);
						new Thread(){
							public void run() {	
			        		// Sends request code 108 for the group's first order.
			        		assignOrder order = assignOrder.getInstance(108, v.getTag().toString(), AppFruitsShop.getInstance().srid);
			        		if (order.getObject().get("success") != null) {
			        			Map<String, Object> obj = order.getObject();
			        			String state = (String)obj.get("success");
			        			if(state.equals("true")){
									((Activity)context).runOnUiThread(new Runnable()
									{

										@Override
										public void run()
										{
											items.remove(group);
											Utils.ShowToast(context.getApplicationContext(), (String)obj.get("msg"));
											notifyDataSetChanged();
										}
									});
			        			}else{
									((Activity)context).runOnUiThread(new Runnable()
									{

										@Override
										public void run()
										{
											Utils.ShowToast(context.getApplicationContext(),(String)obj.get("msg"));
											notifyDataSetChanged();
										}
									});
			        				
			        			}
			        		}
			        	
			        }
			        }.start();
				}
			});
			 TextView tvAddress = (TextView)view.findViewById(R.id.tv_address);
			 // The child row shows the warehouse name of the group's first order.
			 tvAddress.setText(items.get(groupPosition).getMyOrders().get(0).getwarehousename());
			 ListView lvList = (ListView)view.findViewById(R.id.lv_list);
		     // The nested list gets a new adapter over every order in the group on each
		     // getChildView call.
		     ShopPeisongOrderDetailListAdapter adapter = new  ShopPeisongOrderDetailListAdapter(context,items.get(groupPosition).getMyOrders(),0);
		     lvList.setAdapter(adapter);
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows can be selected.
			return true;
		}

}
