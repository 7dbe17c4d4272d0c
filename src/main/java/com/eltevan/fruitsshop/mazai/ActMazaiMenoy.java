/*
 * Shows the commission screen: employee and customer numbers and the avatar come from the app
 * singleton, and the total, today's and withdrawable amounts are fetched in the background.
 * onCreate posts message 27, whose handler starts ThreadGetData. That thread calls
 * searchDeliverInfo and then posts 28, which runs setData to copy the returned fields into
 * preferences, the singleton and the text views. clickListener routes the withdraw controls either
 * to login, to ActTixian with the raw balance, or to an information dialog, and routes the detail
 * link to ActDepositList.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.ActLogin;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.searchDeliverInfo;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActMazaiMenoy extends ActBase {

	// 头像
	ImageView ivIcon;
	ImageView ivIconBg;
	ImageView ivMenoyApply;// 提现跳转按钮
	TextView tvUserId;// 用户编号
	TextView tvCustomerId;// 客户编号
	TextView tvTotal;// 累计佣金
	TextView tvTodayMenoy;// 今日发生
	TextView tvMenoy;// 可提佣金

	String sTotalMenoy;
	String sMenoy;
	String sTodayMenoy;
	/**
	 * Raw balance string passed to ActTixian, while sMenoy holds the formatted display text; Menoy
	 * stays null until setData has run.
	 */
	String Menoy;

	FrameLayout flMenoyApply;
	private DisplayImageOptions options;
	public ImageLoader loader;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	searchDeliverInfo DeliverInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mazai_menoy);
		initTitle(true, true,
				this.getResources().getString(R.string.filed_mazai_money_title),
				this);
		initMenoyList(this, "明细");
		// tvAdd is a title-bar view from ActBase; its clicks are dispatched by view id in
		// clickListener.
		tvAdd.setOnClickListener(clickListener);

		// Loader settings: threads at NORM_PRIORITY - 2, only one size of each image kept in
		// memory, disk cache file names are the MD5 of the URL, and the newest request is served
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		loader = ImageLoader.getInstance();

		initView();
		tvUserId.setText( AppFruitsShop.getInstance().employeeno);
		tvCustomerId.setText(AppFruitsShop.getInstance().srid);
		// 头像
		if (TextUtils.isEmpty(AppFruitsShop.getInstance().sIconFileName)) {
			ivIconBg.setVisibility(View.GONE);
		} else {
			ivIconBg.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(AppFruitsShop.getInstance().sIconFileName)) {
				String url = "";
				// Values starting with "http" are used as URLs; any other value gets "file:/" put
				// in front of it.
				if (AppFruitsShop.getInstance().sIconFileName.startsWith("http")) {
					url = AppFruitsShop.getInstance().sIconFileName;
				} else {
					url = "file:/" + AppFruitsShop.getInstance().sIconFileName;
				}
				ivIconBg.setVisibility(View.VISIBLE);
				// Clears the current drawable before the asynchronous load, so nothing old shows
				// while it runs.
				ivIcon.setImageDrawable(null);
				loader.displayImage(url, ivIcon, options,
						animateFirstListener);
			}
		}
		mHandler.sendEmptyMessage(27);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_apply:
			case R.id.fl_apply:// 佣金提现
				 // No employee number means the user is not logged in; login opens with type "0".
				 if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno))
				 {
					 Bundle smbundle = new Bundle();
					 smbundle.putString("type", "0");
					 Intent intent = new Intent(ActMazaiMenoy.this, ActLogin.class);
					 intent.putExtras(smbundle);
					 startActivity(intent);
				 }
				 else if ("15".equals(Utils.getToday())) {
					 Bundle bundle = new Bundle();
					 bundle.putString("sMenoy", Menoy);
					 
					 // 跳转到提现页面
					 Intent intent = new Intent(ActMazaiMenoy.this,ActTixian.class);
					 intent.putExtras(bundle);
					 startActivity(intent);
				  }
				  else {
					  DialogInterface.OnClickListener vchoose = new DialogInterface.OnClickListener() {
					  // Empty listener: the button adds no action of its own.
					  @Override public void onClick(DialogInterface dialog, int which) {}};
					  
					  new DialogBasic.Builder(ActMazaiMenoy.this, true)
					  .setTitle(R.string.msg_dialog_title)
					  .setMessage(R.string.filed_mazai_tixian_date)
					  .setPositiveButton(R.string.btn_know, vchoose) .show();
				 }
				 break;
			case R.id.tv_menoy_list:// 跳转到佣金明细
				Intent intent = new Intent(ActMazaiMenoy.this.getApplicationContext(),
						ActDepositList.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化界面
	 */
	private void initView() {
		ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
		ivIconBg = (ImageView) this.findViewById(R.id.iv_bg);
		ivMenoyApply = (ImageView) this.findViewById(R.id.iv_apply);
		tvUserId = (TextView) this.findViewById(R.id.tv_user_id);
		tvCustomerId = (TextView) this.findViewById(R.id.tv_customer_id);
		tvTotal = (TextView) this.findViewById(R.id.tv_total_menoy);
		tvTodayMenoy = (TextView) this.findViewById(R.id.tv_today_menoy);
		tvMenoy = (TextView) this.findViewById(R.id.tv_menoy);
		flMenoyApply = (FrameLayout) this.findViewById(R.id.fl_apply);
		// "00.00" placeholders stay shown until setData replaces them.
		sTotalMenoy = String.format(getResources().getString(R.string.msg_mazai_total_menoy), "00.00");
		sMenoy = String.format(
				getResources().getString(R.string.msg_mazai_menoy), "00.00");
		
		tvTodayMenoy.setText("00.00");
		tvTotal.setText(sTotalMenoy);
		tvMenoy.setText(sMenoy);

		flMenoyApply.setOnClickListener(clickListener);
		ivMenoyApply.setOnClickListener(clickListener);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27://获取佣金
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 28:
				setData();
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private void setData(){
		try {
			// If DeliverInfo is null, this throws; the catch below only logs it, and the screen
			// keeps its placeholders.
			Map<String,Object> obj = DeliverInfo.getmObject();
			if (obj != null ){
			      // Each value is cast to String; a non-String value throws ClassCastException,
			      // and the fields after it are left unset.
			      AppFruitsShop.getInstance().setPrefString("user_srid", (String)obj.get("srid"));
			      AppFruitsShop.getInstance().setPrefString("user_status", (String)obj.get("deliverstatus"));
			      AppFruitsShop.getInstance().setPrefString("delivertype", (String)obj.get("delivertype"));
			      
			      AppFruitsShop.getInstance().srid = (String)obj.get("srid");
			      AppFruitsShop.getInstance().srStatus = (String)obj.get("deliverstatus");
			      AppFruitsShop.getInstance().delivertype = (String)obj.get("delivertype");
			
					  String tTotal = (String)obj.get("commisiontotal");
					  String tMenoy = (String)obj.get("balance");
					  String tToday = (String)obj.get("todaydeposit");
					  // Missing or empty amounts are shown as "0.00".
					  if (TextUtils.isEmpty(tTotal)) {
						  tTotal = "0.00";
					  }
					  if (TextUtils.isEmpty(tMenoy)) {
						  tMenoy = "0.00";
					  }
					  if (TextUtils.isEmpty(tToday)) {
						  tToday = "0.00";
					  }
					  sTodayMenoy = tToday;
					  Menoy = tMenoy;
					  // The amount is put into the resource's format string, for example tTotal
					  // "128.50" replaces its placeholder.
					  sTotalMenoy = String.format(getResources().getString(R.string.msg_mazai_total_menoy),tTotal);
					  sMenoy = String.format(getResources().getString(R.string.msg_mazai_menoy), tMenoy);
					  // View updates are posted to the UI thread; the fields they read are set
					  // just above.
					  runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tvTodayMenoy.setText(sTodayMenoy);
									tvTotal.setText(sTotalMenoy);
									tvMenoy.setText(sMenoy);
								}
					  });
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	// 佣金
	private class ThreadGetData extends Thread {
		public ThreadGetData() {

		}

		@Override
		public void run() {
			try {
				DeliverInfo = searchDeliverInfo.getInstance(65,
						AppFruitsShop.getInstance().employeeno);
				// A return here still runs the finally block, then leaves run without reaching the
				// 28 message.
				if(DeliverInfo == null)
					 return;
				if(DeliverInfo.getObject() == null)
					return;

			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			// Reached when both checks pass, and also after an exception in the search; in that
			// case setData runs with DeliverInfo null or left over from an earlier call.
			mHandler.sendEmptyMessage(28);
		}
	}
}
