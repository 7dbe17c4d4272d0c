/*
 * Binds cart entries (CustomerCardItem) to rows with a cover, title, unit price, quantity and
 * delete, minus and plus buttons. Deleting asks for confirmation and then calls
 * addOrder.getInstance(29, orderid) on a worker thread. On a "true" success it lowers the app-wide
 * iMyCarCount by the row's quantity, sends message 54 to the cart handler, and then removes the
 * row and refreshes on the UI thread. Minus and plus change the quantity in place and start a
 * thread that calls addOrder with 27 and "-1" or "1", moves iMyCarCount by one and sends message
 * 54. Those threads copy mItem when they are created, so mItem must be set first, and context must
 * be an Activity for the UI-thread posts.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.ShopClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.vo.CustomerCardItem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.main.ShopCarFragment;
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
public class MyShopCarListAdapter extends BaseAdapter {
	Context context;
	private ArrayList<CustomerCardItem> items;
	LayoutInflater li;
	/**
	 * Shared by all rows. Each click handler sets it just before starting a thread, and the thread
	 * keeps the row it had when it was made.
	 */
	CustomerCardItem mItem;
	public ImageLoader loader;
	private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	public HashMap<Integer, Boolean> isSelected;
	/**
	 * One holder field serves all rows, so after binding it refers to the last row bound; the plus
	 * and minus handlers write tvCount through it, and notifyDataSetChanged then rebinds the rows.
	 */
	ViewHolder holder = null;
	TextView tvCount;
	View emptyView;
	ShopClick callBack;

	/**
	 * Sets only items; getView needs li, loader and options, which only the other constructors
	 * set.
	 */
	public MyShopCarListAdapter(Context context, int resource,
			ArrayList<CustomerCardItem> objects, List<String> typeFace) {
		this.items = objects; 
	}

	/**
	 * Leaves callBack null, so the cover tap in getView relies on the ShopClick constructor.
	 */
	public MyShopCarListAdapter(Context ctx,
			ArrayList<CustomerCardItem> objects, TextView tvCount, View emptyView) {
		this.items = objects;
		this.context = ctx;
		this.emptyView = emptyView;
		this.tvCount = tvCount;
		li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}
	
	public MyShopCarListAdapter(Context ctx,ArrayList<CustomerCardItem> objects,ShopClick callBack) {
		this.items = objects;
		this.context = ctx;
		this.callBack=callBack;
		// With a null context, li, loader and options stay null, and getView has nothing to
		// inflate or load with.
		if(context!=null){
			li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build();
		}
	}

	/**
	 * Replaces the list without notifyDataSetChanged; the caller must refresh.
	 */
	public void setList(Context ctx, ArrayList<CustomerCardItem> objects) {

		this.items = objects;
	}

	public ArrayList<CustomerCardItem> getArray() {
		return this.items;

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
	public View getView(int position, View convertView, ViewGroup parent) {

		// mItem is set to the bound row first, and the text and image at the end of getView read
		// it.
		mItem = items.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.view_shopcar_product_item, null);
			holder.ivDelete = (ImageView)convertView.findViewById(R.id.iv_unit_delete);
			holder.ivCover = (ImageView)convertView.findViewById(R.id.iv_cover);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tvUnitPrice = (TextView)convertView.findViewById(R.id.tv_unit_price);
			holder.tvCount = (TextView)convertView.findViewById(R.id.tv_count);
			holder.ivPls = (ImageView) convertView.findViewById(R.id.iv_pls);
			holder.ivMinis = (ImageView) convertView.findViewById(R.id.iv_minis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.ivCover.setId(position);
		// The tap hands the cover view, whose id is the row position, to callBack.ShopCarClick.
		holder.ivCover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.ShopCarClick(v);
			}
		});
		
		holder.ivDelete.setId(position);
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// The row is captured at click, before the dialog, and used later to delete and
				// remove it.
				final int index = v.getId();
				final CustomerCardItem item = items.get(index);
				// The prompt formats the msg_by_car_dialog_title string with the item's sale name.
				String msg = String.format(context.getResources().getString(
						R.string.msg_by_car_dialog_title), item.getSalename());
				new DialogBasic.Builder(context)
				.setTitle(R.string.msg_dialog_title)
				.setMessage(msg)
				.setPositiveButton(R.string.filed_dialog_ok,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								
								// The request runs off the UI thread; list and toast changes go
								// back through runOnUiThread, which needs context to be an
								// Activity.
								new Thread() {
									public void run() {
										addOrder order = addOrder
												.getInstance(29, item.getOrderid());
										// With no "success" in the response, nothing is shown and
										// the list is unchanged.
										if (order.getObject().get("success") != null) {
											final Map<String, Object> obj = order
													.getObject();
											if (((String) obj.get("success"))
													.equals("true")) {
												
												// Subtracts the whole row quantity: with iMyCarCount
												// at 10 and orderqty "3", it becomes 7.
												AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount
														- Integer.parseInt(item.getOrderqty());
												AppFruitsShop.getInstance().getMyCarHandler()
														.sendEmptyMessage(54);
												((Activity) context)
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																// Removes by object, so the captured item is removed
																// even if its position changed while the dialog was
																// open.
																items.remove(item);
																// Once the cart is empty, UPDATE_CHECK is broadcast
																// with extra update="update".
																if (items.size() <= 0) {
																	Intent intTemp = new Intent();
																	intTemp.putExtra("update",
																			"update");
																	intTemp.setAction(ShopCarFragment.UPDATE_CHECK);
																	context.sendBroadcast(intTemp);
																}
																// Both outcomes toast the msg value from the
																// response.
																Utils.ShowToast(context.getApplicationContext(),
																		(String) obj
																				.get("msg"));
																notifyDataSetChanged();

															}
														});
											} else {

												((Activity) context)
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																Utils.ShowToast(context.getApplicationContext(),
																		(String) obj
																				.get("msg"));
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
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
			}
		});
		
		holder.ivMinis.setId(position);
		holder.ivMinis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				mItem = items.get(v.getId());
				// The quantity stays at least 1: orderqty "2" gives 1, which is stored and sent,
				// while orderqty "1" gives 0, which only shows msg_my_count.
				int count=Integer.parseInt(mItem.getOrderqty())-1;
				if(count>=1){
					mItem.setOrderqty(String.valueOf(count));
					// The thread is made after the new quantity is stored, so it captures this
					// row; it sends "-1" rather than the new quantity.
					new ThreadMinisData().start();
					
					holder.tvCount.setText(mItem.getOrderqty());
					items.remove(v.getId());
					items.add(v.getId(), mItem);
					notifyDataSetChanged();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.msg_my_count), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		holder.ivPls.setId(position);
		holder.ivPls.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mItem = items.get(v.getId());
				// There is no upper bound: orderqty "5" becomes "6", and the thread sends "1" for
				// this saleno.
				mItem.setOrderqty(String.valueOf(Integer.parseInt(mItem.getOrderqty())+1));
				new ThreadPlsData().start();
				
				holder.tvCount.setText(mItem.getOrderqty());
				items.remove(v.getId());
				items.add(v.getId(), mItem);
				notifyDataSetChanged();
			}
		});
		
		holder.tvCount.setText(mItem.getOrderqty());
		// Shows name(saleno); a null name shows as "null".
		holder.tvTitle.setText(mItem.getSalename() + "(" + mItem.getSaleno() + ")");
		// Prefixes the yuan sign; for example, orderamount "8.80" shows "￥8.80".
		holder.tvUnitPrice.setText("￥"+mItem.getOrderamount());
		// EXACTLY_STRETCHED scales the cover to the view's size.
		loader.displayImage(mItem.getImageurl().trim(), holder.ivCover,
				options, animateFirstListener);
		return convertView;
	}

	
	/**
	 * Adds one of the tapped row's saleno at its orderamount, then raises iMyCarCount by 1.
	 */
	public class ThreadPlsData extends Thread {
		// 点击时的行: 线程运行时 mItem 可能已是别的行
		final CustomerCardItem item = mItem;

		/**
		 * The reply from addOrder.getInstance is not read; iMyCarCount rises by one and message 54
		 * goes out once the call returns.
		 */
		@Override
		public void run() {
			addOrder.getInstance(27, AppFruitsShop.getInstance().employeeno,
					AppFruitsShop.getInstance().PhoneNumber,
					item.getSaleno(), "1",
					item.getOrderamount());
			AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount + 1;
			AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
		}
	}
	
	/**
	 * Sends "-1" for the tapped row's saleno, then lowers iMyCarCount by 1.
	 */
	public class ThreadMinisData extends Thread {
		// 点击时的行, 同 ThreadPlsData
		final CustomerCardItem item = mItem;

		/**
		 * As in ThreadPlsData, only the call returning matters; iMyCarCount then drops by one and
		 * message 54 is sent.
		 */
		@Override
		public void run() {
			addOrder.getInstance(27, AppFruitsShop.getInstance().employeeno,
					AppFruitsShop.getInstance().PhoneNumber,
					item.getSaleno(), "-1",
					item.getOrderamount());
			AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount - 1;
			AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
		}
	}

	

	/**
	 * Views are found once per inflated row and kept in its tag.
	 */
	class ViewHolder {
		ImageView ivDelete ;
		ImageView ivCover ;
		TextView tvTitle;
		TextView tvUnitPrice;
		TextView tvCount;
		ImageView ivPls;
		ImageView ivMinis;
		TextView tvEmployeeprice;
	}

	

}
