/*
 * Adapts a list of CommentItem to rows showing the comment text, author, formatted date and icon.
 * A delete link shows only when the comment's customer id equals the app's employeeno. Tapping it
 * opens a confirmation dialog, then sends a publicClass request on a new thread. The reply is
 * handled on the UI thread: a success removes the comment from the list, and either outcome toasts
 * the server's "msg". That step casts context to Activity, so the adapter needs an Activity.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.publicClass;
import com.eltevan.fruitsshop.api.vo.CommentItem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class SubCommentListtAdapter extends BaseAdapter {
	
	Context context;
	 
	public ImageLoader loader;
	private DisplayImageOptions options;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * Held by reference, so a deleted comment is also removed from the caller's list.
	 */
	private ArrayList<CommentItem> items; 
	LayoutInflater li;
	
	public HashMap<Integer,Boolean> isSelected;
	
    public SubCommentListtAdapter(Context ctx, ArrayList<CommentItem> data){
         super();
         this.items = data;
         this.context = ctx;
    	 li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
 		loader = ImageLoader.getInstance();
 		// The default icon stands in while loading, for an empty URI and on failure. Images are
 		// stretched to fit the view exactly.
 		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

	/**
	 * Delegates to the two-argument constructor, passing only the context and the list.
	 */
	public SubCommentListtAdapter(Context context, int textViewResourceId,
			ArrayList<CommentItem> data2, List<String> tag) {
		this(context, data2);
	}
	/**
	 * Swaps in a new list without notifying. The caller must call notifyDataSetChanged for the
	 * rows to redraw.
	 */
	public void setList(Context context, ArrayList<CommentItem> data){
		 this.items = data;

	}
	public ArrayList<CommentItem> getArray(){
		return items;
	}
	@Override
	public int getCount() {
		return items.size();
	}	

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItem item = items.get(position);
		ViewHolder holder;

            // A new row is inflated only when there is no view to recycle. Otherwise the holder
            // kept in the view's tag is reused.
            if (convertView == null){   
                holder = new ViewHolder();
				convertView = li.inflate(R.layout.view_sub_comment_item, null);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tv_data);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
            // Calls equals on getCustomerid, so that value must not be null. The delete link shows
            // only on comments whose customer id matches employeeno.
            if(item.getCustomerid().equals(  AppFruitsShop.getInstance().employeeno)){
            	holder.tvDelete.setVisibility(View.VISIBLE);
            }else{
            	holder.tvDelete.setVisibility(View.GONE);
            }
            // The row position becomes the view id, and the handler reads the comment back through
            // that id at click time.
            holder.tvDelete.setId(position);
            holder.tvDelete.setTag(item);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The comment is looked up before the dialog opens, and removal goes by object
					// rather than by position.
					final CommentItem item = items.get(v.getId());
					String msg = context.getResources().getString(R.string.msg_delete_commenmt_title);
					new DialogBasic.Builder(context)
					.setTitle(R.string.msg_dialog_title).setMessage(msg)
					.setPositiveButton(R.string.filed_dialog_queren, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								new Thread(){
									public void run() {	
					        		// Sends request code 56 with the comment id. Only a reply that
					        		// contains "success" is acted on.
					        		publicClass order = publicClass.getInstance(56, item.getCommentid(),false);
					        		if (order.getObject().get("success") != null) {
					        			Map<String, Object> obj = order.getObject();
					        			String state = (String)obj.get("success");
					        			if(state.equals("true")){
											// The row is removed on the UI thread, where it is
											// notified, together with the server's "msg" toast.
											((Activity)context).runOnUiThread(new Runnable()
											{
												@Override
												public void run(){
													items.remove(item);
													Utils.ShowToast(context.getApplicationContext(), (String)obj.get("msg"));
													notifyDataSetChanged();
												}
											});
					        			}else{
											((Activity)context).runOnUiThread(new Runnable()
											{
												@Override
												public void run(){
													Utils.ShowToast(context.getApplicationContext(),(String)obj.get("msg"));
													notifyDataSetChanged();
												}
											});
					        				
					        			}
					        		}
					        	
					        }
					        }.start();
							}
						})
					.setNegativeButton(R.string.filed_dialog_cancel,
				                    new DialogInterface.OnClickListener() {
				                        // Cancel runs no action of its own.
				                        public void onClick(DialogInterface dialog,
				                                int which) {							
				                        }
				                    })
					.show();
				}
			});
           
			holder.tvContent.setText(item.getCommentdesc());
			holder.tvName.setText(item.getcustomer());
			// Shows the comment date in the yyyy-MM-dd HH:mm pattern.
			holder.tvDate.setText(Utils.formatDisplayTime(item.getCommentdate(),"yyyy-MM-dd HH:mm"));
			// Skips loading when the icon path is null or empty.
			if (!TextUtils.isEmpty(item.geticonPath()))
				loader.displayImage(item.geticonPath(), holder.ivIcon, options,animateFirstListener);
		return convertView;
	}

	  
	    /**
	     * Keeps a comment row's subviews in its tag so getView can reuse them.
	     */
	    class ViewHolder {
			public TextView tvContent;
			public TextView tvName;
			public TextView tvDate;
			public ImageView ivIcon;
			public TextView tvDelete;
	    }
}
