/*
 * Builds the shop home screen: a pull-to-refresh scroll view whose content column holds an
 * auto-scrolling image banner followed by rows built from home content and hot-sale data. Loading
 * is a chain of messages on mHandler. Message 3 starts a thread that fetches home content. On
 * success it posts 5 to fetch hot-sale items, which posts 6 so setHot merges both results into
 * alHot and setHomeList inflates one row per entry. Worker threads write fetch results into shared
 * fields and post messages, and the rows are built through runOnUiThread. setContentView must run
 * before initView, and the banner is set up only on the first load, while bRefresh is false.
 */
package com.eltevan.fruitsshop.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActHomeDetail;
import com.eltevan.fruitsshop.ActHomeList;
import com.eltevan.fruitsshop.ActWeb;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.Interface.HomeClickInterface;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.HomeHotListtAdapter;
import com.eltevan.fruitsshop.adapter.ImagePagerAdapter;
import com.eltevan.fruitsshop.api.cs.searchBlockContent;
import com.eltevan.fruitsshop.api.cs.searchHomeContentList;
import com.eltevan.fruitsshop.api.cs.searchHotSalenoInfoList;
import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;
import com.eltevan.fruitsshop.api.vo.ScrollContentItem;
import com.eltevan.fruitsshop.ctrl.AutoScrollViewPager;
import com.eltevan.fruitsshop.ctrl.CustomSwipeToRefresh;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.DisplayUtil;
import com.eltevan.fruitsshop.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * HandlerLeak is suppressed because mHandler and exitHandler are anonymous inner Handlers, which
 * keep a reference to the enclosing fragment.
 */
@SuppressLint({"InlinedApi", "HandlerLeak"})
public class HomeFragmentList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,HomeClickInterface
{
	// Context used to inflate the banner head view in initData; the one-argument constructor sets
	// it, otherwise setContentView fills it from getActivity().
	private Context mContext = null;
	// False during the first load, when setHot builds the banner. onRefresh sets it true, after
	// which worker threads show the loading dialog and setHot skips setHeadDate.
	boolean bRefresh = false;	
	private CustomSwipeToRefresh mSwipeLayout;	
	private RelativeLayout mllHeadView = null;	
	// Debounce flag for pull-to-refresh: true for one second after a pull is accepted and cleared
	// by exitHandler message 0; a pull inside that window only stops the spinner.
	boolean bExitReady = false;
	// These three fetch results are written by worker threads and read later by setHot, so each
	// holds whatever the latest fetch returned.
	searchHomeContentList HomeContentList;
	searchHotSalenoInfoList HotSalenoInfoList;
	searchBlockContent BlockContent;
	// Banner items, replaced (not appended) in setHeadDate and read by the pager adapter, the
	// banner click handler and onPageSelected.
	ArrayList<ScrollContentItem> arrayList = new ArrayList<ScrollContentItem>();
	// Ordered row list for setHomeList, where the entry type picks the row layout: "1" panel
	// image, "2" hot item, "3" view_hot_desc, "4" grouped block, "5" super-sale block. onRefresh
	// clears it before setHot appends again.
	ArrayList<HotSaleNoInfo> alHot = new ArrayList<HotSaleNoInfo>();
	// Vertical container inside mScrollView that setHomeList refills: the head view first, then
	// one child per alHot entry.
	LinearLayout llContents;
	HomeHotListtAdapter adapter;
	ScrollView mScrollView; 
	
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滚动位置
	
	// head view
    private int index;
    private TextView title;
    // Banner item index, already reduced modulo the item count, whose dot is currently focused;
    // onPageSelected resets that dot before focusing the new one.
    private int oldPosition;
    // Holds the banner dots; initDots adds one child per banner item, so child i is the dot for
    // item i.
    private LinearLayout mainLayout;
    // Back-to-top button that TouchListenerImpl shows after the scroll passes 100 pixels.
    private ImageView ivComment;
    private AutoScrollViewPager viewPager;
    
    // options is used for hot, panel and super-sale images, optionsBig for the first image of a
    // block, and optionsNone for the other two block images; optionsBig and optionsNone set no
    // failure image and no memory caching.
    private DisplayImageOptions options,optionsBig,optionsNone; // DisplayImageOptions是用于设置图片显示的类
	
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(); // 图片加载第一次显示监听器
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());	
		

	// Runs on the Looper of the thread that created the fragment. Messages 1 and 2 show and hide
	// the loading dialog; 3, 5, 11, 48 and 49 start worker threads; 6 runs setHot; 12 runs
	// setPannelList. Other codes are ignored.
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				showLoading(getActivity(), "");
				break;
			case 2:
				hideLoading();
				break;
			case 3:
				// A new Thread object is created for each message because a Thread can be started
				// only once.
				getHeadDateThread headThread = new getHeadDateThread();
				headThread.start();
				
				break;
			case 5:
				getHotThread hotThread = new getHotThread();
				hotThread.start();
				
				break;
			case 6:
				setHot();     
				break;
				
			case 11:
				getPanelThread panelThread = new getPanelThread();
				panelThread.start();
				
				break;
			case 12:
				setPannelList();     
				break;
			case 48:
				getBlockPanelThread blockContent = new getBlockPanelThread();
				blockContent.start();
				
				break;
				
			case 49:
				getSuperSaleBlockContentThread superSaleBlockContent = new getSuperSaleBlockContentThread();
				superSaleBlockContent.start();
				
				break;
				
			}
		}
	};
	
	// Shows or hides the back-to-top button from the current scroll offset, checked only while the
	// finger moves.
	private class TouchListenerImpl implements View.OnTouchListener {
		 
	    @Override
	    public boolean onTouch(View view, MotionEvent motionEvent) {

	        switch (motionEvent.getAction()) {
	        case MotionEvent.ACTION_MOVE:
	        	// 滚动超过100时显示返回顶部按钮
	        	if (view.getScrollY() <= 100){
	        		ivComment.setVisibility(View.GONE);
	        	}
	        	else{
	        		ivComment.setVisibility(View.VISIBLE);
	        	}
	            break;
	        default:
	            break;
	        }
	 
	        // 返回false，不消费触屏事件，使其继续向下传递
	        return false;
	    }
	}
	
	//Handler：Handler接受到消息后就会执行其中的handleMessage(Message msg)方法;   
    private Handler exitHandler = new Handler() {   
          
        // Message 0 arrives one second after onRefresh accepted a pull and lets the next pull
        // start a reload.
        public void handleMessage(Message msg) {   
            switch (msg.what) {   
                  
                case 0:   
                    bExitReady = false;   
                    break;   
            }   
        }   
    }; 
	
	// 普通默认构造函数
	public HomeFragmentList()
	{}

	// 设定的构造函数
	public HomeFragmentList(Context context)
	{
		mContext = context;
	}

	// 设定视图
	@Override
	public void setContentView(ViewGroup container)
	{
		// Falls back to the activity when the no-argument constructor was used, so initData has a
		// Context for inflating the head view.
		if (mContext == null)
			mContext = getActivity();
		// 填充各控件的视图
		rootView = mInflater.inflate(R.layout.fragment_home_list,
				container, false);
		// ImageLoader初始化
		AppFruitsShop.initImageLoader(getActivity());
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.default_icon)			// 设置图片在下载期间显示的图片
							.showImageForEmptyUri(R.drawable.default_icon)	// 设置图片Uri为空或是错误的时候显示的图片
							.showImageOnFail(R.drawable.default_icon)		// 设置图片加载/解码过程中错误时候显示的图片
							.cacheOnDisc(true)								// 设置下载的图片是否缓存在SD卡中
							.cacheInMemory(true)                        	// 设置下载的图片是否缓存在内存中
							.resetViewBeforeLoading()						// 设置图片在加载前是否重置、复位 
							.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)	// 设置图片以如何的编码方式显示
							.build();										// 构建完成
		
		optionsNone = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_icon)			// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_icon)	// 设置图片Uri为空或是错误的时候显示的图片
		.cacheOnDisc(true)								// 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)	// 设置图片以如何的编码方式显示
		.build();										// 构建完成
		
		optionsBig= new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_icon_big)			// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_icon_big)	// 设置图片Uri为空或是错误的时候显示的图片
		.cacheOnDisc(true)								// 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)	// 设置图片以如何的编码方式显示
		.build();										// 构建完成

		// li is what setHomeList uses to inflate every row, so rows can only be built after this
		// method has run.
		li = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);     
		
	}

	

	
	// 初始化各控件
	@Override
	public void initView()
	{
		mScrollView = (ScrollView) rootView.findViewById(R.id.sv_list);
		mScrollView.setOnTouchListener(new TouchListenerImpl());
		// initData has to run before message 3, because the load chain ends in setHomeList, which
		// needs llContents and mllHeadView set up there.
		initData();
		// 所需数据的获取
		mHandler.sendEmptyMessage(3);
	
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}
	// 初始化数据
	private void initData()
	{
		llContents = (LinearLayout)rootView.findViewById(R.id.ll_contents);
		
		ivComment = (ImageView)rootView.findViewById(R.id.iv_comment);
		// Hidden until TouchListenerImpl sees a scroll past 100 pixels.
		ivComment.setVisibility(View.GONE);
		ivComment.setOnClickListener(new View.OnClickListener(){
			@Override
			@SuppressLint("NewApi") 
			public void onClick(View v) {
				ivComment.setVisibility(View.GONE);
				// View.setScrollY needs API level 14, hence the NewApi suppression on this method.
				mScrollView.setScrollY(0);
			}
			
		}); 
		
		mSwipeLayout = (CustomSwipeToRefresh) rootView.findViewById(R.id.id_swipe_ly);
		// Pulling down calls onRefresh on this fragment.
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The head view is inflated with mContext, which the Context constructor sets. After the
		// no-arg constructor setContentView takes the activity.
		mllHeadView = (RelativeLayout) View.inflate(mContext,
				R.layout.view_headview, null);
	       
	}

	//头部设定
	private void initHeadView()
	{
		// Adapter, page listener and interval are set only while bRefresh is false; the dots,
		// auto-scroll and start page below run on every call.
		if (!bRefresh)
		{
			// head view
		    

			title = (TextView) mllHeadView.findViewById(R.id.title);

			mainLayout = (LinearLayout) mllHeadView.findViewById(R.id.mainlayout);

			viewPager = (AutoScrollViewPager) mllHeadView.findViewById(R.id.view_pager);
			
			
		//设置图片轮播
		viewPager.setAdapter(new ImagePagerAdapter(getActivity(), arrayList,new EventClick(){
			@Override
			public void eventClick() {
				// index is the page modulo the item count, kept current by MyOnPageChangeListener,
				// so it names the item on screen. viewcontenttype 1003 opens ActHomeList and 1002
				// opens ActHomeDetail, each with contenttype 1001 and the item's order id. 1001
				// opens ActProductDetail with saleno, and 1005 opens ActWeb with the detail image
				// url. Any other value does nothing.
				ScrollContentItem item =  arrayList.get(index);
				if (item.getViewcontenttype().equals("1003")){
					Bundle bundle = new Bundle();
					bundle.putString("contenttype", "1001");
					bundle.putString("orderid", item.getOrdered());

					Intent intent = new Intent(
							getActivity(),
							ActHomeList.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if (item.getViewcontenttype().equals("1002")){
					Bundle bundle = new Bundle();

					bundle.putString("contenttype", "1001");
					bundle.putString("orderid", item.getOrdered());
					Intent intent = new Intent(
							getActivity(),
							ActHomeDetail.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if (item.getViewcontenttype().equals("1001")){
					Bundle bundle = new Bundle();
					bundle.putString("saleno", item.getSaleno());
					Intent intent = new Intent(
							getActivity(),
							ActProductDetail.class);
					intent.putExtras(bundle);
					startActivity(intent);     

				}
				else if (item.getViewcontenttype().equals("1005")){
					Bundle bundle = new Bundle();
					bundle.putString("url", item.getDetailimageurl());		
					Intent intent = new Intent(getActivity(),
							ActWeb.class);
					intent.putExtras(bundle);
					startActivity(intent);   
					
				}
				
			}

			// The other EventClick callbacks are left empty for the banner.
			@Override
			public void eventClick(View view) {
				
			}

			@Override
			public void eventViewOrderClick(View view, int type) {
				
			}

			@Override
			public void eventViewAS(View view, int type) {
				
			}

			@Override
			public void eventViewASView(View view, int type) {
				
			}

			@Override
			public void eventPayChangeClick(View view) {
				
			}   
		}).setInfiniteLoop(true));
		  
		//设置自定义的监听器

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		//轮播间隔
		viewPager.setInterval(3000);
			
		}
				
		// initDots only appends to mainLayout; with one call per head setup, child i is the dot
		// for banner item i.
		initDots();
		// The start page below rounds Integer.MAX_VALUE / 2 down to a multiple of the item count,
		// so item 0 shows first with room to page both ways. With 4 items, 1073741823 % 4 = 3,
		// giving page 1073741820. setHeadDate calls this method only with a non-empty list.
		viewPager.startAutoScroll();

		// 从Integer.MAX_VALUE / 2附近的第一张图片开始，从而达到循环播放
		viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % ListUtils.getSize(arrayList));
		
	}

	

    //动态添加显示的图片
    private void initDots() {
		// Any exception while adding dots is printed, and the remaining dots are skipped.
		try {
		for (int i = 0; i < arrayList.size(); i++) {
	            if (i == 0) {
	                // The first dot starts focused to match item 0; onPageSelected moves the focus
	                // afterwards.
	                mainLayout.addView(setDaoHangText(R.drawable.dot_focused));
	            } else {
	                mainLayout.addView(setDaoHangText(R.drawable.dot_normal));
	            }
	        }
	        
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
    }
    //添加底部小点
    private View setDaoHangText(int id) {

        // A plain View with the dot drawable as background, sized 8 dip square via
        // DisplayUtil.dip2px. setMargins takes pixels, so the 5 margins are not scaled by density.
        View text = new View(getActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 8),DisplayUtil.dip2px(getActivity(), 8));

        params.setMargins(5, 5, 5, 5);
        text.setLayoutParams(params);
        text.setBackgroundResource(id);
        return text;
    }
	
	// 首次绑定数据
	@Override  
	public void bindData()
	{
		
	}

	// 下拉刷新
	@Override
	public void onRefresh()
	{
		// The first pull sets bExitReady, and exitHandler clears it after 1000 ms. A pull while it
		// is set only stops the spinner. The reload itself starts 2000 ms after an accepted pull.
		if (!bExitReady)
		{			
			bExitReady = true;
			exitHandler.sendEmptyMessageDelayed(0, 1000);			
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Every later fetch passes strCache to its getInstance call, so this value
					// applies to the hot-sale reload below and to later fetches.
					AppFruitsShop.getInstance().strCache = "0";
					// alHot is emptied before setHot appends again; without this, each refresh
					// would repeat every row.
					alHot.clear();
					// With bRefresh true, setHot skips setHeadDate so the banner keeps its items,
					// and the worker threads show the loading dialog.
					bRefresh=true;
					
					mSwipeLayout.setRefreshing(false);
					// Message 11 starts getPanelThread, whose run is empty. Message 5 refetches
					// only the hot-sale items, and setHot then rebuilds the rows from the
					// HomeContentList kept from the first load.
					BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {   
				      @Override
				      public void execute() {
				        try {
				        	mHandler.sendEmptyMessage(11);
							mHandler.sendEmptyMessage(5);
				        } catch (final Throwable e) {
				        	// Any Throwable is forwarded to the default uncaught exception handler
				        	// with the executor's thread.
				        	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				        }
				      }
				    });
					
				}
			}, 2000);
		} else
		{
			mSwipeLayout.setRefreshing(false);
		}
	}
	
	//当销毁的时候调用
	@Override
	public void onDestroyView() {
	        super.onDestroyView();
	        // viewPager stays null until initHeadView runs, which needs a non-empty banner list;
	        // this check and the ones in onPause and onResume cover that case.
	        if (viewPager != null){
	        	viewPager.stopAutoScroll();
	        }
	}

	//当离开fragment时调用
	@Override
	public void onPause() 
	{
	        super.onPause();
	        if (viewPager != null){
	        	viewPager.stopAutoScroll();
	        }
	}

	//当进入fragment时调用
	@Override
	public void onResume() 
	{
	        super.onResume();
	        if (viewPager != null){
	        	viewPager.startAutoScroll();
	        }
	}
	
	private class getHeadDateThread extends Thread 
	{
		@Override
		public void run()
		{
			// No dialog is shown on the first load; after a refresh, message 1 shows it and
			// message 2 hides it.
			if (bRefresh){
				mHandler.sendEmptyMessage(1);		// 显示读取画面
			}

			// Blocking fetch on this worker thread. A null getObject ends the chain with message
			// 2; otherwise message 5 moves on to the hot-sale fetch, so hot items load only after
			// home content succeeds.
			HomeContentList = searchHomeContentList.getInstance(AppFruitsShop.getInstance().strCache);
			if (HomeContentList.getObject()==null){
				mHandler.sendEmptyMessage(2);		// 读取画面消失
			}
			else {
				mHandler.sendEmptyMessage(5);

			}
		}
	}
	
	
	private class getHotThread extends Thread 
	{
		@Override
		public void run()
		{
			if (bRefresh){
				mHandler.sendEmptyMessage(1);		// 显示读取画面
			}

			// The arguments "1000", "100" and "" are passed as they stand. Message 2 is sent on
			// both branches, and message 6 runs setHot after it only when the result object is
			// non-null.
			HotSalenoInfoList = searchHotSalenoInfoList.getInstance("1000","100","",AppFruitsShop.getInstance().strCache);
			if (HotSalenoInfoList.getObject()==null){
				mHandler.sendEmptyMessage(2);		// 读取画面消失
			}
			else {
				mHandler.sendEmptyMessage(2);		// 读取画面消失
				mHandler.sendEmptyMessage(6);
			}
		}
	}
	
	
	// Started by message 11 on refresh; run does nothing, so the thread ends at once.
	private class getPanelThread extends Thread 
	{
		@Override
		public void run()
		{
		}
	}
	
	// Started by message 49; its run is empty as well.
	private class getSuperSaleBlockContentThread extends Thread 
	{
		@Override
		public void run()
		{
		}
	}
	
	
	
	// Started by message 48. It stores the block content in BlockContent and sends message 2 on
	// either branch, so no rows are built from it here.
	private class getBlockPanelThread extends Thread 
	{
		@Override
		public void run()
		{
			if (bRefresh){
				mHandler.sendEmptyMessage(1);		// 显示读取画面
			}

			BlockContent = searchBlockContent.getInstance(AppFruitsShop.getInstance().strCache);
			if (BlockContent==null){
				mHandler.sendEmptyMessage(2);		// 读取画面消失
			}
			else{
				mHandler.sendEmptyMessage(2);		// 读取画面消失
			}
		}
	}
	
	// Replaces arrayList with the scroll list of the fetched home content and builds the banner
	// only when it has items, which keeps the modulo in initHeadView away from zero.
	private void setHeadDate(){

		if (HomeContentList!=null){
			arrayList = HomeContentList.getScrollList();
		}

		if (arrayList.size()>0){
			initHeadView();
		}
	}
	
	// Run for message 12; the body is empty.
	private void setPannelList(){
	}
   
	private void setHot(){
		
		

		// The banner is built only on the first load; a refresh keeps the existing one.
		if (!bRefresh){
			setHeadDate();
		}
		
		if (HomeContentList!=null){
			// bType is true while a run of "1003" items is being collected in sitem.
			boolean bType = false;
			ArrayList<ScrollContentItem> sitem = new ArrayList<ScrollContentItem>();
			if (HomeContentList.size()>0){
				// Consecutive "1003" items are collected into one type "4" block entry, and a
				// block is added when the next non-"1003" item closes it. For content types [1003,
				// 1003, X, 1003, Y] the result is block(2), X, block(1), Y. Non-"1003" items
				// become type "1" entries and are kept only when their image url is non-empty.
				// A block still open after the last item is added after the loop.
				for(int ii = 0;ii<HomeContentList.gethistories();ii++){
					ScrollContentItem item = HomeContentList.get(ii);
					if ("1003".equals(item.getcontenttype())){
						sitem.add(item);
						bType = true;
					}
					else{
						if (bType){
							HotSaleNoInfo item1 = new HotSaleNoInfo();
							item1.setblockContents(sitem);
							item1.setType("4");
							alHot.add(item1);
							
						}
							
						sitem = new ArrayList<ScrollContentItem>();
						bType = false;
						
						ScrollContentItem content = HomeContentList.get(ii);
						HotSaleNoInfo item1 = new HotSaleNoInfo();
						item1.setSaleno(content.getSaleno());
						item1.setImageurl(content.getImageurl());
						item1.setorderid(content.getOrdered());
						item1.setViewcontenttype(content.getViewcontenttype());
						item1.setDetailimageurl(content.getDetailimageurl());
						item1.setcontenttype(content.getcontenttype());
						item1.setType("1");
						if (!TextUtils.isEmpty(content.getImageurl()))
							alHot.add(item1);
					}
					
				}
				// 末尾的"1003"组
				if (bType){
					HotSaleNoInfo item1 = new HotSaleNoInfo();
					item1.setblockContents(sitem);
					item1.setType("4");
					alHot.add(item1);
				}
			}
			
		}
		
		// One type "3" entry always sits after the home content rows and before the hot-sale
		// items, so view_hot_desc appears between the two groups even when either group is empty.
		HotSaleNoInfo item1 = new HotSaleNoInfo();
		item1.setType("3");
		alHot.add(item1);
		
		if (HotSalenoInfoList!=null){
			
		
			// Hot-sale items are retagged as type "2" in place and appended in list order.
			for(int i=0;i<HotSalenoInfoList.size();i++){
				HotSaleNoInfo item = HotSalenoInfoList.get(i);
				item.setType("2");
				alHot.add(item);
			}
		}
		
		try {
			// setHomeList changes views, so it is posted to the UI thread. When the fragment is
			// detached, getActivity() returns null and the exception is printed.
			getActivity().runOnUiThread(new Runnable(){
		   
				@Override
				public void run() {
					setHomeList();
				}
		   
			});
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

private void setListViewPos(int pos){ 
	   
   }    
	// 向列表设定数据
	private void setHomeList(){
		 // All rows are rebuilt on every call. Removing all children also detaches the head view,
		 // which must happen before it can be added again, because a View can have only one
		 // parent.
		 if (llContents.getChildCount()>0){
			 llContents.removeAllViews();
		 }
		llContents.addView(mllHeadView);
		
		View convertView = null;
		for(int ii =0;ii<alHot.size();ii++)
		{   
			
			HotSaleNoInfo item=alHot.get(ii);
			// Type "2" uses view_hot_item and type "1" uses view_pannel_item, each with one
			// clickable image; "3" is a static view_hot_desc; "4" and "5" hold up to three images
			// each. The ViewHolder is set as the tag only for types 1 and 2.
			if (item.getType().equals("2")){
				ViewHolder holder= new ViewHolder();
				convertView = li.inflate(R.layout.view_hot_item, null);
				holder.ivHot = (ImageView)convertView.findViewById(R.id.iv_hot);
				convertView.setTag(holder);		
				ImageLoader.getInstance().displayImage(item.getImageurl().trim(),  holder.ivHot, options, animateFirstListener);
				holder.ivHot.setTag(item);
				holder.ivHot.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						HotSaleNoInfo item = (HotSaleNoInfo) v.getTag();
						// Types 3 to 5 never get this listener, so only viewcontenttype 1004
						// suppresses the click. The other targets receive the entry's own
						// contenttype and orderid.
						if (item.getType().equals("3") || item.getType().equals("4") || item.getType().equals("5") || "1004".equals(item.getViewcontenttype())){
							
						}
						else{

							Bundle bundle = new Bundle();
							 Intent intent = null;
							// An empty viewcontenttype is treated as a product and opens
							// ActProductDetail with saleno.
							if ("1001".equals(item.getViewcontenttype()) || TextUtils.isEmpty(item.getViewcontenttype())){
								bundle.putString("saleno", item.getSaleno());

 								intent = new Intent(
										getActivity(),
										ActProductDetail.class);
							
							}
							else if (item.getViewcontenttype().equals("1003")){
								bundle.putString("contenttype", item.getcontenttype());
								bundle.putString("orderid", item.getorderid());
								intent = new Intent(
										getActivity(),
										ActHomeList.class);
								
							}
							else if (item.getViewcontenttype().equals("1002")){
								bundle.putString("contenttype", item.getcontenttype());
								bundle.putString("orderid", item.getorderid());
								intent = new Intent(
										getActivity(),
										ActHomeDetail.class);
								
							}
							else if (item.getViewcontenttype().equals("1005")){
								bundle.putString("url", item.getDetailimageurl());
								intent = new Intent(getActivity(),
										ActWeb.class);
				
							}
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});

			}
			else if (item.getType().equals("1")){
				ViewHolder holder= new ViewHolder();
				// Panel entries come from non-"1003" home content whose image url is non-empty, as
				// filtered in setHot.
				convertView = li.inflate(R.layout.view_pannel_item, null);
				holder.ivHot = (ImageView)convertView.findViewById(R.id.iv_hot);
				convertView.setTag(holder);		
				ImageLoader.getInstance().displayImage(item.getImageurl().trim(),  holder.ivHot, options, animateFirstListener);
				holder.ivHot.setTag(item);
				holder.ivHot.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						HotSaleNoInfo item = (HotSaleNoInfo) v.getTag();
						// Same routing as the hot-row listener above, including 1005 opening
						// ActWeb with the detail image url.
						if (item.getType().equals("3") || item.getType().equals("4") || item.getType().equals("5") || "1004".equals(item.getViewcontenttype())){
							
						}
						else{

							Bundle bundle = new Bundle();
							 Intent intent = null;
							 
							if ("1001".equals(item.getViewcontenttype()) || TextUtils.isEmpty(item.getViewcontenttype())){
								bundle.putString("saleno", item.getSaleno());

 								intent = new Intent(
										getActivity(),
										ActProductDetail.class);
							
							}
							else if (item.getViewcontenttype().equals("1003")){
								bundle.putString("contenttype", item.getcontenttype());
								bundle.putString("orderid", item.getorderid());
								intent = new Intent(
										getActivity(),
										ActHomeList.class);
								
							}
							else if (item.getViewcontenttype().equals("1002")){
								bundle.putString("contenttype", item.getcontenttype());
								bundle.putString("orderid", item.getorderid());
								intent = new Intent(
										getActivity(),
										ActHomeDetail.class);
								
							}
							else if (item.getViewcontenttype().equals("1005")){
								bundle.putString("url", item.getDetailimageurl());
								intent = new Intent(getActivity(),
										ActWeb.class);
								intent.putExtras(bundle);		
							}
							
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});

			}
			else if (item.getType().equals("3")){
				
				convertView = li.inflate(R.layout.view_hot_desc, null);

				
			}
			else if (item.getType().equals("4")){
				ViewHolder holder= new ViewHolder();
				// Block slots are filled by position: item 0 goes to ivOne with optionsBig, item 1
				// to ivThree and item 2 to ivTwo with optionsNone. Items past the third get no
				// slot, and a slot without an item keeps its inflated state and has no listener.
				convertView = li.inflate(R.layout.view_block_content_item, null);
				holder.ivOne = (ImageView)convertView.findViewById(R.id.iv_one);
				holder.ivTwo = (ImageView)convertView.findViewById(R.id.iv_two);
				holder.ivThree = (ImageView)convertView.findViewById(R.id.iv_three);
				ArrayList<ScrollContentItem> block = item.getblockContents();
				for(int index =0; index<block.size();index++){
					ScrollContentItem temp = block.get(index);
					switch(index){
						case 0:
							holder.ivOne.setTag(temp);				
							holder.ivOne.setOnClickListener(new View.OnClickListener(){
	
								@Override
								public void onClick(View v) {
									ScrollContentItem temp = (ScrollContentItem)v.getTag();
									// Each slot reads its ScrollContentItem back from the view
									// tag, so one listener shape serves every slot and
									// OnPannelClick does the routing.
									OnPannelClick(v,temp.getcontenttype(),temp.getViewcontenttype(),temp.getTitle(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
									
								}						
								
							});
							ImageLoader.getInstance().displayImage(temp.getImageurl().trim(),  holder.ivOne, optionsBig, animateFirstListener);		
							break;
						case 1:
							holder.ivThree.setTag(temp);
							holder.ivThree.setOnClickListener(new View.OnClickListener(){
		
								@Override
								public void onClick(View v) {
									ScrollContentItem temp = (ScrollContentItem)v.getTag();
									OnPannelClick(v,temp.getcontenttype(),temp.getViewcontenttype(),temp.getTitle(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
									
								}
								
	
							});
							ImageLoader.getInstance().displayImage(temp.getImageurl().trim(),  holder.ivThree, optionsNone, animateFirstListener);		
							break;
						case 2:
						holder.ivTwo.setTag(temp);
						holder.ivTwo.setOnClickListener(new View.OnClickListener(){
	
							@Override
							public void onClick(View v) {
								ScrollContentItem temp = (ScrollContentItem)v.getTag();
								OnPannelClick(v,temp.getcontenttype(),temp.getViewcontenttype(),temp.getTitle(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
								
							}
							

						});

						ImageLoader.getInstance().displayImage(temp.getImageurl().trim(),  holder.ivTwo, optionsNone, animateFirstListener);		
						break;
					}		
				}
			}
			else if (item.getType().equals("5")){
				ViewHolder holder= new ViewHolder();
				// Type "5" rows fill ivSOne, ivSTwo and ivSThree in order using options; setHot
				// creates only types 1, 2, 3 and 4.
				convertView = li.inflate(R.layout.view_super_content_item, null);
				holder.ivSOne = (ImageView)convertView.findViewById(R.id.iv_sone);
				holder.ivSTwo = (ImageView)convertView.findViewById(R.id.iv_stwo);
				holder.ivSThree = (ImageView)convertView.findViewById(R.id.iv_sthree);
				ArrayList<ScrollContentItem> block = item.getblockContents();
				for(int index =0; index<block.size();index++){
					ScrollContentItem temp = block.get(index);
					switch(index){
						case 0:
							holder.ivSOne.setTag(temp);				
							holder.ivSOne.setOnClickListener(new View.OnClickListener(){
	
								@Override
								public void onClick(View v) {
									ScrollContentItem temp = (ScrollContentItem)v.getTag();
									OnPannelClick(v,temp.getcontenttype(),temp.getViewcontenttype(),temp.getTitle(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
									
								}						
								
							});
							ImageLoader.getInstance().displayImage(temp.getImageurl().trim(),  holder.ivSOne, options, animateFirstListener);		
							break;
						case 1:
							holder.ivSTwo.setTag(temp);
							holder.ivSTwo.setOnClickListener(new View.OnClickListener(){
		
								@Override
								public void onClick(View v) {
									ScrollContentItem temp = (ScrollContentItem)v.getTag();
									OnPannelClick(v,temp.getcontenttype(),temp.getViewcontenttype(),temp.getTitle(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
									
								}
								
	
							});
							ImageLoader.getInstance().displayImage(temp.getImageurl().trim(),  holder.ivSTwo, options, animateFirstListener);		
							break;
						case 2:
						holder.ivSThree.setTag(temp);
						holder.ivSThree.setOnClickListener(new View.OnClickListener(){
	
							@Override
							public void onClick(View v) {
								ScrollContentItem temp = (ScrollContentItem)v.getTag();
								OnPannelClick(v,temp.getcontenttype(),temp.getViewcontenttype(),temp.getTitle(),temp.getSaleno(),temp.getDetailimageurl(),temp.getOrdered());
								
							}
							

						});

						ImageLoader.getInstance().displayImage(temp.getImageurl().trim(),  holder.ivSThree, options, animateFirstListener);		
						break;
					}		
				}
			}
			llContents.addView(convertView);
		}
    }

	// Position 0 is skipped and the rest are shifted by one, matching a list whose row 0 is a
	// header above the alHot rows. Both 1003 and 1002 pass contenttype "1002", and 1005 has no
	// branch here.
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {  
	    private Intent intent;  
		@Override  
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	            if (position !=0) {  
	            	HotSaleNoInfo item = alHot.get(position-1);
	            	if (item.getType().equals("3") || item.getType().equals("4") || item.getType().equals("5") || "1004".equals(item.getViewcontenttype())){
						
					}
					else{
						Bundle bundle = new Bundle();

						Intent intent = null;
		            	if ("1001".equals(item.getViewcontenttype()) || TextUtils.isEmpty(item.getViewcontenttype())){
							bundle.putString("saleno", item.getSaleno());

								intent = new Intent(
									getActivity(),
									ActProductDetail.class);
						
						}
						else if (item.getViewcontenttype().equals("1003")){
							bundle.putString("contenttype", "1002");
							bundle.putString("orderid", item.getorderid());
							intent = new Intent(
									getActivity(),
									ActHomeList.class);
						
						}
						else if (item.getViewcontenttype().equals("1002")){
							bundle.putString("contenttype", "1002");
							bundle.putString("orderid", item.getorderid());
							intent = new Intent(
									getActivity(),
									ActHomeDetail.class);
						}
					
					
				
		            	intent.putExtras(bundle);      
		            	startActivity(intent);
					}
	            }  
	        }  
	}; 
	
	
	
	// Routes a tapped block image by its view type. 1004 does nothing. 1001 or empty opens
	// ActProductDetail with saleno. 1003 opens ActHomeList with title, contenttype and orderid.
	// 1002 opens ActHomeDetail with contenttype and orderid. 1005 opens ActWeb with img as the
	// url.
	public void OnPannelClick(View view,String contentType,String type,String title,String saleno,String img,String orderId){
		if ("1004".equals(type) ){
			
		}
		else{
			Bundle bundle = new Bundle();
			Intent intent = null;
			if ("1001".equals(type) || TextUtils.isEmpty(type)){
				bundle.putString("saleno", saleno);
	
				intent = new Intent(
						getActivity(),
						ActProductDetail.class);
			
			}
			else if (type.equals("1003")){
				bundle.putString("title", title);
				bundle.putString("contenttype", contentType);
				bundle.putString("orderid", orderId);
				intent = new Intent(
						getActivity(),
						ActHomeList.class);
					
			}
			else if (type.equals("1002")){
				bundle.putString("contenttype", contentType);
				bundle.putString("orderid", orderId);
				intent = new Intent(
						getActivity(),
						ActHomeDetail.class);
			
			}  
			else if (type.equals("1005")){
				bundle.putString("url", img);
				intent = new Intent(getActivity(),
						ActWeb.class);
				intent.putExtras(bundle);
			}
			
			
			intent.putExtras(bundle);       
			startActivity(intent); 
		}
		
	}

	// Routes like OnPannelClick but has no 1004 or 1005 branch, always sends contenttype "1002" to
	// the list and detail screens, and does not read view or img.
	public void pannelClick(View view,String type,String saleno,String img,String orderId) {
			Bundle bundle = new Bundle();
			Intent intent = null;
			if ("1001".equals(type) || TextUtils.isEmpty(type)){
				bundle.putString("saleno", saleno);

					intent = new Intent(
						getActivity(),
						ActProductDetail.class);
			
			}
			else if (type.equals("1003")){
				bundle.putString("contenttype", "1002");
				bundle.putString("orderid", orderId);
				intent = new Intent(
						getActivity(),
						ActHomeList.class);
			
			}
			else if (type.equals("1002")){
				bundle.putString("contenttype", "1002");
				bundle.putString("orderid", orderId);
				intent = new Intent(
						getActivity(),
						ActHomeDetail.class);
			
			}
			intent.putExtras(bundle);
			startActivity(intent);
	}

	
	

	// The adapter loops, so page positions reach large values and each one is reduced modulo the
	// banner size. Page 1073741825 with 4 items selects item 1, which becomes index, supplies the
	// title and gets the focused dot.
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			try {
				index = position % ListUtils.getSize(arrayList);


				title.setText(arrayList.get(position % ListUtils.getSize(arrayList)).getTitle());

				mainLayout.getChildAt(oldPosition).setBackgroundResource(
						R.drawable.dot_normal);

				mainLayout.getChildAt(position % ListUtils.getSize(arrayList))
						.setBackgroundResource(R.drawable.dot_focused);

				oldPosition = position % ListUtils.getSize(arrayList);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}

		@Override
        public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
        public void onPageScrollStateChanged(int arg0) {

		}

	}
	
	// Per-row view references; a new one is made for every row, so it only groups the ImageViews
	// found in that row's layout.
	class ViewHolder{
        ImageView ivHot;
        ImageView ivOne;
        ImageView ivTwo;
        ImageView ivThree;
        ImageView ivSOne;
        ImageView ivSTwo;
        ImageView ivSThree;

	}




}
