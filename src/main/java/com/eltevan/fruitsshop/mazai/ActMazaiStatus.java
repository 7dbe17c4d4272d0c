/*
 * Shows the user's courier application status from values held in the app object, then loads the
 * deposit amount in the background. onCreate fills the status, memo and payment texts and posts
 * message 27. The handler shows loading and starts a thread that fetches the deposit. That thread
 * posts 28, so the result is shown back on the main thread.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.searchSrDeposit;

/**
 * 马仔申请状态: 1000 审核中, 1001 审核通过待缴押金, 1003 可以抢单; 押金金额(84)。
 * 没有在线支付, 押金只显示为未缴纳。
 */
public class ActMazaiStatus extends ActBase {
	TextView tvStatus, tvMemo, tvDeposit, tvPay;
	searchSrDeposit SrDeposit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mazai_status);
		initTitle(true, false, "申请状态", this);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		tvMemo = (TextView) findViewById(R.id.tv_memo);
		tvDeposit = (TextView) findViewById(R.id.tv_deposit);
		tvPay = (TextView) findViewById(R.id.tv_pay_status);
		String status = appS.srStatus;
		if ("1000".equals(status))
			tvStatus.setText(R.string.filed_mazai_status_shenhe);
		else if ("1001".equals(status))
			tvStatus.setText(R.string.filed_mazai_status_yajin);
		else if ("1003".equals(status))
			tvStatus.setText("审核已通过，可以抢单");
		else
			tvStatus.setText("申请状态：" + status);
		tvMemo.setText("审核说明：" + (appS.checkMemo == null ? "" : appS.checkMemo));
		// Only status 1003 counts as paid; every other status, unknown ones included, shows as
		// unpaid.
		tvPay.setText("1003".equals(status) ? "押金状态：已缴纳" : "押金状态：未缴纳（暂不支持在线支付）");
		mHandler.sendEmptyMessage(27);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				showLoading(ActMazaiStatus.this, "");
				new Thread() {
					public void run() {
						// Runs off the main thread. The result goes into a field that case 28
						// reads, and 28 is posted only after this assignment.
						SrDeposit = searchSrDeposit.getInstance(84);
						mHandler.sendEmptyMessage(28);
					}
				}.start();
				break;
			case 28:
				hideLoading();
				// An empty result leaves the deposit text unchanged.
				if (SrDeposit.size() > 0)
					tvDeposit.setText("押金金额：" + SrDeposit.get(0).getdeposite() + "元");
				break;
			}
		}
	};
}
