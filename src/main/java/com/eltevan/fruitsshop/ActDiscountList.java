/*
 * Lists the user's discount coupons in pages of ten, fetched on background threads and bound on
 * mHandler's thread, with a swipe-refresh spinner shown while loading. With type 1 or 2 it works
 * as a picker. Coupon rules, fetched alongside the first page and stored on AppFruitsShop, set the
 * largest discount allowed for the order's originalTotal. A tap toggles the app-wide selection in
 * nSel, and the "完成" button returns the chosen value and coupon number. Later pages are appended
 * only when their last coupon number differs from the list's current last one.
 */
package com.eltevan.fruitsshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.adapter.DiscountListAdapter;
import com.eltevan.fruitsshop.api.cs.get_discount_list;
import com.eltevan.fruitsshop.api.cs.searchCouponrule;
import com.eltevan.fruitsshop.api.vo.CouponruleItem;
import com.eltevan.fruitsshop.api.vo.DiscountItem;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public class ActDiscountList extends ActBase 
{
	protected SwipeRefreshLayout swipeLayout;
	protected ListView mListView;
	DiscountListAdapter adapter;
	get_discount_list DiscountList;
	searchCouponrule Couponrule;
	ArrayList<DiscountItem> items;
	/**
	 * One-based page; ThreadGetData sends the offset (CurrentPage - 1) * 10, so page 3 sends "20".
	 * Page 1 replaces the list and other pages append to it.
	 */
	int CurrentPage = 1;
	View viewEmpty;
	TextView tvMsg, tvDesc;
	/**
	 * Set when a fetched page ends with the same coupon number as the list already shown.
	 */
	boolean bRemove = false;
	
	/**
	 * Comes from the "type" extra and defaults to 0; types 1 and 2 turn on selection and the "完成"
	 * button.
	 */
	int type = 0;
	String couponnumber = "";
	String menoy = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_discount_list);
		initTitle(true, false, getResources().getString(R.string.filed_discount_title), this);
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null)
			type = bundle.getInt("type");
		
		if (type == 1 || type == 2)
		{
			initAdd(this, "完成");
			tvAdd.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// nSel indexes items; -1 means no coupon, which is returned as two empty
					// strings.
					if (AppFruitsShop.getInstance().nSel >= 0)
					{
						DiscountItem item = items.get(AppFruitsShop.getInstance().nSel);
						menoy = item.getdiscountvalue();
						couponnumber = item.getcouponnumber();
					}
					else
					{
						menoy = "";
						couponnumber = "";
					}
					
					Bundle bundle = new Bundle();
					bundle.putString("menoy", menoy);
					bundle.putString("couponnumber", couponnumber);
					
					Intent intent = null;
					
					// Type 1 names ActOrderSubmit and type 2 uses an empty intent; in both cases
					// the intent only carries the result extras.
					if (type == 1)
						intent = new Intent(ActDiscountList.this, ActOrderSubmit.class);
					else
						intent = new Intent();
					
					// nSel lives on the application object, so it is reset before finishing so
					// that the next opening starts with no selection.
					AppFruitsShop.getInstance().nSel = -1;
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
		
		viewEmpty = findViewById(R.id.ll_empty);
		viewEmpty.setVisibility(View.GONE);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvMsg.setText("");
		tvDesc.setText(getResources().getString(R.string.filed_discount_no_date));
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mListView = (ListView) findViewById(R.id.listview);
		
		// The background task only posts 27; the page fetch itself runs on ThreadGetData. Any
		// throwable is handed to the default uncaught-exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") 
		{
			@Override
			public void execute() 
			{
				try 
				{
					mHandler.sendEmptyMessage(27);
				} 
				catch (Throwable e) 
				{
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
		
		// Starts the coupon-rule fetch at the same time as the first page.
		mHandler.sendEmptyMessage(59);
	}
	
	/**
	 * Stores the rules on the application object, where the item-click listener reads them;
	 * exceptions are only printed.
	 */
	private void setCouponruleData()
	{
		try 
		{
			AppFruitsShop.getInstance().couponrule = Couponrule.getList();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	private void setData() 
	{
		try 
		{
			if (CurrentPage == 1) 
			{
				items = DiscountList.getList();
				adapter = new DiscountListAdapter(this, items, type);
				mListView.setAdapter(adapter);
				if (type == 1 || type == 2)
				{
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
						{
							// Stays "0" when no rule covers the total, so only coupons worth 0 or
							// less can then be chosen. With rules 0–50 allowing 5 and 50–100
							// allowing 10, a total of 60 gives 10: an 8 coupon is selectable and a
							// 15 coupon raises the toast. The first matching rule wins, and both
							// bounds are inclusive.
							String allowamount = "0";
								
							if (AppFruitsShop.getInstance().couponrule.size() > 0)
							{
								for (int ii = 0; ii < AppFruitsShop.getInstance().couponrule.size(); ii++)
								{
									CouponruleItem temp = AppFruitsShop.getInstance().couponrule.get(ii);
									
									if (Float.parseFloat(temp.getminamount()) <= AppFruitsShop.getInstance().originalTotal
											&& AppFruitsShop.getInstance().originalTotal <= Float.parseFloat(temp.getmaxamount()))
									{
										allowamount = temp.getallowamount();
										break;
									}
								}
							}
							
							DiscountItem temp = items.get(position);
							
							if (Float.parseFloat(temp.getdiscountvalue()) <= Float.parseFloat(allowamount))
							{
								// Tapping the selected row clears the selection; tapping any other
								// row moves the selection there.
								if (AppFruitsShop.getInstance().nSel == -1)
									AppFruitsShop.getInstance().nSel = position;
								else if (AppFruitsShop.getInstance().nSel == position)
									AppFruitsShop.getInstance().nSel = -1;
								else
									AppFruitsShop.getInstance().nSel = position;
							}
							else
							{
								Utils.ShowToast(ActDiscountList.this, "不能使用此优惠券");
							}
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
			else
			{
				if (DiscountList != null) 
				{
					// Comparing the last coupon numbers detects a page that repeats the current
					// tail; in that case nothing is appended.
					DiscountItem temp = DiscountList.get(DiscountList.size() - 1);
					DiscountItem temp1 = items.get(items.size() - 1);
					
					if (!temp.getcouponnumber().equals(temp1.getcouponnumber()))
					{
						for (int i = 0; i < DiscountList.size(); i++)
						{
							DiscountItem item = DiscountList.get(i);
							items.add(item);
						}
						adapter.notifyDataSetChanged();
						
						if (items.size() % 10 != 0)
						{
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
								}
							});
						}
					}
					else
						bRemove = true;
				}
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * 1 and 2 show and hide loading, 27 fetches a page, 28 binds it and falls through to 59, which
	 * fetches coupon rules, 60 stores them.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				showLoading(ActDiscountList.this, "");
				break;
				
			case 2:
				hideLoading();
				break;
				
			case 27:// 获取数据
			{
				swipeLayout.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						swipeLayout.setRefreshing(true);
					}
				});
				
				ThreadGetData getData = new ThreadGetData();
				getData.start();
			}
				break;
				
			case 28:
			{
	               setData();
	               swipeLayout.post(new Runnable() {
	                   @Override
	                   public void run() 
	                   {
	                       swipeLayout.setRefreshing(false);
	                   }
	               });
			}
			case 59:// 获取优惠券规则
			{
				ThreadGetCouponruleData getData = new ThreadGetCouponruleData();
				getData.start();
			}
				break;
			
			case 60:// 优惠券规则数据
				setCouponruleData();
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Fetches the rules with request code 82. A null or empty result returns before message 60, so
	 * the stored rules keep their earlier value. The finally block posts a hide-loading message on
	 * every path.
	 */
	private class ThreadGetCouponruleData extends Thread 
	{
		public ThreadGetCouponruleData() 
		{
			
		}
		
		@Override
		public void run() 
		{
			try 
			{
				Couponrule = searchCouponrule.getInstance(82);
				
				if (Couponrule == null)
					return;
				
				if (Couponrule.size() <= 0)
					return;
			} 
			catch (Exception ex) 
			{
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} 
			finally 
			{
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			
			mHandler.sendEmptyMessage(60);
		}
	}
	
	/**
	 * Shows loading, then fetches the current page for the employeeno on AppFruitsShop. A null or
	 * empty page shows the empty view and returns without posting 28. If the fetch throws, the
	 * exception is printed and execution continues to hide the empty view and post 28.
	 */
	private class ThreadGetData extends Thread 
	{
		public ThreadGetData() 
		{
			
		}
		
		@Override
		public void run() 
		{
			mHandler.sendEmptyMessage(1);
			
			try 
			{
				DiscountList = get_discount_list.getInstance(72, AppFruitsShop.getInstance().employeeno, Integer.toString((CurrentPage - 1) * 10));
				
				if (DiscountList == null || DiscountList.size() <= 0)
				{
					mHandler.sendEmptyMessage(2);
					
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							viewEmpty.setVisibility(View.VISIBLE);
						}
					});
					
					return;
				}
			} 
			catch (Exception ex) 
			{
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} 
			finally 
			{
				mHandler.sendEmptyMessage(2);
			}
			
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					viewEmpty.setVisibility(View.GONE);
				}
			});
			
			mHandler.sendEmptyMessage(28);
		}
	}
}
