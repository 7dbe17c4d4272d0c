/*
 * Android screen that lets the shop withdraw its balance either to a zhifubao account
 * (withdrawtype "1001") or to a bank card ("1002"). On creation it posts message 27, which starts
 * ThreadGetMenoyData to fetch the balance; message 28 then stores the first record as sMenoy and
 * shows it. Each apply button checks the form for the current type and compares the amount with
 * sMenoy before posting 72, which starts ThreadSendData to call addFeedback. Message 73 then shows
 * the returned "msg" and closes the screen on success. Messages 1 and 2 show and hide the loading
 * indicator, and the UI and worker threads share the activity's fields.
 */
package com.eltevan.fruitsshop.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.api.cs.searchSrWarehouseBalance;
import com.eltevan.fruitsshop.ctrl.PopMenu;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.Map;

public class ActZhifubaoTixian extends ActBase
{
	/**
	 * Balance query result, written by ThreadGetMenoyData and read by setListData; only index 0 is
	 * used.
	 */
	searchSrWarehouseBalance	 WarehouseBalance;

	LinearLayout				 llZhifubao, llBankCard, llTypeSel, llBank,
			llMenoy, llZhifubaoType;

	/**
	 * sMenoy stays null until message 28 stores the fetched balance, and withdrawtype picks which
	 * form is checked and sent; zfbid, bankname, bankno and menoy are filled by ThreadSendData
	 * just before the request.
	 */
	String						 sMenoy, withdrawtype = "1001",zfbid,bankname,bankno,menoy;

	ImageView					 ivTxApply, ivApply;
	TextView					 tvBankName, tvMenoy;
	EditText					 etUserName, etCard, etApplyMenoy, etZhifubaoName,
			etZfbName, etTxMenoy;

	/**
	 * Result of the last withdrawal request, read by setData on message 73.
	 */
	addFeedback sendBank;
	
	/**
	 * Kept as a field so popmenuItemClickListener can dismiss the menu it belongs to.
	 */
	PopMenu pop;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shop_zhifubao_tixian);
		initTitle(true, false, getResources().getString(R.string.msg_tixian_title), this);
		tvLeft.setOnClickListener(clickListener);

		initView();
	}

	/** 绑定组件 **/
	private void initView()
	{

		llZhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
		llBankCard = (LinearLayout) findViewById(R.id.ll_bank_card);

		llTypeSel = (LinearLayout) findViewById(R.id.ll_type_sel);
		llBank = (LinearLayout) findViewById(R.id.ll_bank_type);
		llMenoy = (LinearLayout) findViewById(R.id.ll_menoy);
		llZhifubaoType = (LinearLayout) findViewById(R.id.ll_zhifubao_type);

		ivApply = (ImageView) findViewById(R.id.iv_apply);
		ivTxApply = (ImageView) findViewById(R.id.iv_tx_apply);

		tvMenoy = (TextView) findViewById(R.id.tv_menoy);
		tvBankName = (TextView) findViewById(R.id.tv_bank_name);

		etUserName = (EditText) findViewById(R.id.et_user_name);
		etCard = (EditText) findViewById(R.id.et_card_no);
		etApplyMenoy = (EditText) findViewById(R.id.et_menoy);
		etZhifubaoName = (EditText) findViewById(R.id.et_zhifubao_name);
		etZfbName = (EditText) findViewById(R.id.et_zfb_name);
		etTxMenoy = (EditText) findViewById(R.id.et_tx_menoy);

		llTypeSel.setVisibility(View.VISIBLE);
		llMenoy.setVisibility(View.GONE);
		llBank.setVisibility(View.GONE);
		llZhifubaoType.setVisibility(View.GONE);
		// The net state after these lines matches a tap on ll_zhifubao: type "1001", choice row
		// hidden, zhifubao and amount rows shown.
		withdrawtype = "1001";
		llTypeSel.setVisibility(View.GONE);
		llBank.setVisibility(View.GONE);
		llZhifubaoType.setVisibility(View.VISIBLE);
		llMenoy.setVisibility(View.VISIBLE);

		ivTxApply.setOnClickListener(clickListener);
		ivApply.setOnClickListener(clickListener);
		tvBankName.setOnClickListener(clickListener);
		llBankCard.setOnClickListener(clickListener);
		llZhifubao.setOnClickListener(clickListener);

		// Starts the balance fetch right after binding, so sMenoy can be set before the user
		// applies.
		mHandler.sendEmptyMessage(27);
	}

	/** 点击事件 **/
	private android.view.View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.iv_tx_apply:
			case R.id.iv_apply:
				// Both apply images share this path, and each check shows a toast and stops at the
				// first empty or malformed field.
				if ("1001".equals(withdrawtype))
				{// 支付宝提现检查信息
					if (TextUtils.isEmpty(etZhifubaoName.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请输入支付宝ID");
					}
					else if (TextUtils.isEmpty(etZfbName.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请输入用户名");
					}
					else if (TextUtils.isEmpty(etTxMenoy.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请输入提现金额");
					}
					else if (!Utils.isAmount(etTxMenoy.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请输入正确的提现金额");
					}
					else
					{

						// 未取到余额时按余额不足处理
						if (sMenoy == null || Float.parseFloat(sMenoy) < Float.parseFloat(etTxMenoy.getText()
								.toString()))
						{
							Utils.ShowToast(getApplicationContext(), "您的余额不足");
						}
						else
						{
							// Reached only when the balance is at least the amount, e.g. sMenoy
							// "50.00" and input "30" gives 50.0 ≥ 30.0, while input "60" would
							// have shown the insufficient-balance toast.
							mHandler.sendEmptyMessage(72);
						}

					}
				}
				else
				{// 银行卡提现检查数据
					// The prompt text itself counts as no bank chosen, so the user must pick from
					// the menu.
					if (TextUtils.isEmpty(tvBankName.getText().toString())
							|| "请选择银行".equals(tvBankName.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请选择银行");
					}
					else if (TextUtils.isEmpty(etUserName.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请输入用户名");
					}
					else if (TextUtils.isEmpty(etCard.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请输入银行卡号");
					}
					else if (TextUtils.isEmpty(etApplyMenoy.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请输入提现金额");
					}
					else if (!Utils.isAmount(etApplyMenoy.getText().toString()))
					{
						Utils.ShowToast(getApplicationContext(), "请输入正确的提现金额");
					}
					else
					{

						// 未取到余额时按余额不足处理
						if (sMenoy == null || Float.parseFloat(sMenoy) < Float.parseFloat(etApplyMenoy.getText()
								.toString()))
						{
							Utils.ShowToast(getApplicationContext(), "您的余额不足");
						}
						else
						{
							mHandler.sendEmptyMessage(72);
						}

					}

				}
				break;
			case R.id.ll_zhifubao:
				withdrawtype = "1001";
				llTypeSel.setVisibility(View.GONE);
				llBank.setVisibility(View.GONE);
				llZhifubaoType.setVisibility(View.VISIBLE);
				llMenoy.setVisibility(View.VISIBLE);
				break;
			// Shows the bank rows and switches the type, so the next apply checks and sends the
			// bank fields.
			case R.id.ll_bank_card:
				llTypeSel.setVisibility(View.GONE);
				llZhifubaoType.setVisibility(View.GONE);
				llMenoy.setVisibility(View.VISIBLE);
				llBank.setVisibility(View.VISIBLE);
				withdrawtype = "1002";
				break;
			case R.id.tv_bank_name:
				// A new menu over the bank_list array is built on each tap and replaces the one in
				// pop.
				pop = new PopMenu(ActZhifubaoTixian.this, getResources()
						.getStringArray(R.array.bank_list),tvBankName);
				pop.showAsDropDown(tvBankName);
				pop.setOnItemClickListener(popmenuItemClickListener);
				break;
			case R.id.tv_backup:
				finish();
				break;
			}
		}
	};
	
	
	
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Position indexes the same bank_list array given to PopMenu, so the text matches the
			// tapped row.
			tvBankName.setText(getResources().getStringArray(R.array.bank_list)[position]);
			pop.dismiss();
		}
	};

	/**
	 * Created without a Looper on the main thread, so handleMessage runs there and worker threads
	 * use it to switch back: 1/2 loading, 27/28 balance, 72/73 withdrawal.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
			{

				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
					case 1:
						showLoading(ActZhifubaoTixian.this, "");
						break;
					case 2:
						hideLoading();
						break;
					case 72:
						ThreadSendData getsend = new ThreadSendData();
						getsend.start();
						break;
					case 73:
						setData();
					break;
					case 27:
						ThreadGetMenoyData getData = new ThreadGetMenoyData();
						getData.start();
						break;
					case 28:
						setListData();
						break;
					}
				}
			};
	@SuppressLint("HandlerLeak")
	private void setData()
	{
		// Success is the string "true" under "success"; any other value only shows "msg" and
		// leaves the form open for another try.
		final Map<String, Object> obj = sendBank.getObject();
		if ("true".equals((String) obj.get("success")))
		{
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					Utils.ShowToast(getApplicationContext(), (String)obj.get("msg"));
				}
			});
			// The toast uses the application context, so it still shows after the activity
			// finishes.
			finish();
		}
		else
		{
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					Utils.ShowToast(getApplicationContext(), (String)obj.get("msg"));
				}
			});

		}
	}

	/**
	 * Runs off the main thread, reading the form and blocking on the addFeedback request.
	 */
	public class ThreadSendData extends Thread
	{
		@Override
		public void run()
		{
			mHandler.sendEmptyMessage(1);
			try
			{
				String userName;
				// The zhifubao branch clears bankname and the bank branch clears zfbid, so only
				// one destination is filled for the chosen type.
				if ("1001".equals(withdrawtype))
				{// 支付宝提现信息

					zfbid=etZhifubaoName.getText()
							.toString();
					userName=etZfbName.getText().toString();
					bankname="";
					menoy=etTxMenoy.getText().toString();
					 
				}
				else
				{// 银行卡提现信息
					zfbid="";
					bankname=tvBankName.getText().toString();
					userName=etUserName.getText().toString();
					bankno=etCard.getText().toString();
					menoy=etApplyMenoy.getText().toString();
				}

				// Sends request code 75 with the shop srid and the values gathered above.
				sendBank = addFeedback.getInstance(75,
						AppFruitsShop.getInstance().srid, 
						menoy, withdrawtype,
						userName, 
						bankname, 
						bankno, 
						zfbid, "", "");

			// A missing result object counts as a failed submission; 73 is not posted, so setData
			// never reads a null map.
			if (sendBank.getObject() == null)
			{
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						Utils.ShowToast(getApplicationContext(), "提交提现失败");
					}
				});
				mHandler.sendEmptyMessage(2);
				return;
			}
		}
			catch (Exception ex)
			{
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				return;
			}
			finally
			{
				// Runs on every exit, so loading is always hidden; 73 is posted only when the try
				// block finishes normally.
				mHandler.sendEmptyMessage(2);
			}

			mHandler.sendEmptyMessage(73);
		}

	}

	/**
	 * Runs off the main thread and fetches the shop balance with request code 113.
	 */
	private class ThreadGetMenoyData extends Thread
	{
		public ThreadGetMenoyData()
		{
		}

		@Override
		public void run()
		{
			mHandler.sendEmptyMessage(1);
			try
			{

				WarehouseBalance = searchSrWarehouseBalance.getInstance(113,
						AppFruitsShop.getInstance().srid);
				// With no records the label shows 0.00 and sMenoy stays null, so every later apply
				// is refused as insufficient balance.
				if (WarehouseBalance == null || WarehouseBalance.size() <= 0)
				{
					mHandler.sendEmptyMessage(2);
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							tvMenoy.setText("0.00元");
						}
					});
					return;
				}

			}
			catch (Exception ex)
			{
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				return;
			}
			finally
			{
				mHandler.sendEmptyMessage(2);
			}

			// Posted only after a non-empty result, so setListData can read index 0.
			mHandler.sendEmptyMessage(28);
		}

	}

	private void setListData()
	{
		// getSaleno of the first record is the balance string that the apply checks parse with
		// Float.parseFloat.
		sMenoy = WarehouseBalance.get(0).getSaleno();
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				tvMenoy.setText(WarehouseBalance.get(0).getSaleno() + "元");
			}
		});
	}
}
