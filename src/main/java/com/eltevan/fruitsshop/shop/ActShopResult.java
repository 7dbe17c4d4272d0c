/*
 * Runs a two-step cash withdrawal screen. On creation, message 27 to mHandler starts
 * ThreadGetData, which loads the balance in the background and posts 28 so tvMoney shows the first
 * entry with a "元" suffix. Tapping apply checks the name, ID number and amount, then swaps the
 * user-info panel for the bank panel. The bank comes back from ActBankList through
 * onActivityResult, and send posts 72 to start ThreadSendData, whose response is handled on
 * message 73. The bank fields, WarehouseBalance and sendBank are written on one thread and read on
 * another, with mHandler messages ordering those steps.
 */
package com.eltevan.fruitsshop.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.api.cs.searchSrWarehouseBalance;
import com.eltevan.fruitsshop.ctrl.PopMenu;
import com.eltevan.fruitsshop.utils.IdcardUtils;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.Map;

public class ActShopResult extends ActBase
{
	ImageView ivTxApply,ivSend;
	TextView tvMoney;
	EditText etName;
	View  vBank,vUserInfo;
	TextView tvSelBank;
	/**
	 * bankname, bankno and accountname are set only in onActivityResult; menoy is set by
	 * ThreadSendData just before submitting.
	 */
	String bankname,bankno,accountname,menoy,sMenoy;
	/**
	 * ThreadSendData branches on this value, and this class never changes it.
	 */
	String withdrawtype="1002";
	/**
	 * Result of the last balance query, written on the worker thread and read by setListData after
	 * message 28.
	 */
	searchSrWarehouseBalance WarehouseBalance;
	/**
	 * Result of the last submission, written by ThreadSendData and read by setSendData once
	 * message 73 arrives.
	 */
	addFeedback sendBank;
	EditText etIdCardNo,etTxMenoy,etTx;
	
	String zfbid;
	
	PopMenu pop;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shop_result);
		this.initTitle(true, false, getResources().getString(R.string.filed_tixian_title), this);

		vBank=findViewById(R.id.ll_bank);
		vUserInfo=findViewById(R.id.ll_user_info);
		ivTxApply=(ImageView) findViewById(R.id.iv_tx_apply);
		ivSend=(ImageView) findViewById(R.id.iv_send);
		
		tvMoney=(TextView)findViewById(R.id.tv_menoy);
		tvSelBank=(TextView)findViewById(R.id.tv_select_bank);;
		
		etName=(EditText) findViewById(R.id.et_user_name);
		etIdCardNo=(EditText) findViewById(R.id.et_idcard_no);
		etTxMenoy=(EditText) findViewById(R.id.et_tx_menoy);
		etTx=(EditText) findViewById(R.id.et_tx);
		
		// The screen always opens on the user-info step; the bank step appears only after apply
		// passes every check.
		vUserInfo.setVisibility(View.VISIBLE);
		vBank.setVisibility(View.GONE);
		
		ivSend.setOnClickListener(clickListener);
		tvLeft.setOnClickListener(clickListener);
		ivTxApply.setOnClickListener(clickListener);
		tvSelBank.setOnClickListener(clickListener);
		
		mHandler.sendEmptyMessage(27);
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.iv_tx_apply:
				// Checks run in order and the first failure shows its toast and stops, so later
				// checks can assume the earlier ones passed.
				if(TextUtils.isEmpty(etName.getText().toString()))
				{
					Utils.ShowToast(getApplicationContext(), "请输入身份证上的姓名");
				}else if(TextUtils.isEmpty(etIdCardNo.getText().toString())){
					Utils.ShowToast(getApplicationContext(), "请输入身份证号");
				}else if(!IdcardUtils.validateCard(etIdCardNo.getText().toString())){
					Utils.ShowToast(getApplicationContext(), "输入的身份证号有误,请重新输入");
				}else if(TextUtils.isEmpty(etTxMenoy.getText().toString())){
					Utils.ShowToast(getApplicationContext(), "请输入体现金额");
				}else if(!Utils.isAmount(etTxMenoy.getText().toString())){
					Utils.ShowToast(getApplicationContext(), "请输入正确的提现金额");
				}else if(TextUtils.isEmpty(tvMoney.getText()) || Float.parseFloat(etTxMenoy.getText().toString())> Float.parseFloat(tvMoney.getText().toString().replace("元", ""))){
					Utils.ShowToast(getApplicationContext(), "提现金额不能大于可提现余额");
				}else{
					vUserInfo.setVisibility(View.GONE);
					vBank.setVisibility(View.VISIBLE);
					// etTx holds the amount that ThreadSendData submits, so it must be copied here
					// before the bank step.
					etTx.setText(etTxMenoy.getText().toString());
				}
				break;
			// The title back button first returns from the bank step to the user-info step, and
			// closes the screen only from the first step.
			case R.id.tv_backup:
				if(vBank.getVisibility()==View.VISIBLE)
				{
					vUserInfo.setVisibility(View.VISIBLE);
					vBank.setVisibility(View.GONE);
				}else{
					finish();
				}
				break;
			case  R.id.iv_send:
				// Only bankname is checked, and it is filled only after a bank is picked in
				// ActBankList.
				if(TextUtils.isEmpty(bankname))
				{
					Utils.ShowToast(getApplicationContext(), "请选择提现银行");
				}else{
					mHandler.sendEmptyMessage(72);
				}
				break;
			case  R.id.tv_select_bank:
				Bundle bundle=new Bundle();
				bundle.putInt("type", 1);
				Intent intent=new Intent(ActShopResult.this, ActBankList.class);
				intent.putExtras(bundle);
				// Request code 1001 is the one onActivityResult checks for.
				startActivityForResult(intent, 1001);
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is handled the same way as the title back button.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
		{
			try
			{
				if(vBank.getVisibility()==View.VISIBLE)
				{
					vUserInfo.setVisibility(View.VISIBLE);
					vBank.setVisibility(View.GONE);
				}else{
					finish();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}
	private class ThreadGetData extends Thread
	{
		public ThreadGetData()
		{
		}

		@Override
		public void run()
		{
			// Messages 1 and 2 show and hide the loading dialog; the finally block sends 2 on
			// every exit path, so the early returns send it twice.
			mHandler.sendEmptyMessage(1);
			try
			{
				WarehouseBalance = searchSrWarehouseBalance.getInstance(113, AppFruitsShop.getInstance().srid);

				// A null or empty result shows "0.00元" and skips message 28, so setListData never
				// reads an empty list.
				if (WarehouseBalance == null || WarehouseBalance.size() <= 0)
				{
					mHandler.sendEmptyMessage(2);
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							tvMoney.setText("0.00元");
						}
					});
					return;
				}
			} catch (Exception ex)
			{
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				return;
			}finally{
				mHandler.sendEmptyMessage(2);
			}
			// This is reached only when the query returned at least one entry.
			mHandler.sendEmptyMessage(28);
		}
	}
	
	private void setListData()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Only the first entry's saleno is displayed.
				tvMoney.setText(WarehouseBalance.get(0).getSaleno()+"元");
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode==1001)
		{
			if(data!=null)
			{
				bankname=data.getStringExtra("bankname");
				bankno=data.getStringExtra("bankno");
				accountname=data.getStringExtra("accountname");
				String bank_no="";
				// The label shows the last four digits, so "6222021234" becomes "bankname(1234)";
				// an empty number shows "bankname()".
				if(!TextUtils.isEmpty(bankno))
				{
					bank_no=bankno.substring(bankno.length()-4, bankno.length());
				}
				tvSelBank.setText(bankname+"("+bank_no+")");
			}
		}
	}
	
	public class ThreadSendData extends Thread
	{
		@Override
		public void run()
		{
			mHandler.sendEmptyMessage(1);
			try
			{
				String username="";
				// withdrawtype is always "1002" here, so the else branch runs and takes the name
				// and amount from the form.
				if("1001".equals(withdrawtype))
				{
					zfbid="";
					username="";
					bankname="";
					menoy="";
				}else{
					zfbid="";
					username = etName.getText().toString();
					menoy=etTx.getText().toString();
				}
				
				sendBank = addFeedback.getInstance(75, AppFruitsShop.getInstance().srid, menoy,withdrawtype, username,bankname, bankno,zfbid, etIdCardNo.getText().toString(),accountname);
				// A null response object counts as failure: the toast appears and message 73 is
				// never sent.
				if (sendBank.getObject() == null)
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Utils.ShowToast(getApplicationContext(), "提交提现失败");
						}
					});
					mHandler.sendEmptyMessage(2);
					return;
				}

			} catch (Exception ex)
			{
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				return;
			}finally{
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(73);
		}
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there; the worker
	 * threads post to it to start UI work and follow-up steps.
	 */
	private Handler mHandler = new Handler()
     {
		@Override
        public void handleMessage(Message msg)
        {
        	switch(msg.what)
        	{
        	case 1:
        		showLoading(ActShopResult.this, "");
        		break;
        	case 2:
        		hideLoading();
        		break;
        	case 27:
        		 ThreadGetData getData=new ThreadGetData();
        		 getData.start();
        		break;
        	case 28:
        		setListData();
        		break;
        	case 72:
        		ThreadSendData sendData=new ThreadSendData();
        		sendData.start();
        		break;
        	case 73:
        		 setSendData();
        		break;
        	}
       }
    };
    
    @SuppressLint("HandlerLeak")
    private void setSendData()
    {
		// A "success" value of "true" shows the server message and closes the screen; anything
		// else shows the message and stays, so the user can send again.
		final Map<String, Object> obj=sendBank.getObject();
		String success=(String) obj.get("success");
		if("true".equals(success))
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Utils.ShowToast(getApplicationContext(), (String)obj.get("msg"));
				}
			});
			finish();
		}else{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Utils.ShowToast(getApplicationContext(), (String)obj.get("msg"));
				}
			});
		}
    }
}
