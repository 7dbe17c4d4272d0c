/*
 * Withdrawal form with two modes held in withdrawtype: "1001" for the llZhifubao account fields
 * and "1002" for bank card fields. The screen starts on the type choice panel. Picking a type
 * hides that panel and shows the type's fields plus the amount section, and the title's back
 * control either returns to the choice or closes the screen. An apply click checks the current
 * mode against the balance sMenoy from the intent and posts 27. That starts ThreadSendData, which
 * reads the fields, stores the request's reply in sendBank and posts 28 for setData to show it.
 * Messages 1 and 2 show and hide ActBase's loading indicator.
 */
package com.eltevan.fruitsshop.mazai;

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
import com.eltevan.fruitsshop.ctrl.PopMenu;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.Map;

public class ActTixian extends ActBase {

	LinearLayout llZhifubao;
	LinearLayout llBankCard;
	TextView tvBankName;
	EditText etCard;
	EditText etUserName;
	LinearLayout llTypeSel;
	LinearLayout llMenoy;
	TextView tvMenoy;
	EditText etApplyMenoy;
	LinearLayout llBank;
	LinearLayout llZhifubaoType;
	ImageView ivApply;
	ImageView ivTxApply;
	EditText etZfbName;
	EditText etTxMenoy;
	/**
	 * Reply of the last withdrawal request; written by ThreadSendData and read by setData.
	 */
	addFeedback sendBank;
	EditText etZhifubaoName;
	String zfbid;
	String menoy;
	/**
	 * Available balance as text from the "sMenoy" extra; null when absent, which the apply checks
	 * treat as too low.
	 */
	String sMenoy;
	String bankname;
	String bankno;
	PopMenu pop;

	/**
	 * Starts as "1001" before any type is picked; each choice click sets it, and every later step
	 * branches on it.
	 */
	String withdrawtype = "1001";
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_zhifubao:
				withdrawtype = "1001";
				llTypeSel.setVisibility(View.GONE);
				llBank.setVisibility(View.GONE);
				llZhifubaoType.setVisibility(View.VISIBLE);
				llMenoy.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_bank_card:
				llTypeSel.setVisibility(View.GONE);
				llZhifubaoType.setVisibility(View.GONE);
				llMenoy.setVisibility(View.VISIBLE);
				llBank.setVisibility(View.VISIBLE);
				withdrawtype = "1002";
				break;
			case R.id.tv_backup:
				// With the choice panel showing, this is the first step, so back leaves; otherwise
				// back resets to that panel without closing.
				if (llTypeSel.getVisibility() == View.VISIBLE) {
					finish();
				} else {
					llTypeSel.setVisibility(View.VISIBLE);
					llBank.setVisibility(View.GONE);
					llMenoy.setVisibility(View.GONE);
					llZhifubaoType.setVisibility(View.GONE);
				}
				break;
			case R.id.tv_bank_name:
				// A new PopMenu is built on every click and kept in pop so the item listener can
				// dismiss it.
				pop = new PopMenu(ActTixian.this,
						getResources().getStringArray(R.array.bank_list),
						tvBankName);
				pop.showAsDropDown(tvBankName);
				pop.setOnItemClickListener(popmenuItemClickListener);
				break;
			case R.id.iv_apply:
			case R.id.iv_tx_apply:
				// Checks follow the active mode and stop at the first failure with a toast; fields
				// of the other mode are not checked.
				if("1001".equals(withdrawtype)){
					if(TextUtils.isEmpty(etZhifubaoName.getText().toString())){
						Utils.ShowToast(getApplicationContext(), "请输入支付宝ID");
						return;
					}
					if(TextUtils.isEmpty(etZfbName.getText().toString())){
						Utils.ShowToast(getApplicationContext(), "请输入用户名");
						return;
					}
					// An amount that is no number (a lone ".") counts as none.
					if(!Utils.isAmount(etTxMenoy.getText().toString())){
						Utils.ShowToast(getApplicationContext(), "请输入提现金额");
						return;
					}
					// A missing balance counts as too low. Only an amount above the balance is
					// refused: with a balance of "50.5", "60" stops here and "50.5" passes.
					if (sMenoy == null || Float.parseFloat(sMenoy) < Float.parseFloat(etTxMenoy.getText().toString())) {
						Utils.ShowToast(getApplicationContext(), "您的余额不足");
						return;
					}
				}else{
					// A bank label that still holds its prompt text counts as no bank chosen.
					if(TextUtils.isEmpty(tvBankName.getText().toString())||"请选择银行".equals(tvBankName.getText().toString())){
						Utils.ShowToast(getApplicationContext(), "请选择银行");
						return;
					}
					if(TextUtils.isEmpty(etUserName.getText().toString())){
						Utils.ShowToast(getApplicationContext(), "请输入用户名");
						return;
					}
					if(TextUtils.isEmpty(etCard.getText().toString())){
						Utils.ShowToast(getApplicationContext(), "请输入银行卡号");
						return;
					}
					if(!Utils.isAmount(etApplyMenoy.getText().toString())){
						Utils.ShowToast(getApplicationContext(), "请输入提现金额");
						return;
					}
					// Same balance rule as the other mode, applied to the bank amount field.
					if(sMenoy == null || Float.parseFloat(sMenoy)<Float.parseFloat(etApplyMenoy.getText().toString())){
						Utils.ShowToast(getApplicationContext(), "您的余额不足");
						return;
					}
				}
				mHandler.sendEmptyMessage(27);
				break;
			}
		}
	};

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the same bank_list array the menu was built from, so the label
			// matches the tapped row.
			tvBankName.setText(getResources().getStringArray(R.array.bank_list)[position]);
			pop.dismiss();
		}
	};
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActTixian.this, "");
				break;
			case 2:
				hideLoading();
				break;
			case 27:
				ThreadSendData sendData = new ThreadSendData();
				sendData.start();
				break;
			case 28:
				setData();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mazai_tixian);

		initTitle(true, false,
				getResources().getString(R.string.msg_tixian_title), this);
		// tvLeft is set up by initTitle, so this line must come after it.
		tvLeft.setOnClickListener(clickListener);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			sMenoy = bundle.getString("sMenoy");
		}
		// initView reads sMenoy for the balance label, so the extras are read first.
		initView();
	}

	private void initView() {
		llZhifubao = (LinearLayout) this.findViewById(R.id.ll_zhifubao);
		llBankCard = (LinearLayout) this.findViewById(R.id.ll_bank_card);
		llTypeSel = (LinearLayout) this.findViewById(R.id.ll_type_sel);
		llBank = (LinearLayout) this.findViewById(R.id.ll_bank_type);
		llMenoy = (LinearLayout) this.findViewById(R.id.ll_menoy);
		llZhifubaoType = (LinearLayout) this
				.findViewById(R.id.ll_zhifubao_type);
		ivApply = (ImageView) this.findViewById(R.id.iv_apply);
		ivTxApply = (ImageView) this.findViewById(R.id.iv_tx_apply);
		tvMenoy = (TextView) this.findViewById(R.id.tv_menoy);
		tvMenoy.setText(sMenoy + "元");
		tvBankName = (TextView) this.findViewById(R.id.tv_bank_name);
		etUserName = (EditText) this.findViewById(R.id.et_user_name);
		etCard = (EditText) this.findViewById(R.id.et_card_no);
		etApplyMenoy = (EditText) this.findViewById(R.id.et_menoy);
		etZhifubaoName = (EditText) this.findViewById(R.id.et_zhifubao_name);
		etZfbName = (EditText) this.findViewById(R.id.et_zfb_name);
		etTxMenoy = (EditText) this.findViewById(R.id.et_tx_menoy);
		// Initial state: only the type choice panel is visible.
		llTypeSel.setVisibility(View.VISIBLE);
		llMenoy.setVisibility(View.GONE);
		llBank.setVisibility(View.GONE);
		llZhifubaoType.setVisibility(View.GONE);
		ivTxApply.setOnClickListener(clickListener);
		ivApply.setOnClickListener(clickListener);
		tvBankName.setOnClickListener(clickListener);
		llBankCard.setOnClickListener(clickListener);
		llZhifubao.setOnClickListener(clickListener);
	}

	public class ThreadSendData extends Thread {
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				String userName="";
				// Only the active mode's fields are read; zfbid is blanked in bank mode and
				// bankname in the other mode.
				if("1001".equals(withdrawtype)){
					zfbid = etZhifubaoName.getText().toString();
					userName = etZfbName.getText().toString();
					bankname = "";
					menoy = etTxMenoy.getText().toString();
				}else{
					zfbid = "";
					bankname = tvBankName.getText().toString();
					userName = etUserName.getText().toString();
					bankno = etCard.getText().toString();
					menoy = etApplyMenoy.getText().toString();
				}
				// Blocking request with code 75; srid comes from the application object, not from
				// the intent.
				sendBank = addFeedback.getInstance(75, AppFruitsShop.getInstance().srid,menoy, withdrawtype, userName, bankname, bankno,zfbid, "", "");
				// A reply without a success key counts as failure: the thread shows a toast, hides
				// loading and returns before 28 is posted.
				if (sendBank.getObject().get("success") == null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.ShowToast(ActTixian.this.getApplicationContext(),
									"提交提现失败");
						}
					});
					mHandler.sendEmptyMessage(2);
					// no result to show, so setData is not triggered
					return;
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				return;
			} finally {
				// finally runs on every path, so loading is hidden whether the request succeeded,
				// failed or threw.
				mHandler.sendEmptyMessage(2);
			}
			// Reached only when the request gave a reply.
			mHandler.sendEmptyMessage(28);
		}
	}

	@SuppressLint("HandlerLeak")
	private void setData() {
		final Map<String, Object> obj = sendBank.getObject();
		// Only the exact string "true" counts; both branches toast the server's msg value.
		if ("true".equals((String) obj.get("success")) == true) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.ShowToast(ActTixian.this.getApplicationContext(),
							(String) obj.get("msg"));
				}
			});
			// The screen closes only on success, so the form stays filled after a refusal.
			this.finish();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.ShowToast(ActTixian.this.getApplicationContext(),
							(String) obj.get("msg"));
				}
			});
		}
	}
}
