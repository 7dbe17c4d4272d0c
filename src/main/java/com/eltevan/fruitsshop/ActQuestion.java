/*
 * Collects feedback text from an input field, submits it on a worker thread and reports the
 * outcome with a toast. Tapping the submit image checks the text, then posts message 27 to the
 * handler, which starts sendDataThread. That thread posts 1 to show the loading dialog, calls
 * addFeedback.getInstance, and posts 2 to hide the dialog. If an object came back, it also posts
 * 28 so setData reads the result on the main thread. The Feedback field carries the result between
 * the two threads, so setData depends on the worker having assigned it first.
 */
package com.eltevan.fruitsshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.Map;

public class ActQuestion extends ActBase{
	EditText etContents;
	ImageView ivSend;
	addFeedback Feedback;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question);
        initTitle(true, false, getResources().getString(R.string.filed_mine_question), this);
        
        
        etContents = (EditText)findViewById(R.id.et_question);
        ivSend = (ImageView)findViewById(R.id.iv_submit);
        ivSend.setOnClickListener(btnClickListener);
    }
	
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View buttonView) {
            switch (buttonView.getId()) {
            case R.id.iv_submit:
            	// Empty input stops here with a toast, so no request is sent and the handler is
            	// not involved.
            	if(TextUtils.isEmpty(etContents.getText().toString()))
            	{  Utils.ShowToast(ActQuestion.this, "请输入反馈内容");
            	
            	return;
            	}
            	// The worker is not started here; message 27 is queued on the handler, which
            	// starts the thread once this click returns.
            	mHandler.sendEmptyMessage(27);
            	
                break;
            default:
                break;
            }
        }
    };
	
	
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what){
				case 1:
					showLoading(ActQuestion.this, "正在请求...");
					break;
				case 2:
					hideLoading();
					break;
				case 27:
					sendDataThread sendData = new sendDataThread();
			        sendData.start();
					break;
					
				case 28:
					setData();
					break;
				
			}
			
		}
		
	};
	
	private void setData() {
		final Map<String, Object> obj = Feedback.getObject();
		// Only the string "true" under "success" counts as success; any other value takes the
		// error branch, which shows the "msg" entry from the same map.
		if(((String)obj.get("success")).equals("true"))
		{
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Clearing the field on success means a repeated tap hits the empty check
					// instead of resending the same text.
					etContents.setText("");
					Utils.ShowToast(getApplicationContext(), getResources().getString(R.string.msg_quetion_sucees));
				}
			});
			
		}else
		{
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.ShowToast(getApplicationContext(),(String)obj.get("msg"));
				}
			});
		}
		
	}

	private class sendDataThread extends Thread{
		public void run(){
			mHandler.sendEmptyMessage(1);
			// The text is read on the worker thread and the request runs here; its result is
			// stored in the shared Feedback field for setData.
			Feedback = addFeedback.getInstance(31, AppFruitsShop.getInstance().employeeno,etContents.getText().toString());
			// A null result object only hides the loading dialog; the user gets no message.
			if(Feedback.getObject() == null)
			{
				mHandler.sendEmptyMessage(2);
			}else
			{
				mHandler.sendEmptyMessage(2);
				// Message 2 is queued before 28, so the dialog is hidden before the result is
				// shown.
				mHandler.sendEmptyMessage(28);
			}
		}
	}
	
	
}
