/*
 * Shows one order's details: reads `orderid` from the starting intent, fetches the detail rows on
 * a background thread, then fills address, payment label, item rows, carriage and total.
 * `onCreate` posts 27, the handler starts `ThreadGetData`, and success posts 28 so `setData` runs
 * on the UI thread. The click listener dials the shown phone number, opens `ActPeisongLocation`
 * with the order's coordinates, or starts Baidu navigation from the app's stored position.
 * `latitude` and `longitude` stay null until `setData` has run.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;
import com.eltevan.fruitsshop.api.vo.OrderDetailItem;
import com.eltevan.fruitsshop.utils.Utils;

@SuppressLint("HandlerLeak") public class ActMazaiOrderView extends ActBase {
	ImageView  ivDes;
	TextView tvStatas,tvTotal,tvAddress,tvPhone,tvPayType,tvCarriage,tvOrderId,tvCreateDate;
	LinearLayout llOrderList,llLogistics,llGuide;
	/**
	 * `setData` overwrites all three on each detail row, so the last row's values remain.
	 */
	String orderId,latitude,longitude;
	searchOrderDetail orderDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mazai_order_view);
		initTitle(true, false, this.getResources().getString(R.string.filed_order_detail), this);
		ivDes=(ImageView) findViewById(R.id.iv_product);
		llLogistics=(LinearLayout) findViewById(R.id.ll_view_location);
		tvStatas=(TextView) findViewById(R.id.tv_statas);
		tvTotal=(TextView) findViewById(R.id.tv_total);
		tvOrderId=(TextView) findViewById(R.id.tv_order_id);
		tvAddress=(TextView) findViewById(R.id.tv_consignee);
		tvPayType=(TextView) findViewById(R.id.tv_pay_type);
		tvPhone=(TextView) findViewById(R.id.tv_phone);
		tvCarriage=(TextView) findViewById(R.id.tv_carriage);
		tvCreateDate=(TextView) findViewById(R.id.tv_order_date);
		orderId=this.getIntent().getStringExtra("orderid");
		tvStatas.setVisibility(View.VISIBLE);
		llOrderList=(LinearLayout) findViewById(R.id.ll_order_list);
		llGuide=(LinearLayout) findViewById(R.id.ll_guide);
		tvPhone.setOnClickListener(btnClickListener);
		llGuide.setOnClickListener(btnClickListener);
		llLogistics.setOnClickListener(btnClickListener);
		items=(MyOrderArr) this.getIntent().getSerializableExtra("listobj");
		// Starts the detail fetch; the views stay empty until message 28 arrives.
		mHandler.sendEmptyMessage(27);
	}
	MyOrderArr items=null;
	float MoneyTotal=0;
	String Carriage="0";
	float total=0;
	/**
	 * Never assigned here, so it stays 0 and each item row is inserted at the top; the last detail
	 * row ends up first.
	 */
	int index;
	String sTitle,sContent;
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.tv_phone:{
					// `ACTION_VIEW` with a `tel:` URI opens the dialer with the shown number
					// filled in, without calling it.
					Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" +tvPhone.getText().toString()));
					startActivity(callIntent);
					break;
				}
				case R.id.ll_view_location:{
					Bundle bundle=new Bundle();
					// Both values are null if this is tapped before the details have loaded.
					bundle.putString("longitude",longitude);
					bundle.putString("latitude",latitude);
					Intent intent=new Intent(ActMazaiOrderView.this,ActPeisongLocation.class);
					intent.putExtras(bundle);
					ActMazaiOrderView.this.startActivity(intent);
					break;
				}
				case R.id.ll_guide:
					// Only the order's longitude and the app's latitude are checked; if either is
					// empty, a toast is shown and nothing opens.
					if (TextUtils.isEmpty(longitude)
							|| TextUtils.isEmpty(AppFruitsShop
									.getInstance().Latitude)) {
						Utils.ShowToast(
								getApplicationContext(),
								"不能导航");
						return;
					}
					LatLng pt1 = new LatLng(Double.parseDouble(AppFruitsShop.getInstance().Latitude), Double.parseDouble(AppFruitsShop.getInstance().Longitude));
					LatLng pt2 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
					NaviParaOption para=new  NaviParaOption().startPoint(pt1).endPoint(pt2).startName("").endName("");
					try {
						BaiduMapNavigation.openBaiduMapNavi(para, ActMazaiOrderView.this);
					} catch (BaiduMapAppNotSupportNaviException e) {
						// fall back to web navigation when the Baidu Map app cannot navigate
						NaviParaOption para1=new  NaviParaOption().startPoint(pt1).endPoint(pt2);
						BaiduMapNavigation.openWebBaiduMapNavi(para1, ActMazaiOrderView.this);
					}
					break;
				}
		}
	};
	OrderDetailItem item;
	@SuppressLint("HandlerLeak")
	private void setData() {
		// The first row supplies the combined address line and the payment label.
		OrderDetailItem temp=orderDetail.get(0);
		tvAddress.setText(temp.getconsignee()+"  "+temp.getcontactnumber()+"  "+temp.getaddress());
		// Only payment type "1003" looks at `postype`: three codes map to labels, and any other
		// code leaves the text unchanged; any other payment type gets one fixed label.
		if("1003".equals(temp.getpaymenttype()))
		{
			if("1001".equals(temp.getpostype())){
				tvPayType.setText("POST");
			}else if("1002".equals(temp.getpostype())){
				tvPayType.setText("支付宝");
			}else if("1003".equals(temp.getpostype())){
				tvPayType.setText("微信");
			}
		}else{
			tvPayType.setText("货到付款");
		}
		// For example, names A and B give `sTitle` "A" and `sContent` "A,B". Carriage values "5"
		// and "" add up to "5", because an empty carriage counts as 0; a non-integer string makes
		// `Integer.parseInt` throw.
		for(int i=0;i<orderDetail.size();i++){
			item = orderDetail.get(i);
			if(i==0){
				sTitle=item.getsalename();
			}
			if(TextUtils.isEmpty(sContent)){
				sContent=item.getsalename();
			}else{
				sContent+=","+item.getsalename();
			}
			String carr=item.getcarriage();
			if(TextUtils.isEmpty(carr)){
				carr="0";
			}
			Carriage=(Integer.parseInt(Carriage)+Integer.parseInt(carr))+"";
			latitude=item.getlatitude();
			longitude=item.getlongitude();
			orderId=item.getorderid();
			tvOrderId.setText(item.getorderid());
			// Replaces the combined consignee text set above with this row's address alone.
			tvAddress.setText(item.getaddress());
			tvCreateDate.setText(item.getcreateddate());
			tvPhone.setText(item.getcontactnumber());
			// `setData` runs on the UI thread, so this runnable runs at once and reads `item`
			// while it still holds the current row.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
				tvStatas.setText(item.getorderstatus());
					View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_order_detail_item, null);
					TextView tvTitle=(TextView) view.findViewById(R.id.tv_title);
					TextView tvCount=(TextView) view.findViewById(R.id.tv_count);
					TextView tvMoney=(TextView) view.findViewById(R.id.tv_money);
					tvTitle.setText(item.getsalename());
					tvCount.setText("x"+item.getorderqty());
					// For example, quantity "2" and amount "3.5" add 7.0; the running sum is also
					// copied to `AppFruitsShop.MoneyTotal`.
					MoneyTotal+=Float.parseFloat(item.getorderqty())*Float.parseFloat(item.getorderamount());
					AppFruitsShop.getInstance().MoneyTotal=MoneyTotal;
					tvMoney.setText("￥"+Float.parseFloat(item.getorderqty())*Float.parseFloat(item.getorderamount()));
					llOrderList.addView(view,index);
				}
			});
		}
		// Combines the summed item money with the summed carriage through `Utils.floatAdd`, after
		// the loop has seen every row.
		total=Utils.floatAdd(Float.toString(MoneyTotal), Carriage);
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				tvCarriage.setText(Carriage);
				tvTotal.setText(total+"");
			}});
	}
	/**
	 * Loads the rows for `orderId` into `orderDetail`; when the result is null or empty, only the
	 * loading indicator is hidden and the screen stays blank.
	 */
	public class ThreadGetData extends Thread{
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				   orderDetail=searchOrderDetail.getInstance(55, orderId, "1");
					if(orderDetail==null||orderDetail.size()<=0){
						mHandler.sendEmptyMessage(2);
						return;
					}
					   mHandler.sendEmptyMessage(2);
					   mHandler.sendEmptyMessage(28);//成功
			}catch(Exception ex){
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			}finally{
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	/**
	 * This handler is created with the activity on the main thread, so `setData` and the loading
	 * calls run there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 28:
				setData();
				break;
			case 27:{
				ThreadGetData getData=new ThreadGetData();
				getData.start();
				 break;
				}
			case 1://显示进度条
				ActMazaiOrderView.this.showLoading(ActMazaiOrderView.this, "");
				break;
			case 2://关闭进度条
				ActMazaiOrderView.this.hideLoading();
				break;
			}
		}
	};
}
