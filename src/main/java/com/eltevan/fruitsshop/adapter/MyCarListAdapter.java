/*
 * Backs a shopping-cart list view in which each row shows one CustomerCardItem's name, unit price,
 * quantity and cover image, with tap targets for the cover, delete, minus and plus. Delete asks
 * for confirmation in a DialogBasic, then calls addOrder on a background Thread; on success it
 * lowers the app-wide cart count, removes the row on the UI thread and adjusts the total label
 * held in tvCount. Plus and minus record the tapped row in mItem and mIndex, then start
 * ThreadPlsData or ThreadMinisData. These post a quantity change of "1" or "-1" through addOrder,
 * update the shared count and the total, and put the row back at its index. Requests run off the
 * UI thread, and their label and list changes are posted back with runOnUiThread.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.vo.CustomerCardItem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.ctrl.LoadingFragment;
import com.eltevan.fruitsshop.main.ShopCarFragment;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 类名: MyCarListAdapter.java<br>
 * 功能描述: 购物车列表适配器<br>
 */
@SuppressLint("InflateParams")
public class MyCarListAdapter extends BaseAdapter {
	/**
	 * Passed with options to each displayImage call in getView.
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	/**
	 * Rows behind the adapter, set by a constructor or setList and changed in place by the delete
	 * and quantity flows; getCount reads size() directly, so it throws while this is null.
	 */
	private ArrayList<CustomerCardItem> items;
	Context context;
	LayoutInflater li;

	private DisplayImageOptions options;

	public ImageLoader loader;

	public HashMap<Integer, Boolean> isSelected;

	/**
	 * Holds only the most recent LoadingFragment from showLoading, so a second showLoading before
	 * hideLoading replaces the reference that hideLoading dismisses.
	 */
	LoadingFragment dialog;
	/**
	 * Row last bound by getView or last tapped by plus or minus; ThreadPlsData and ThreadMinisData
	 * copy it when constructed, so it must be set just before they are created.
	 */
	CustomerCardItem mItem;

	/**
	 * External total label whose text is "￥" followed by an amount; the workers strip "￥" and
	 * parse the rest as a float.
	 */
	TextView tvCount;
	/**
	 * Made visible when the last row is deleted for a user type other than "1001".
	 */
	View emptyView;
	/**
	 * Receives cover taps; the tapped view's id is its row position.
	 */
	EventClick callBack;

	/**
	 * Stores only the list, leaving context, inflater, loader and options null, so getView needs
	 * one of the other constructors.
	 */
	public MyCarListAdapter(Context context, int textViewResourceId, ArrayList<CustomerCardItem> objects, List<String> imagesUrls) {
		this.items = objects;
	}

	/**
	 * Full constructor; tvCount and emptyView are written by the delete flow and tvCount by the
	 * plus and minus flows.
	 */
	public MyCarListAdapter(Context ctx, ArrayList<CustomerCardItem> array, TextView view, View emptyView, EventClick callBack) {
		this.items = array;
		context = ctx;
		this.emptyView = emptyView;
		this.callBack = callBack;
		tvCount = view;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loader = ImageLoader.getInstance();

		// Stub, empty-URI and failure images all use ic_launcher; images are cached in memory and
		// on disk and stretched to the view's size.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Leaves tvCount and emptyView null, so the delete and quantity flows, which write them, need
	 * the five-argument constructor.
	 */
	public MyCarListAdapter(Context ctx, ArrayList<CustomerCardItem> array, EventClick callBack) {
		this.callBack = callBack;
		this.items = array;
		context = ctx;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	public void setList(Context context, ArrayList<CustomerCardItem> c) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
		// redraw.
		this.items = c;
	}

	public ArrayList<CustomerCardItem> getArray() {
		// Returns the live list, not a copy, so changes the caller makes show up in the adapter.
		return items;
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

	public void showLoading(Context context, String msg) {
		dialog = new LoadingFragment();
		// The context must be a FragmentActivity for this cast; the message is set after show.
		dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "Loading");
		dialog.setMsg(msg);
	}

	public void hideLoading() {
		// Dismisses only when a fragment is held and it shows as a dialog, so calls without a
		// preceding showLoading do nothing.
		if (dialog != null && dialog.getShowsDialog()) {
			dialog.dismiss();
		}
	}

	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mItem = items.get(position);
		holder = new ViewHolder();
		// Inflates a fresh row on every call instead of reusing convertView, so no row carries
		// listeners or ids from another position.
		convertView = li.inflate(R.layout.view_shopcar_product_item, null);
		holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_unit_delete);
		holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
		holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
		holder.ivPls = (ImageView) convertView.findViewById(R.id.iv_pls);
		holder.ivMinis = (ImageView) convertView.findViewById(R.id.iv_minis);
		convertView.setTag(holder);
		// Each clickable view's id is set to its position, and the click handlers read v.getId()
		// back as the index into items.
		holder.ivCover.setId(position);
		holder.ivCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.eventClick(v);
			}
		});
		holder.ivDelete.setId(position);
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {
				// The row is read when the delete icon is tapped, so the line deleted and removed later
				// is that row even if getView or another click reassigns mItem meanwhile.
				final int index = v.getId();
				final CustomerCardItem item = items.get(index);
				// Fills the confirmation text from the string resource with the product name.
				String msg = String.format(context.getResources().getString(R.string.msg_by_car_dialog_title), item.getSalename());
				new DialogBasic.Builder(context)
						.setTitle(R.string.msg_dialog_title)
						.setMessage(msg)
						.setPositiveButton(R.string.filed_dialog_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// addOrder runs on a plain Thread, and the list and label changes
								// that follow are posted back with runOnUiThread.
								new Thread() {
									@Override
									public void run() {
										// Sends the line's order id and item id.
										addOrder order = addOrder.getInstance(38, item.getOrderid(), item.getItemid());
										// Nothing happens when the result has no "success" key: no
										// toast and no refresh.
										if (order.getObject().get("success") != null) {
											final Map<String, Object> obj = order.getObject();
											// Compares against the string "true", so a Boolean
											// value in the map would not match and the failure
											// branch runs.
											if (obj.get("success").equals("true")) {
												// Lowers the cart count by the whole line quantity,
												// e.g. a count of 5 with orderqty "3" becomes 2,
												// then sends an empty message to the cart handler.
												AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount - Integer.parseInt(item.getOrderqty());
												AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
												((Activity) context).runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// The row leaves the list on the UI thread, where the
														// list view reads it.
														items.remove(item);
														// When the last row is gone, user type "1001" gets
														// an UPDATE_CHECK broadcast (the reload hides the
														// general cart) and every other type shows the empty
														// view with the total label cleared, as deleting all
														// does.
														if (items.size() <= 0) {
															if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
																Intent intTemp = new Intent();
																intTemp.putExtra("update", "update");
																intTemp.setAction(ShopCarFragment.UPDATE_CHECK);
																context.sendBroadcast(intTemp);
															} else {
																emptyView.setVisibility(View.VISIBLE);
																tvCount.setText("");
															}
															notifyDataSetChanged();
														} else {
															// Subtracts unit price times quantity from the
															// label, e.g. label "￥30.00", amount "4.5" and qty
															// "2" pass "30.00" and "9.0" to Utils.floatSubtract;
															// the toast appears only in this branch.
															float total = Utils.floatSubtract(tvCount.getText().toString().replace("￥", ""),
																	String.valueOf(Float.parseFloat(item.getOrderamount()) * Float.parseFloat(item.getOrderqty())));
															tvCount.setText("￥" + Utils.getFloat(total + ""));
															Utils.ShowToast(context.getApplicationContext(), (String) obj.get("msg"));
															notifyDataSetChanged();
														}
													}
												});
											} else {
												((Activity) context).runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// On failure the server's msg is shown and the list
														// stays as it was.
														Utils.ShowToast(context.getApplicationContext(), (String) obj.get("msg"));
														notifyDataSetChanged();
													}
												});
											}
										}
									}
								}.start();
							}
						})
						.setNegativeButton(R.string.filed_dialog_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {

							}
						})
						.show();

			}
		});
		holder.ivMinis.setId(position);
		holder.ivMinis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index and row are stored before the thread is created, because ThreadMinisData
				// copies both in its field initializers.
				mIndex = v.getId();
				mItem = items.get(v.getId());
				int itemQty = Integer.parseInt(mItem.getOrderqty());
				// The quantity never drops below 1 this way: qty "1" gives 0 and shows the toast
				// with no request, while qty "2" starts the thread.
				if ((itemQty - 1) >= 1) {
					new ThreadMinisData().start();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.msg_my_count), Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.ivPls.setId(position);
		holder.ivPls.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same capture order as minus, for ThreadPlsData.
				mIndex = v.getId();
				mItem = items.get(v.getId());
				int iQty = Integer.parseInt(mItem.getOrderqty()) + 1;
				new ThreadPlsData().start();
			}
		});
		holder.tvCount.setText(mItem.getOrderqty());
		holder.tvTitle.setText(mItem.getSalename() + "(" + mItem.getSaleno() + ")");
		holder.tvUnitPrice.setText("￥" + mItem.getOrderamount());
		// The URL is trimmed before loading; stub and failure images come from options.
		loader.displayImage(mItem.getImageurl().trim(), holder.ivCover, options, animateFirstListener);
		return convertView;
	}

	/**
	 * -1 until the first plus or minus tap.
	 */
	public int mIndex = -1;

	/**
	 * 功能描述: 增加单品购物车的数量<br>
	 */
	public class ThreadPlsData extends Thread {
		// 点击时的行和下标: 线程运行时 getView 或别的点击可能已改了 mItem、mIndex
		final CustomerCardItem item = mItem;
		final int index = mIndex;

		@Override
		public void run() {
			// The loading dialog wraps the request and is hidden in several exit paths below.
			showLoading(context, "");
			try {
				// Sends a delta of "1" with the unit price, the employee number and the customer
				// phone from the app singleton.
				addOrder order = addOrder.getInstance(32, AppFruitsShop.getInstance().employeeno, // 员工信息
						AppFruitsShop.getInstance().PhoneNumber, // 顾客电话
						item.getSaleno(), // 商品编号
						"1", item.getOrderamount());// 单价
				if (order.getObject() != null) {
					Map<String, Object> obj = order.getObject();
					// A result map without "success" throws here, and the outer catch and finally
					// handle it.
					if (obj.get("success").equals("true")) {
						try {
							AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount + 1;
							AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
							// The quantity is raised on this thread before the UI runnable, e.g.
							// "2" becomes "3".
							item.setOrderqty(Integer.parseInt(item.getOrderqty()) + 1 + "");
							// New total is the label plus one unit price, e.g. "￥20.00" plus "3.5"
							// parses to 23.5, then goes through Utils.getFloat.
							final String p = Utils.getFloat(Float.toString((Float.parseFloat(tvCount.getText().toString().replace("￥", "")) + Float.parseFloat(item.getOrderamount()))));
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tvCount.setText("￥" + Utils.getFloat(p));
									holder.tvCount.setText(Integer.parseInt(item.getOrderqty()) + 1 + "");
									// Removing and re-adding at the same index replaces the entry in
									// place and keeps row order; done here, where the list view reads.
									items.remove(index);
									items.add(index, item);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							hideLoading();
						} finally {
							hideLoading();
						}
					}
				}
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
				hideLoading();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				hideLoading();
			}
		}
	}

	/**
	 * 功能描述: 减少单品购物车的数量<br>
	 */
	public class ThreadMinisData extends Thread {
		// 点击时的行和下标, 同 ThreadPlsData
		final CustomerCardItem item = mItem;
		final int index = mIndex;

		@Override
		public void run() {
			showLoading(context, "");
			try {
				// Same request as ThreadPlsData with a delta of "-1".
				addOrder order = addOrder.getInstance(32, AppFruitsShop.getInstance().employeeno, AppFruitsShop.getInstance().PhoneNumber, item.getSaleno(), "-1", item.getOrderamount());
				if (order.getObject() != null) {
					Map<String, Object> obj = order.getObject();
					if (obj.get("success").equals("true")) {
						try {
							AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount - 1;
							AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
							// Lowers the quantity before the UI runnable, e.g. "3" becomes "2".
							item.setOrderqty(Integer.parseInt(item.getOrderqty()) - 1 + "");

							float total = Utils.floatSubtract(tvCount.getText().toString().replace("￥", ""), item.getOrderamount());
							// Two fixed decimals, e.g. a total of 21.0 is formatted as "21.00"
							// before Utils.getFloat.
							DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
							String p = df.format(total);
							p = Utils.getFloat(p);
							final String p4 = p;
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tvCount.setText("￥" + p4);
									holder.tvCount.setText(item.getOrderqty());
									items.remove(index);
									items.add(index, item);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							hideLoading();
						} finally {
							hideLoading();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				hideLoading();
			} finally {
				hideLoading();
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * Caches the row's views and is stored as the row's tag.
	 */
	class ViewHolder {
		TextView tvEmployeeprice, tvTitle, tvUnitPrice, tvCount;
		ImageView ivCover, ivPls, ivMinis, ivDelete;
	}

	/**
	 * 数量增加任务
	 */
	private class PlsDataTask extends AsyncTask<String, Void, String> {
		/**
		 * Expects params[0] as the new quantity string and params[1] as the row index, and reads
		 * the shared mItem when it runs rather than a captured copy.
		 */
		@Override
		protected String doInBackground(final String... params) {
			showLoading(context, "");
			addOrder order = addOrder.getInstance(32, AppFruitsShop.getInstance().employeeno, // 员工信息
					AppFruitsShop.getInstance().PhoneNumber, // 顾客电话
					mItem.getSaleno(), // 商品编号
					"1",
					mItem.getOrderamount());// 单价
			if (order.getObject() != null) {
				Map<String, Object> obj = order.getObject();
				if (obj.get("success").equals("true")) {
					try {
						AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount + 1;
						AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
						// Sets the quantity to params[0] instead of adding one.
						mItem.setOrderqty(Integer.parseInt(params[0]) + "");

						float total = Float.parseFloat(tvCount.getText().toString().replace("￥", "")) + Float.parseFloat(mItem.getOrderamount());
						DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
						String p = df.format(total);
						p = Utils.getFloat(p);
						final String p4 = p;
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvCount.setText("￥" + Utils.getFloat(p4));
								holder.tvCount.setText((mItem.getOrderqty()));
							}
						});
						// Replaces the row at the index parsed from params[1], keeping its
						// position.
						items.remove(Integer.parseInt(params[1]));
						items.add(Integer.parseInt(params[1]), mItem);
					} catch (Exception e) {
						e.printStackTrace();
						hideLoading();
					} finally {
						hideLoading();
					}
				}
			}
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
			hideLoading();
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			// Runs on the UI thread after doInBackground, hiding the loading dialog again and
			// redrawing the list.
			hideLoading();
			notifyDataSetChanged();
		}
	}

	/**
	 * 商品数量减少任务
	 */
	private class MinisDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(final String... params) {
			showLoading(context, "");
			addOrder order = addOrder.getInstance(32, AppFruitsShop.getInstance().employeeno, // 员工信息
					AppFruitsShop.getInstance().PhoneNumber, // 顾客电话
					mItem.getSaleno(), // 商品编号
					"-1",
					mItem.getOrderamount());// 单价
			if (order.getObject() != null) {
				Map<String, Object> obj = order.getObject();
				if (obj.get("success").equals("true")) {
					try {
						AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount - 1;
						AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);

						// The quantity comes from params[0]; the total drops by one unit price.
						mItem.setOrderqty(Integer.parseInt(params[0]) + "");
						float total = Utils.floatSubtract(tvCount.getText().toString().replace("￥", ""), mItem.getOrderamount());
						DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
						String p = df.format(total);
						p = Utils.getFloat(p);
						final String p4 = p;
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvCount.setText("￥" + p4);
								holder.tvCount.setText((mItem.getOrderqty()));
							}
						});
						// Puts the updated row back at the index parsed from params[1].
						items.remove(Integer.parseInt(params[1]));
						items.add(Integer.parseInt(params[1]), mItem);
					} catch (Exception e) {
						e.printStackTrace();
						hideLoading();
					} finally {
						hideLoading();
					}
				}
			}
			notifyDataSetChanged();
			return "";
		}

		@Override
		protected void onPostExecute(String unused) {
			// Runs on the UI thread, hiding the loading dialog and redrawing the list once the
			// request finishes.
			hideLoading();
			notifyDataSetChanged();
		}
	}

}
