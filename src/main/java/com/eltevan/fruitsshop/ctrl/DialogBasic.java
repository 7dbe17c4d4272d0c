/*
 * Builds and shows a custom message dialog with a title, a message and up to two buttons. Builder
 * setters record texts and listeners. create inflates one of two layouts depending on the bShow
 * flag, fills the views, hides any button with no text, and wires click handlers that dismiss the
 * dialog before calling the supplied listener. show is shorthand for create followed by showing
 * the result, and every create call builds a new dialog from the builder's current state.
 */
package com.eltevan.fruitsshop.ctrl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;

public class DialogBasic extends Dialog {
    public DialogBasic(Context context, int theme) {
        super(context, theme);
    }
 
    /**
     * create uses this one-argument constructor, which applies the platform translucent no-title
     * theme instead of a theme chosen by the caller.
     */
    public DialogBasic(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
 
    @SuppressLint("InflateParams")
	public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        OnClickListener positiveButtonClickListener,negativeButtonClickListener;
        /**
         * When true, create inflates dialog_basic_ok instead of dialog_basic, and it can only be
         * set through the two-argument constructor.
         */
        boolean bShow = false;
 
        public Builder(Context context) {
            this.context = context;
        }
        public Builder(Context context, boolean bShow) {
        	this.context = context;
        	this.bShow = bShow;
        }
 
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
 
        /**
         * Resource overloads look the text up at once and store the resulting string, just like
         * the String overloads.
         */
        public Builder setMessage(int message) {
            this.message = (String)context.getText(message);
            return this;
        }
 
        public Builder setTitle(int title) {
            this.title = (String)context.getText(title);
            return this;
        }
 
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
 
        /**
         * Setting a button again replaces both its text and its listener, and a null text makes
         * create hide that button.
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = (String)context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
 
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }
 
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String)context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
 
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
 
        public DialogBasic create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
            // instantiate the dialog with the custom Theme
            final DialogBasic dialog = new DialogBasic(context);
            View layout;
            if (bShow){
				layout = inflater.inflate(R.layout.dialog_basic_ok, null);
			} else {
				layout = inflater.inflate(R.layout.dialog_basic, null);
			}
            
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	// Margins are in pixels: 50 on the left and right of the full-width, wrap-height
        	// content.
        	param.leftMargin = 50;
        	param.rightMargin = 50;
        	dialog.addContentView(layout, param);

            // set the dialog title
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
            TextView tvMsg = (TextView) layout.findViewById(R.id.tv_dialog_msg);
            TextView btnPos = (TextView) layout.findViewById(R.id.btn_dialog_pos);
            TextView btnNeg = (TextView) layout.findViewById(R.id.btn_dialog_neg);
            // A null title or message leaves whatever text the layout already defines.
            if (title != null)
            {
            	tvTitle.setText(title);
            }
            if (message != null)
            {
            	tvMsg.setText(message);
            }
            if (positiveButtonText != null)
        	{
            	btnPos.setText(positiveButtonText);
            	// When a button has text but no listener, it is shown but create attaches no click
            	// handler to it.
            	if (positiveButtonClickListener != null)
            	{
        	        btnPos.setOnClickListener(new View.OnClickListener() {
        	            public void onClick(View v) {
        	            	// The dialog is dismissed before the listener runs, and the listener
        	            	// receives BUTTON_POSITIVE as its which argument.
        	            	dialog.dismiss();
        	            	positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        	            }
        	        });
            	}
        	}
        	else
        	{
        		// GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        		btnPos.setVisibility(View.GONE);
        	}
            if (negativeButtonText != null)
        	{
            	btnNeg.setText(negativeButtonText);
            	if (negativeButtonClickListener != null)
            	{
        	            btnNeg.setOnClickListener(new View.OnClickListener() {
        	            	public void onClick(View v) {
            	            	dialog.dismiss();
            	            	// Same order as the positive button: dismiss first, then report
            	            	// BUTTON_NEGATIVE.
            	            	negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            	            }
            	        });
        	    }
        	}
        	else
        	{
        		btnNeg.setVisibility(View.GONE);
        	}
            dialog.setContentView(layout);
            return dialog;
        }
 
        /**
         * 显示Dialog
         */
        public void show() {
            // Each call builds a fresh dialog, so calling show twice displays two dialogs.
            create().show();
        }
    }
}
