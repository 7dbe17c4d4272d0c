/*
 * Binds a list of order groups to rows that show a date header, the order id, a nested product
 * list, a status link, totals and action buttons. Each group is a MyOrderArr that has a header
 * MyOrderItem, which drives the row's status and buttons, and a list of MyOrderItems, which feed
 * the product list and the totals. getView applies its visibility rules in a fixed order, so later
 * blocks override earlier ones. Each clickable view gets the row position as its view id.
 * Listeners and the EventClick callback use that id to map a click back to a group in items.
 * Cancelling an order calls the server on a background thread and, on success, removes the group
 * from items on the UI thread.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActRoute;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.publicClass;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;
import com.eltevan.fruitsshop.api.vo.MyOrderItem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.ctrl.MyListView;
import com.eltevan.fruitsshop.mazai.ActMazaiLocation;
import com.eltevan.fruitsshop.mazai.ActMazaicomment;
import com.eltevan.fruitsshop.product.ActZitiGuide;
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

@SuppressLint("InflateParams")
public class MyOrderListAdapter extends BaseAdapter {
	/**
	 * The one list that rows, listeners and the cancel flow all read. A listener looks a group up
	 * by position when it is clicked, not when the row is bound.
	 */
	private ArrayList<MyOrderArr> items;
	public HashMap<Integer, Boolean> isSelected;
	LayoutInflater li;
	private EventClick callback;
	Context context;
	String type;
	/**
	 * Scratch state for the row being bound, overwritten on every getView call. Listeners never
	 * read these fields; they read the position back from the clicked view's id instead.
	 */
	MyOrderArr item;
	int index;
	MyOrderItem myOrder;
	public ImageLoader loader;// 图片工具类
	private DisplayImageOptions options;// 参数对象
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * Stores only the data list; the context, resource id and types are not kept.
	 */
	public MyOrderListAdapter(Context context,
			int textViewResourceId, ArrayList<MyOrderArr> data, List<String> types) {

		items = data;

	}

	/**
	 * type is kept as a string but must parse as an integer, because every callback click passes
	 * Integer.parseInt(type). The cancel flow casts context to Activity to reach its UI thread.
	 */
	public MyOrderListAdapter(Context con,ArrayList<MyOrderArr> data, String type,
			EventClick callback) {
		this.items = data;
		this.context = con;
		this.type = type;
		this.callback = callback;
		li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		loader = ImageLoader.getInstance();

		// Uses the launcher icon while loading, for an empty URI and on failure, caches in memory
		// and on disk, and leaves images unscaled.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				// 是否緩存都內存中
				.cacheOnDisc(true)// 是否緩存到sd卡上
				.imageScaleType(ImageScaleType.NONE).build();
	}

	/**
	 * Swaps only the list reference and ignores con. No refresh is triggered here, so the caller
	 * must notify the adapter itself.
	 */
	public void setList(Context con, ArrayList<MyOrderArr> data) {
		this.items = data;
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it show after the next
	 * refresh.
	 */
	public ArrayList<MyOrderArr> getArray() {
		return items;
	}

	// 组件集合，对应view_my_order_item中的控件
	class ViewHolder {
		MyListView lvList;
		TextView tvStatus;
		TextView tvOrderId;
		TextView tvDate;
		TextView tvCount;
		TextView tvMenoy;
		TextView tvShopStatus;
		Button btnPay;
		Button btnCancel;
		Button btnPayChange;
		Button btnDrawback;
		Button btnComment;
		LinearLayout llPannel;
		LinearLayout llDate;
		ImageView ivShopIcon;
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

	/**
	 * Binding runs in this order: reset optional controls, date header, click wiring, product
	 * list, status text, totals, then button panels by preorder flag, type, pending payment,
	 * after-sales and offline payment. Later steps overwrite the visibility set by earlier ones.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		item = items.get(position);
		index = position;
		myOrder = item.getMyOrderItem();
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = li.inflate(R.layout.view_my_order_item, null);

			holder.tvShopStatus = (TextView) convertView
					.findViewById(R.id.tv_shop_order_status);
			holder.tvOrderId = (TextView) convertView
					.findViewById(R.id.tv_orderid);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvMenoy = (TextView) convertView.findViewById(R.id.tv_menoy);
			holder.btnCancel = (Button) convertView
					.findViewById(R.id.btn_cancel);
			holder.btnPayChange = (Button) convertView
					.findViewById(R.id.btn_change_pay_type);
			holder.btnPay = (Button) convertView.findViewById(R.id.btn_pay);
			holder.btnDrawback = (Button) convertView
					.findViewById(R.id.btn_drawback);
			holder.btnComment = (Button) convertView
					.findViewById(R.id.btn_mazai_comment);
			holder.lvList = (MyListView) convertView.findViewById(R.id.lv_list);
			holder.llPannel = (LinearLayout) convertView
					.findViewById(R.id.ll_pannel);
			holder.llDate = (LinearLayout) convertView.findViewById(R.id.ll_date);
			holder.ivShopIcon = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A row without a header item is not bound. It still gets a row view with its holder (new,
		// or the recycled one as given, which keeps its old content), never null.
		if (myOrder == null)
			return convertView;
		// Recycled rows keep visibility and listeners from the previous row, so every optional
		// control starts hidden, the order id and product list without a click, and the branches
		// below reopen what applies.
		holder.btnPayChange.setVisibility(View.GONE);
		holder.tvShopStatus.setVisibility(View.GONE);
		holder.btnDrawback.setVisibility(View.GONE);
		holder.llPannel.setVisibility(View.GONE);
		holder.btnComment.setVisibility(View.GONE);
		holder.tvOrderId.setOnClickListener(null);
		holder.lvList.setOnItemClickListener(null);
		// Storing the position as the view id lets the listener find its group at click time. A
		// recycled row gets the id of its new position.
		holder.btnComment.setId(position);
		holder.btnComment
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = v.getId();
				MyOrderArr temp = items.get(index);
				// The comment screen gets the group's first product item, not the header item, so
				// a group with no products would throw here.
				MyOrderItem orderItem = temp.getMyOrders().get(0);
				Bundle bundle = new Bundle();
				bundle.putString("saleno", orderItem.getsaleno());
				bundle.putString("orderid", orderItem.getorderid());
				bundle.putString("itemid", orderItem.getitemid());
				bundle.putString("sr", orderItem.getsr());
				Intent intent = new Intent();
				intent.setClass(context, ActMazaicomment.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		// The first row always shows its date. Any later row shows it only when its formatted date
		// differs from the row above, so orders made on the same displayed day share one header.
		if (position==0) {
			holder.llDate.setVisibility(View.VISIBLE);
			holder.tvDate.setText(Utils.formatDisplayTime(myOrder
					.getcreateddate()));
		}else{
			MyOrderArr itemtemp = items.get(position);
			MyOrderArr previousItem = items.get(position-1);
			
			MyOrderItem temp = itemtemp.getMyOrderItem();
			MyOrderItem previousOrder= previousItem.getMyOrderItem();

			// A previous row without a header item shows no date, so this row shows its own.
			if (previousOrder == null || !Utils.formatDisplayTime(temp.getcreateddate()).equals(
					Utils.formatDisplayTime(previousOrder.getcreateddate()))) {
				holder.llDate.setVisibility(View.VISIBLE);
				holder.tvDate.setText(Utils.formatDisplayTime(myOrder
						.getcreateddate()));
			}else{
				holder.llDate.setVisibility(View.GONE);
			}
		}

		// The first branch is taken for a 3202, non-preorder order in status 订单受理 (the three
		// inequality tests then always hold), or for an order in status 订单取消. Together with the
		// next block, the order id ends up clickable exactly when the status is not 订单取消.
		if (("3202".equals(myOrder.getpaymentstatus())
				&& "N".equals(myOrder.getispreorder()) && ("订单受理".equals(myOrder
				.getorderstatus())&&!"等待收货".equals(myOrder.getorderstatus())&&!"出货进行中".equals(myOrder
				.getorderstatus())&&!"出货完成".equals(myOrder.getorderstatus())))
				|| "订单取消".equals(myOrder.getorderstatus())) {

		} else {
			holder.tvOrderId.setId(position);
			holder.tvOrderId
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callback.eventViewOrderClick(v,
									Integer.parseInt(type));

						}
					});
		}

		if (!"订单取消".equals(myOrder.getorderstatus())) {
			holder.tvOrderId.setId(position);
			holder.tvOrderId.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.eventViewOrderClick(v, Integer.parseInt(type));
				}
			});
		}

		holder.btnPay.setId(position);
		holder.btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.eventClick(v);
			}
		});

		holder.btnPayChange.setId(position);
		holder.btnPayChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.eventPayChangeClick(v);
			}
		});

		// A new product adapter is built on every bind, so the nested list always reflects the
		// current group's getMyOrders().
		final MyOrderProductListAdapter adapter = new MyOrderProductListAdapter(
				context, item.getMyOrders(), type, position);
		holder.lvList.setAdapter(adapter);
		if (!"订单取消".equals(myOrder.getorderstatus())) {
			holder.lvList.setId(position);
			holder.lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> parent, View v, int p,
				 long id) {
				 // The clicked product view's id is replaced by the product adapter's index before
				 // the callback sees it, the same way row views carry their position.
				 v.setId(adapter.index);
				 callback.eventViewOrderClick(v, Integer.parseInt(type));
				 
				 }
			 });
		}
		
		// Sets the underline flag directly on the paint, and it stays set on recycled rows.
		holder.tvOrderId.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		holder.tvOrderId.setText(myOrder.getorderid());
		
		// Chooses the status link text from preorder flag, type and delivery mode. Type "2" always
		// blanks it. Later blocks blank it again for preorders and for 1005 non-preorder orders.
		if ("3202".equals(myOrder.getpaymentstatus())
				&& "N".equals(myOrder.getispreorder()) && ("订单受理".equals(myOrder
				.getorderstatus())&&!"等待收货".equals(myOrder.getorderstatus())&&!"出货进行中".equals(myOrder
				.getorderstatus())&&!"出货完成".equals(myOrder.getorderstatus())))
				{
			if ("Y".equals(myOrder.getispreorder())) {
				// 预约
				if ("1004".equals(myOrder.getdeliverymode()))
					holder.tvStatus.setText("查看自提点");
				else if ("1005".equals(myOrder.getdeliverymode())) {
					holder.tvStatus.setText("点击查看位置");
				} else
					holder.tvStatus.setText("点击查看物流信息");
			} else {
				if ("2".equals(type)) {
					holder.tvStatus.setText("");
				} else {
					if ("1004".equals(myOrder.getdeliverymode())) {
						holder.tvStatus.setText("查看自提点");
					}else if ("1003".equals(myOrder.getdeliverymode())) {
						holder.tvStatus.setText("点击查看配送位置");
					} else if ("1005".equals(myOrder.getdeliverymode())) {
						holder.tvStatus.setText("点击查看位置");
					}
					else
						holder.tvStatus.setText("点击查看物流信息");
				}

			}
		} else {
			if ("Y".equals(myOrder.getispreorder())) {
				// 预约
				
				if ("2".equals(type)) {
					holder.tvStatus.setText("");
				} else {
					if ("1004".equals(myOrder.getdeliverymode())) 
						holder.tvStatus.setText("查看自提点");
					else if ("1003".equals(myOrder.getdeliverymode()))
						holder.tvStatus.setText("点击查看位置");
					else
						holder.tvStatus.setText("点击查看物流信息");

				}
			} else {
				if ("2".equals(type)) {
					holder.tvStatus.setText("");
				} else {
					if ("1004".equals(myOrder.getdeliverymode())) 
						holder.tvStatus.setText("查看自提点");
					else if ("1003".equals(myOrder.getdeliverymode())) {
						if("1".equals(type)){
							holder.tvStatus.setText("点击查看配送员位置");
							holder.tvStatus.setVisibility(View.VISIBLE);
						}else{
							holder.tvStatus.setText("点击查看配送员位置");
						}
					}
					else
						holder.tvStatus.setText("点击查看物流信息");

				}
			}
		}

		// The link reads the header item at click time and routes by delivery mode. 1003 and 1005
		// open the location screen only when sr is non-empty and not "0", and otherwise show a
		// toast. 1001 and 1002 open the route screen with the order id. Every other mode opens the
		// pickup guide.
		holder.tvStatus.setId(position);
		holder.tvStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = v.getId();
				final MyOrderItem orderItem = items.get(index).getMyOrderItem();
				if ("1003".equals(orderItem.getdeliverymode())
						||"1005".equals(orderItem.getdeliverymode())
						) {
					// 查看物流信息
					if (TextUtils.isEmpty(orderItem.getsr())
							|| "0".equals(orderItem.getsr())) {
						Utils.ShowToast(context, "暂无物流信息");
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("saleno", orderItem.getsaleno());
						bundle.putString("orderid", orderItem.getorderid());
						bundle.putString("itemid", orderItem.getitemid());
						bundle.putString("warehouseid",orderItem.getwarehouseid());
						bundle.putString("srId", orderItem.getsr());
						Intent intent = new Intent();
						intent.setClass(context, ActMazaiLocation.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				} else if ("1001".equals(orderItem.getdeliverymode())||"1002".equals(orderItem.getdeliverymode())) {
					// 查看物流信息
					Bundle bundle = new Bundle();
					bundle.putString("orderid", orderItem.getorderid());
					Intent intent = new Intent();
					intent.setClass(context, ActRoute.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					// 查看自提点信息
					Bundle b = new Bundle();
					b.putString("type", orderItem.getispreorder());
					b.putString("warehouseid", orderItem.getwarehouseid());
					Intent intent = new Intent(context, ActZitiGuide.class);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			}
		});

		// Totals are kept as strings and rebuilt through float parsing on each product item of the
		// group.
		String count = "0";
		String menoy = "0";
		String payamount="0";
		boolean bPay = false;
		for (int n=0;n<item.getMyOrders().size();n++) {
			MyOrderItem temp = item.getMyOrders().get(n);
			// Concatenating with "" yields a float string. For quantities "2" and "3", count goes
			// "0" → "2.0" → "5.0", and that text fills the count message.
			count = "" + (Float.parseFloat(count) + Float.parseFloat(temp.getorderqty()));
			// The step adds amount×quantity+carriage−bonus balance to the running total. For
			// amount 10, quantity 2, carriage 5 and bonus 3 it adds 22, so one such item makes
			// menoy 22.
			menoy = Utils.floatSubtract(
			// 商品*数量+运费-返余额
					Float.toString(Utils.floatAdd(Float.toString(Utils.floatAdd(
							menoy, Float.toString(Utils.mul(Float.parseFloat(temp
									.getorderamount()), Float.parseFloat(temp
									.getorderqty()))))), temp
							.getcarriage())), temp.getbonusbalance()) + "";

			// bPay is set if any product item in the group, not only the header, is 3202,
			// non-preorder and in 订单受理.
			if ("3202".equals(temp.getpaymentstatus())
					&& "N".equals(temp.getispreorder())
					&& ("订单受理".equals(temp.getorderstatus()))) {
				bPay = true;
			}
			
			String tMenoy = temp.getpayamount();
			// An empty pay amount counts as zero, so items without one do not break the sum.
			if(TextUtils.isEmpty(tMenoy))tMenoy="0";
			payamount = Utils.floatAdd(payamount,tMenoy)+"";
			
		}

		// A positive sum of server pay amounts wins. For pay amounts "12.5" and "", the row shows
		// 12.5. When every amount is empty or zero, the computed menoy is shown.
		if (Float.parseFloat(payamount) > 0) {
			holder.tvMenoy.setText(payamount);
		} else {
			holder.tvMenoy.setText(menoy);
		}

		// The shop icon shows for preorders and for delivery mode 1005, and is hidden otherwise so
		// recycled rows drop it.
		if("Y".equals(myOrder.getispreorder())||"1005".equals(myOrder.getdeliverymode())){
			holder.ivShopIcon.setVisibility(View.VISIBLE);
		}else{
			holder.ivShopIcon.setVisibility(View.GONE);
		}
		
		
		// Preorders always show the panel and shop status with no pay, cancel or comment buttons,
		// and a blank status link.
		if ("Y".equals(myOrder.getispreorder())) {
			// 预约
			holder.tvStatus.setText("");
			holder.llPannel.setVisibility(View.VISIBLE);
			holder.tvShopStatus.setVisibility(View.VISIBLE);
			holder.btnComment.setVisibility(View.GONE);
			holder.btnPay.setVisibility(View.GONE);
			holder.btnCancel.setVisibility(View.GONE);
			holder.tvCount
					.setText(String.format(
							context.getResources().getString(
									R.string.msg_my_order_count), count));
		} else {
			// Types "1" and "2" and the listed shipping statuses hide the action panel. Other
			// non-preorders get pay and cancel.
			if (("2".equals(type))||("1".equals(type)) || "出货指示".equals(myOrder.getorderstatus())
					|| "等待收货".equals(myOrder.getorderstatus())
					|| "等待出货".equals(myOrder.getorderstatus())
					|| "出货进行中".equals(myOrder.getorderstatus())
					|| "出货完成".equals(myOrder.getorderstatus())) {
				holder.llPannel.setVisibility(View.GONE);
			if(("2".equals(type))){
					holder.tvCount
					.setText(String.format(context.getResources().getString(
									R.string.msg_my_order_count), count));
				}else {
					holder.tvCount
					.setText(String.format(context.getResources().getString(
									R.string.msg_my_order_finish), count));
					// Only in the finished-count branch can a 1003 order whose issrcomment is "N"
					// reopen the panel, this time with just the comment button.
					if("1003".equals(myOrder.getdeliverymode())&&"N".equals(myOrder.getissrcomment())){
						holder.llPannel.setVisibility(View.VISIBLE);
						holder.btnComment.setVisibility(View.VISIBLE);
						holder.btnPay.setVisibility(View.GONE);
						holder.btnCancel.setVisibility(View.GONE);
					}
				}
				
			} else {
				holder.btnComment.setVisibility(View.GONE);
				holder.btnPay.setVisibility(View.VISIBLE);
				holder.btnCancel.setVisibility(View.VISIBLE);
				holder.llPannel.setVisibility(View.VISIBLE);
				holder.tvCount
						.setText(String.format(
								context.getResources().getString(
										R.string.msg_my_order_count), count));
			}
		}

		// For type "0", a non-preorder row whose pay button is hidden loses its whole panel, and
		// the comment button is always hidden.
		if ("0".equals(type)) {
			if(!"Y".equals(myOrder.getispreorder())&&holder.btnPay.getVisibility()==View.GONE){
				holder.llPannel.setVisibility(View.GONE);
			}
			holder.btnComment.setVisibility(View.GONE);
		}
		// A pending payment on any product item overrides the choices above and brings back pay,
		// cancel and the panel. The type "1" and 1005 blocks below can still hide buttons again.
		if (bPay) {
			holder.btnComment.setVisibility(View.GONE);
			holder.btnPay.setVisibility(View.VISIBLE);
			holder.btnCancel.setVisibility(View.VISIBLE);
			holder.llPannel.setVisibility(View.VISIBLE);
			holder.tvCount
			.setText(String.format(
					context.getResources().getString(
							R.string.msg_my_order_count), count));
		}
		// The cancel listener is attached on every bind. Its position comes from the view id set
		// just above.
		holder.btnCancel.setId(position);
		holder.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group is taken when the button is clicked and used after the server replies.
				final int index = v.getId();
				final MyOrderArr temp = items.get(index);
				final MyOrderItem orderItem = temp.getMyOrderItem();
				String msg = context.getResources().getString(
						R.string.msg_cancel_order_title);
				new DialogBasic.Builder(context)
						.setTitle(R.string.msg_dialog_title).setMessage(msg)
						.setPositiveButton(R.string.filed_dialog_queren,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The server call runs on a new thread. Results are posted back
								// with runOnUiThread because items and the views must change only
								// on the UI thread.
								new Thread() {
									public void run() {
										publicClass order = publicClass
												.getInstance(47,
														orderItem.getorderid(), 0);
										// A reply without "success" shows nothing to the user.
										if (order.getObject().get("success") != null) {
											final Map<String, Object> obj = order
													.getObject();
											// 获取数据 Map<String, Object>
											String state = (String) obj
													.get("success");
											// On success the group is removed from the list on the
											// UI thread, with the toast and refresh. It is removed by
											// itself, as rows before it may have gone meanwhile.
											if (state.equals("true")) {
												((Activity) context)
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														items.remove(temp);
														Utils.ShowToast(
																context
																.getApplicationContext(),
																(String) obj.get("msg"));
														notifyDataSetChanged();
													}
												});

											} else {
												((Activity) context)
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Utils.ShowToast(
																context
																.getApplicationContext(),
																(String) obj.get("msg"));
														notifyDataSetChanged();
													}
												});

											}
										}
									};
								}.start();

							}
						})
						.setNegativeButton(R.string.filed_dialog_cancel,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 取消按钮的点击事件

							}
						}).show();
			}
		});

		// Type "1" replaces pay and cancel with the after-sales button. An isservices of "N" opens
		// the request flow through eventViewAS, and any other value opens its progress through
		// eventViewASView.
		if ("1".equals(type)) {
			holder.btnDrawback.setId(position);
			if("N".equals(myOrder.getisservices())){
				holder.btnCancel.setVisibility(View.GONE);
				holder.btnPay.setVisibility(View.GONE);
				holder.llPannel.setVisibility(View.VISIBLE);
				holder.btnDrawback.setVisibility(View.VISIBLE);
				holder.btnDrawback.setText("申请售后");
				holder.btnDrawback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.eventViewAS(v, Integer.parseInt(type));
					}
				});
			}else{
				holder.btnCancel.setVisibility(View.GONE);
				holder.btnPay.setVisibility(View.GONE);
				holder.llPannel.setVisibility(View.VISIBLE);
				holder.btnDrawback.setVisibility(View.VISIBLE);
				holder.btnDrawback.setText("售后进程");
				holder.btnDrawback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.eventViewASView(v, Integer.parseInt(type));
					}
				});
			}
			
			

		}
		
		// For 1005 non-preorder orders, this block has the last word on the panel, pay and
		// change-payment buttons, and it always blanks the status link.
		try {
			//线下支付
			if("1005".equals(myOrder.getdeliverymode())&&!"Y".equals(myOrder.getispreorder())){
				// A codamount such as "0" takes the zero branch, where 3205 hides the panel and
				// any other status shows pay. A codamount such as "15" shows only the
				// change-payment button.
				if(Float.parseFloat(myOrder.getcodamount())<=0){
					// 0元
					if("3205".equals(myOrder.getpaymentstatus())){
						holder.llPannel.setVisibility(View.GONE);
						holder.btnPay.setVisibility(View.GONE);
						holder.btnPayChange.setVisibility(View.GONE);
						holder.tvStatus.setText("");
					}else{
						holder.llPannel.setVisibility(View.VISIBLE);
						holder.btnPay.setVisibility(View.VISIBLE);
						holder.btnPayChange.setVisibility(View.GONE);
						holder.tvStatus.setText("");
					}
					
				}else{
					holder.llPannel.setVisibility(View.VISIBLE);
					holder.btnPayChange.setVisibility(View.VISIBLE);
					holder.btnPay.setVisibility(View.GONE);
					holder.tvStatus.setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
}
