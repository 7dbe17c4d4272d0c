/*
 * Shows a push message in a dialog-style activity built from the intent extras orderId, msg and
 * index. The view button cancels the notification, clears the app-wide bShowDialog flag and opens
 * ActPushSubComment with the order id. The cancel button and the back key each clear the flag and
 * close the dialog.
 */
package com.eltevan.fruitsshop;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class ActPushDialog extends Activity  {

	TextView tvMsg,tvPos,tvCancel,tvDesc;
	String orderid,msg;
	int index;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_push);
		
		tvMsg=(TextView) findViewById(R.id.tv_dialog_msg);
		tvDesc= (TextView) findViewById(R.id.tv_dialog_title);
		tvPos= (TextView) findViewById(R.id.btn_dialog_pos);
		tvCancel= (TextView) findViewById(R.id.btn_dialog_neg);
		Bundle bundle=getIntent().getExtras();
		// Without extras the fields keep their defaults: orderid and msg stay null and index stays
		// 0.
		if(bundle!=null)
		{
			orderid=bundle.getString("orderId");
			msg=bundle.getString("msg");
			index=bundle.getInt("index");
		}
		tvMsg.setText(msg);
		tvDesc.setText("提示");
		tvPos.setText("查看");
		tvCancel.setText("取消");
		
		tvPos.setOnClickListener(clicklistener);
		tvCancel.setOnClickListener(clicklistener);
	}
	
	private android.view.View.OnClickListener clicklistener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_dialog_pos:
				NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				// The extra "index" is used as the id of the notification to remove.
				notificationManager.cancel(index);
				AppFruitsShop.getInstance().bShowDialog=false;
				Bundle bundle=new Bundle();
				bundle.putString("orderId", orderid);
				Intent inten = new Intent(ActPushDialog.this,ActPushSubComment.class);
				inten.putExtras(bundle);
				startActivity(inten);
				finish();
				break;
			case R.id.btn_dialog_neg:
				AppFruitsShop.getInstance().bShowDialog=false;
				finish();
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			AppFruitsShop.getInstance().bShowDialog=false;
			finish();
		}
		// False is returned for every key, so even a back press that has already finished the
		// activity still passes on to default handling.
		return false;
	}
}
