/*
 * Collects two star ratings and a written review for one order, sends them as a feedback request
 * and then closes itself. A click on either send control checks the input on the main thread and
 * posts message 27. The handler then starts ThreadSendData, which makes the blocking request,
 * stores the reply in addComment and posts 28 so that setData reads that reply on the main thread.
 * orderid and srid come from the launching intent's extras and feed both the header text and the
 * request.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.Map;

public class ActMazaicomment extends Activity {

	EditText etComment;
	String orderid;
	/**
	 * Default used only when the activity starts without extras; with extras it is replaced by the
	 * "sr" value, which is null if that key is missing.
	 */
	String srid = "131";
	TextView tvComment;
	TextView tvSend;
	ImageView ivSend;
	RatingBar rbService;
	RatingBar rbSpeed;

	addFeedback addComment;
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_send:
			case R.id.tv_send:
				// Checks run in order and stop at the first failure, each with its own toast; a
				// rating of 0 counts as not given.
				if (rbService.getRating() <= 0) {
					Utils.ShowToast(ActMazaicomment.this.getApplicationContext(), "给马仔服务态度打分呀");
					return;
				}
				if (rbSpeed.getRating() <= 0) {
					Utils.ShowToast(ActMazaicomment.this.getApplicationContext(), "给马仔配送速度打分呀");
					return;
				}
				if (TextUtils.isEmpty(etComment.getText().toString())) {
					Utils.ShowToast(ActMazaicomment.this.getApplicationContext(), "请输入评价内容");
					return;
				}
				// The request is not made here: the handler starts the worker thread, which keeps
				// the network call off the main thread.
				mHandler.sendEmptyMessage(27);
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only 27 and 28 act here; codes 1 and 2 posted by the worker fall to the default
			// branch.
			switch (msg.what) {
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
		setContentView(R.layout.dialog_mazai);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			orderid = bundle.getString("orderid");
			srid = bundle.getString("sr");
		}
		tvComment = (TextView) this.findViewById(R.id.tv_order_desc);
		tvSend = (TextView) this.findViewById(R.id.tv_send);
		etComment = (EditText) this.findViewById(R.id.et_comment);
		ivSend = (ImageView) this.findViewById(R.id.iv_send);

		rbService = (RatingBar) this.findViewById(R.id.rb_service);
		rbSpeed = (RatingBar) this.findViewById(R.id.rb_speed);
		tvSend.setOnClickListener(clicklistener);
		ivSend.setOnClickListener(clicklistener);
		
		// orderid fills the placeholder in the header string resource.
		String sDesc = String.format(getResources().getString(R.string.filed_mazai_order_comment), orderid);
		tvComment.setText(sDesc);
	}

	public class ThreadSendData extends Thread {
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				// Ratings are cast to int before becoming strings, so 4.5 stars is sent as "4";
				// the review text is sent Base64-encoded from its default-charset bytes.
				addComment = addFeedback.getInstance(70, AppFruitsShop
						.getInstance().employeeno, srid, orderid, ((int) rbService
						.getRating())+"", (int) rbSpeed.getRating()+"", Base64.encodeToString(etComment
						.getText().toString().getBytes(),Base64.DEFAULT));
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				return;
			} finally {
				// finally posts 2 on the success and failure paths alike, while the early return
				// in catch keeps 28 from being sent.
				mHandler.sendEmptyMessage(2);
			}
			// Sent only when the request returned, so setData sees this request's addComment.
			mHandler.sendEmptyMessage(28);
		}
	}

	@SuppressLint("HandlerLeak")
	private void setData() {
		try {
			final Map<String, Object> obj = addComment.getObject();
			// Only the exact string "true" under key success takes this branch; either branch
			// toasts the server's msg value.
			if ("true".equals((String) obj.get("success"))== true ) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.ShowToast(ActMazaicomment.this.getApplicationContext(),
								(String) obj.get("msg"));
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.ShowToast(ActMazaicomment.this.getApplicationContext(),
								(String) obj.get("msg"));
					}
				});
			}
			// The activity closes after any reply, and also when reading the reply throws, for
			// example when a non-String success value fails the cast.
			this.finish();
		} catch (Exception ex) {
			ex.printStackTrace();
			this.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity; returning false leaves every key, back included, unconsumed
		// for the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return false;
	}
}
