/*
 * Shows a list of saved bank cards. Each row has the bank name, a fixed type label, the last four
 * digits of the card number and an optional logo. Delete icons appear only while the public bDel
 * flag is true. Tapping one asks for confirmation, then a background thread sends an addSrBank
 * request with the card's id. On success, that item is removed from the list on the UI thread. The
 * adapter holds the caller's ArrayList by reference, so those removals change the caller's list
 * too. The context must be an Activity, because results are posted back through it.
 */
package com.eltevan.fruitsshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addSrBank;
import com.eltevan.fruitsshop.api.vo.WarehouseBankItem;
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
public class BandListtAdapter extends BaseAdapter
{
	private ArrayList<WarehouseBankItem> items;
	Context context;
	LayoutInflater li;
	/**
	 * getView reads this flag, so rows pick up a change only when they are next redrawn, for
	 * example after notifyDataSetChanged.
	 */
	public boolean bDel = false;

	/**
	 * 图片加载第一次显示监听器
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * 图片加载器
	 */
	public ImageLoader loader;
	private DisplayImageOptions options;// 显示图片的配置
	public HashMap<Integer, Boolean> isSelected;
	
	/**
	 * Same as the two-argument constructor; the resource id and selectedBack are not used.
	 */
	public BandListtAdapter(Context context, int textViewResourceId,
			ArrayList<WarehouseBankItem> items, List<String> selectedBack)
	{
		this(context, items);
	}
	/**
	 * 
	 * @Description: 构造函数
	 *
	 */
	public BandListtAdapter(Context context, ArrayList<WarehouseBankItem> items)
	{
		this.items = items;
		this.context = context;
		li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = ImageLoader.getInstance();
		// Images are cached both in memory and on disk, kept at their full size with no scaling,
		// and decoded as ARGB_8888, which takes 4 bytes per pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.NONE).build(); // 创建配置过得DisplayImageOption对象
    }
	/**
	 * 
	 * @Description: 为控件重新设置数据
	 *
	 * @param context
	 * @param items
	 * @return void
	 */
    public void setList(Context context, ArrayList<WarehouseBankItem> items)
    {
        // Only swaps the list reference. The context argument is ignored, and nothing is redrawn
        // until notifyDataSetChanged is called.
        this.items = items;
    }
    
    public ArrayList<WarehouseBankItem> getArray()
    {
    	return this.items;
    }
    

    @Override
    public int getCount()
    {
        return items.size();
    }

    
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    
    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }
    
    
    /**
     * Keeps the five child views of one inflated row in that row's tag, so a recycled row skips
     * the findViewById lookups.
     */
    class ViewHolder
    {
        ImageView ivCover;
        ImageView ivBankDel;
        TextView  tvBankName;
        TextView  tvType;
        TextView  tvNo;
    }
    WarehouseBankItem mItem;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;
    	// position must lie within items; otherwise get throws IndexOutOfBoundsException.
    	final WarehouseBankItem item = items.get(position);
    	
    	if (convertView == null) 
        {
    		holder = new ViewHolder();
            // Inflating with a null parent means the root layout params from the XML are not
            // applied. The SuppressLint on the class covers this case.
            convertView = li.inflate(R.layout.view_bank_item, null);
            holder.ivCover =(ImageView) convertView.findViewById(R.id.iv_logo);
            holder.ivBankDel = (ImageView) convertView.findViewById(R.id.iv_bank_delete);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.tvType = (TextView)convertView.findViewById(R.id.tv_bank_type);
            holder.tvNo = (TextView)convertView.findViewById(R.id.tv_card_no);
          
            convertView.setTag(holder);
        } 
    	else
    	{
            holder = (ViewHolder) convertView.getTag();
        }
    	holder.tvBankName.setText(item.getbankname());
    	// Every card shows the same fixed type label, whatever the item holds.
    	holder.tvType.setText("储蓄卡");
    	
    	String strBandNo = "";
    	// Keeps the last four characters. For example, 1234567890 gives 7890, shown as 尾号7890. An
    	// empty or null number leaves only the prefix.
    	if( !TextUtils.isEmpty(item.getbankno()))
    		strBandNo = item.getbankno().substring(item.getbankno().length() - 4, item.getbankno().length());
    	
    	holder.tvNo.setText("尾号"+strBandNo);
    	
    	/**选择显示控制**/
    	if( !bDel)
    		holder.ivBankDel.setVisibility(View.GONE);
    	else
    		holder.ivBankDel.setVisibility(View.VISIBLE);
    	
    	// The icon's view id is set to the row position so the click handler can find the tapped
    	// item. A recycled view gets its id rewritten on each bind, so the id always matches the
    	// row it currently shows.
    	holder.ivBankDel.setId(position);
    	holder.ivBankDel.setOnClickListener(new View.OnClickListener() 
    	{
    		@Override
    		public void onClick(View v) 
    		{
		    	// Stored in a field for the dialog message, and in delItem for the background
		    	// thread, so each dialog deletes the item that was tapped.
		    	mItem = items.get(v.getId());
		    	final WarehouseBankItem delItem = mItem;
		    	// The bank name fills the format placeholder in the dialog message resource.
		    	String msg =  String.format(context.getResources().getString(R.string.msg_by_car_dialog_title), mItem.getbankname());
		        /**弹出确认框*/
		        new DialogBasic.Builder(context)
		                    .setTitle(R.string.msg_dialog_title)
		                    .setMessage(msg)
		                    .setPositiveButton(R.string.filed_dialog_ok, new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which)
		                        {
		                        	// The request runs off the UI thread. Results come back
		                        	// through runOnUiThread, because the list and the adapter are
		                        	// changed only on the UI thread.
		                        	new Thread()
		                        	{
		                        		public void run()
		                        		{
		                        			// The request is built from the fixed value 117 and
		                        			// the card's srbankid.
		                        			addSrBank order = addSrBank.getInstance(117, delItem.getsrbankid());
		                        			// A reply without "success" is ignored and the list stays
		                        			// unchanged.
		                        			if(order.getObject().get("success") != null) 
		                        			{
		                        				final Map<String, Object> obj = order.getObject();
		                        				// The success value is cast to String, so the map
		                        				// must hold a String there. Any text other than
		                        				// "true" takes the failure branch.
		                        				if ( ((String)obj.get("success")).equals("true") )
		                        				{
		                        					// The item captured when the icon was clicked is
		                        					// removed on the UI thread.
		                        					((Activity)context).runOnUiThread(new Runnable()
		                        					{
		                        						public void run()
		                        						{
		                        							items.remove(delItem);
		                        							notifyDataSetChanged();
		                        						}
		                        					});
		                        				}
		                        				else
		                        				{
		                        					((Activity)context).runOnUiThread(new Runnable()
		                        					{
		                        						public void run()
		                        						{
		                        							// On failure, the server's msg is shown as a toast
		                        							// and the list is left as it was.
		                        							Utils.ShowToast(context.getApplicationContext(), (String)obj.get("msg"));
		                        							
		                        							notifyDataSetChanged();
		                        						}
		                        					});
		                        				}
		                        			}
		                        		}
		                        	}.start();
		                        }
		             }).setNegativeButton(R.string.filed_dialog_cancel, new DialogInterface.OnClickListener()
		             {
		                        // Cancel only closes the dialog.
		                        public void onClick(DialogInterface dialog, int which)
		                        { 
		                        	
		                        }
		             }).show();
    		}
    	});
    	
    	String banklogo = item.getimgurl();
		// The view is made visible first because a recycled row may still be INVISIBLE from an
		// earlier card that had no logo. INVISIBLE rather than GONE keeps the row's layout the
		// same size.
		holder.ivCover.setVisibility(View.VISIBLE);
		if( TextUtils.isEmpty(banklogo))
			holder.ivCover.setVisibility(View.INVISIBLE );
		else
			loader.displayImage(banklogo.trim(), holder.ivCover, options, animateFirstListener);
    	
        return convertView;
    }
}
