/*
 * Builds a themed dialog that holds a title and a single-choice list, filled either from a
 * string-array resource or from a String array. The builder stores the title, the item source, the
 * preselected index and the click and cancel listeners. create inflates dialog_list, picks the
 * adapter, marks the checked row, and wires a row click that dismisses the dialog and reports the
 * position. When no items are set, the list stays empty and neither listener is attached.
 */
package com.eltevan.fruitsshop.ctrl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;

public class DialogList extends Dialog {
    public DialogList(Context context, int theme) {
        super(context, theme);
    }
 
    /**
     * create always uses this constructor, which gives the platform translucent no-title theme.
     */
    public DialogList(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }
 
    public static class Builder {
        private Context context;
        private String sTitle;
        /**
         * nResArray stays 0 until a resource overload runs, and create treats 0 as meaning no
         * resource.
         */
        private int nResArray, nCheckedItem;
        private DialogInterface.OnCancelListener listViewCancelListener;
        DialogInterface.OnClickListener listViewClickListener;
        private String[] arArray;
 
        public Builder(Context context) {
            this.context = context;
        }
 
        public Builder setTitle(int title) {
            this.sTitle = (String)context.getText(title);
            return this;
        }
        
        public Builder setTitle(String title) {
            this.sTitle = title;
            return this;
        }
 
        /**
         * The three-argument overloads pass a null cancel listener.
         */
        public Builder setSingleChoiceItems(int arrayResId, int checkedItem, DialogInterface.OnClickListener listener) {
        	return setSingleChoiceItems(arrayResId, checkedItem, listener, null);
        }
        
        public Builder setSingleChoiceItems(int arrayResId, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        	// The resource overload does not clear arArray, and the array overload does not clear
        	// nResArray. If both end up set, create uses the resource because it checks nResArray
        	// first.
        	this.nResArray = arrayResId;
        	this.nCheckedItem = checkedItem;
            this.listViewClickListener = listener;
            this.listViewCancelListener = cancelListener;
        	return this;
        }
        
        public Builder setSingleChoiceItems(String[] arrayData, int checkedItem, DialogInterface.OnClickListener listener) {
        	return setSingleChoiceItems(arrayData, checkedItem, listener, null);
        }
        
        public Builder setSingleChoiceItems(String[] arrayData, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        	this.arArray = arrayData;
        	this.nCheckedItem = checkedItem;
        	this.listViewClickListener = listener;
        	this.listViewCancelListener = cancelListener;
        	return this;
        }
        
        /**
         * 创建Dialog，并且设置Dialog各控件属性及回调事件等
         */
        public DialogList create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 
            // instantiate the dialog with the custom Theme
            final DialogList dialog = new DialogList(context);
            View layout = inflater.inflate(R.layout.dialog_list, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
            		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	param.leftMargin = 50;
        	param.rightMargin = 50;
        	dialog.addContentView(layout, param);

            // set the dialog title
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
            ListView lv = (ListView) layout.findViewById(R.id.lv_dialog_list);
            if (sTitle != null)
            {
            	tvTitle.setText(sTitle);
            }
            if (nResArray > 0 || arArray != null)
            {
            	// A positive resource id takes precedence over the array, and both adapters render
            	// their rows with dialog_list_item.
            	if (nResArray > 0)
            	{
            		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, nResArray, R.layout.dialog_list_item);
            		lv.setAdapter(adapter);
            	}
            	else
            	{
            		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.dialog_list_item, arArray);
            		lv.setAdapter(adapter);
            	}
            	lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            	// Any index of 0 or more is checked, while -1 leaves no row checked.
            	if (nCheckedItem > -1)
            	{
            		lv.setItemChecked(nCheckedItem, true);
            	}
            	if (listViewClickListener != null)
            	{
            		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	            	// The dialog is dismissed first, then the listener is called with the
        	            	// row position as which, so tapping the third row reports 2.
        	            	dialog.dismiss();
        	            	listViewClickListener.onClick(dialog, position);
        	            }
        	        });
            	}
            	// The cancel listener is set only inside this block, so it is ignored when no
            	// items were given. It fires when the dialog is cancelled, not on a row click,
            	// because a row click dismisses the dialog instead.
            	if (listViewCancelListener != null)
            	{
            		dialog.setOnCancelListener(listViewCancelListener);
            	}
            }
            
            dialog.setContentView(layout);
            return dialog;
        }
       
        /**
         * 显示Dialog
         */
        public void show() {
            // Builds a new dialog on every call and shows it at once.
            create().show();
        }
    }
}
