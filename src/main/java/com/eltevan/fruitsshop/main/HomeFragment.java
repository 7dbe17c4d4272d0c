/*
 * Builds the shop's home screen: a pull-to-refresh XListView whose header is an auto-scrolling
 * banner and whose rows mix grouped content blocks with hot-sale items. Loading runs as a chain of
 * messages on mHandler: message 3 starts a thread that fetches the home content list and posts 5,
 * whose thread fetches hot-sale items and posts 2 and 6, so setHot builds the rows on the
 * handler's thread. A pull-to-refresh sets strCache to "0" and bRefresh, then posts 11 and 5
 * again. Fields such as HomeContentList are written by worker threads and read by the handler.
 * Taps on banner pages, panels and rows are routed by view content type codes to list, detail,
 * product or web activities.
 */
package com.eltevan.fruitsshop.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActHomeDetail;
import com.eltevan.fruitsshop.ActHomeList;
import com.eltevan.fruitsshop.ActWeb;
import com.eltevan.fruitsshop.ActWebView;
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
import com.eltevan.fruitsshop.utils.DisplayUtil;
import com.eltevan.fruitsshop.utils.ListUtils;
import com.eltevan.fruitsshop.utils.Utils;
import com.eltevan.fruitsshop.view.XListView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

@SuppressLint({ "InlinedApi", "HandlerLeak" })
public class HomeFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, HomeClickInterface, XListView.IXListViewListener
{
	private Context mContext = null;
	private XListView mListView = null;
	HomeHotListtAdapter adapter;
	// False on first load. The delayed refresh runnable sets it true and the shown code never
	// resets it. Worker threads read it to show the loading dialog, and setHot and initHeadView
	// read it to skip building the banner again.
	boolean bRefresh = false;
	// Set true when a pull starts and false at the end of setHot once hot-sale data has been
	// bound.
	boolean bUpdate = false;
	private RelativeLayout mllHeadView = null;
	private CustomSwipeToRefresh mSwipeLayout;
	// Debounce flag for pull-to-refresh. It is set on a pull and cleared 1000 ms later by
	// exitHandler message 0. A second pull inside that window only stops the list's refresh
	// indicator.
	boolean bExitReady = false;
	private ImageView ivComment ;
	// Results of the background fetches, assigned from worker threads and read later on the
	// handler's thread.
	searchHomeContentList HomeContentList;
	searchHotSalenoInfoList HotSalenoInfoList;
	searchBlockContent BlockContent;
	// Banner items. setHeadDate replaces this list with HomeContentList.getScrollList(), and
	// banner positions are mapped into it by modulo its size.
	ArrayList<ScrollContentItem> arrayList = new ArrayList<ScrollContentItem>();
	// Rows for HomeHotListtAdapter. Each HotSaleNoInfo is tagged "1" for a single content row, "2"
	// for a hot-sale item, "3" for the separator and "4" for a group of "1003" content.
	ArrayList<HotSaleNoInfo> alHot = new ArrayList<HotSaleNoInfo>();
	/** 广告条的布局组件 */
	private LinearLayout mainLayout;
	/** 广告条上的文本标题 */
	private TextView title;
	// Banner item index (page position modulo item count), set in onPageSelected and read when a
	// banner page is clicked.
	private int index;
	private AutoScrollViewPager viewPager ;
	/** 上一次点的位置 */
	private int oldPosition;
	
	public HomeFragment() {}
	// mContext is set by this constructor, or from the activity in setContentView when the
	// fragment is recreated through the no-arg one. It is used to inflate the banner header in
	// initData.
	public HomeFragment(Context context) {
		mContext = context;
	}
	
	@Override
	public void setContentView(ViewGroup container)
	{
		if (mContext == null)
			mContext = getActivity();
		// With attachToRoot false the container only supplies layout params, and the inflated view
		// is not added to it here.
		rootView = mInflater.inflate(R.layout.fragment_home,
				container, false);
	}
	
	@Override
	public void initView()
	{
		// Must run before message 3 is posted, because the load chain ends in setHot, which uses
		// mListView, mllHeadView and ivComment.
		initData();
		// 广生新闻等
		mHandler.sendEmptyMessage(3);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initData() {
		// The back-to-top button starts hidden. The scroll listener installed in setHot shows it,
		// and a tap scrolls the list to position 0.
		ivComment = (ImageView)rootView.findViewById(R.id.iv_comment);
		ivComment.setVisibility(View.GONE);
		ivComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setListViewPos(0);
			}
		});
		mListView = (XListView)rootView.findViewById(R.id.hlv_list);
		mListView.setXListViewListener(this);
		mSwipeLayout = (CustomSwipeToRefresh) rootView.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// Inflated once with no parent and kept in a field, so every call to initHeadView re-adds
		// this same header view.
		mllHeadView = (RelativeLayout) View.inflate(mContext,
				R.layout.view_headview, null);
	}
	// On first load (bRefresh false) finds the banner views and wires the pager adapter and
	// listener. On a refresh it reuses the existing pager and only redoes the dots, auto-scroll,
	// start page and header.
	private void initHeadView()
	{
		if(!bRefresh){
			title = (TextView)mllHeadView.findViewById(R.id.title);//商品描述
			mainLayout = (LinearLayout) mllHeadView.findViewById(R.id.mainlayout);//圆点布局
			viewPager = (AutoScrollViewPager) mllHeadView.findViewById(R.id.view_pager);//滚动图
			// The adapter loops infinitely, so page positions far exceed the item count. Only the
			// no-argument eventClick callback acts.
			viewPager.setAdapter(new ImagePagerAdapter(getActivity(),arrayList,new EventClick() {
					
				@Override
				public void eventClick(View view) {
				}
				
				@Override
				public void eventViewOrderClick(View view, int position) {
				}
				
				@Override
				public void eventPayChangeClick(View view) {
				}
				
				@Override
				public void eventViewASView(View view, int position) {
				}
	
				@Override
				public void eventViewAS(View view, int position) {
				}

				@Override
				public void eventClick() {

					// Routes by view content type. "1003" opens the list, "1002" the detail page,
					// "1001" the product by saleno and "1005" ActWeb with the detail image URL.
					// Any other code does nothing. The banner always sends contenttype "1001".
					ScrollContentItem item = arrayList.get(index);
					if(item.getViewcontenttype().equals("1003"))
					{
						Bundle bundle = new Bundle();
						bundle.putString("contenttype", "1001");
						bundle.putString("orderid",  item.getOrdered());
						Intent intent = new Intent(getActivity(), ActHomeList.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else if(item.getViewcontenttype().equals("1002"))
					{
						Bundle bundle = new Bundle();
						bundle.putString("contenttype", "1001");
						bundle.putString("orderid",  item.getOrdered());
						Intent intent = new Intent(getActivity(), ActHomeDetail.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else if(item.getViewcontenttype().equals("1001"))
					{
						Bundle bundle = new Bundle();
						bundle.putString("saleno", item.getSaleno());
						Intent intent = new Intent(getActivity(), ActProductDetail.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else if(item.getViewcontenttype().equals("1005")){
						Bundle bundle = new Bundle();
						bundle.putString("url", item.getDetailimageurl());
						Intent intent = new Intent(getActivity(), ActWeb.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}).setInfiniteLoop(true));
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPager.setInterval(3000);
		}
		// 滚动
		initDots();
		viewPager.startAutoScroll();
		// Starts near Integer.MAX_VALUE/2, rounded down to a multiple of the item count, so the
		// first page maps to item 0 and the user can swipe far in both directions. With 4 items:
		// 1073741823 % 4 = 3, so paging starts at 1073741820.
		viewPager.setCurrentItem(((Integer.MAX_VALUE/2)-(Integer.MAX_VALUE/2)%ListUtils.getSize(arrayList)));
		// 多次进入会多次插入headview
		if(mListView.getHeaderViewsCount() > 0){
			// Removes the list child at index 0 before adding mllHeadView again, so repeated calls
			// don't stack several banners.
			mListView.removeHeaderView(mListView.getChildAt(0));
		}
		mListView.addHeaderView(mllHeadView);
	}
	// Adds one dot per banner item with only the first focused, which matches oldPosition starting
	// at 0.
	private void initDots() {
	
		try {
			for (int i = 0; i < arrayList.size(); i++) {
				if (i == 0) {
					mainLayout.addView(setDaoHangText(R.drawable.dot_focused));
				} else {
					mainLayout.addView(setDaoHangText(R.drawable.dot_normal));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 添加广告图片下面的小圆点
	 */
	private View setDaoHangText(int id) {
		View text = new View(getActivity());
		// Each dot is an 8 dp square. The 5 margins are raw pixels, not dp.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				DisplayUtil.dip2px(getActivity(), 8), DisplayUtil.dip2px(getActivity(), 8));
		params.setMargins(5, 5, 5, 5);
		text.setLayoutParams(params);
		text.setBackgroundResource(id);
		return text;
	}
	/**
	 * 滑动事件
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
	
		}
	
		@Override
		public void onPageSelected(int position) {
			try {
				// Maps the large looping position onto an item. With 4 items, position 1073741821
				// gives 1073741821 % 4 = 1.
				index = (position % ListUtils.getSize(arrayList));
				title.setText(arrayList.get(position % ListUtils.getSize(arrayList)).getTitle());
				// Resets the previously focused dot before focusing the new one. oldPosition is
				// updated last so the next page change resets this dot. Exceptions are only
				// logged.
				mainLayout.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				mainLayout.getChildAt(position% ListUtils.getSize(arrayList)).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = position % ListUtils.getSize(arrayList);//记录位置
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 绑定列表
	 */
	Handler mHandler = new Handler() {
		// Codes: 1 shows and 2 hides the loading dialog; 3, 5, 11, 48 and 49 start download
		// threads; 6 and 12 bind results. Worker threads post back here so that view work runs on
		// this handler's thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(getActivity(), "");
				break;
			case 2:
				hideLoading();
				break;
			case 3:
				// 广生新闻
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
			default:
				break;
			}
		}
	};
	
	
	private void setPannelList() {
		
	}

	// Rebuilds alHot from scratch. It first clears it and notifies the old adapter so stale rows
	// disappear. On first load it builds the banner. It then appends content rows, one type "3"
	// separator and the hot-sale items as type "2".
	private void setHot() {
		if(adapter != null){
			alHot.clear();
			adapter.notifyDataSetChanged();
		}
		if ( !bRefresh )
		{
			setHeadDate();
		}
		boolean bType = false;
		if (HomeContentList != null){
			ScrollContentItem item;
			HotSaleNoInfo item1;
			ArrayList<ScrollContentItem> sitem = new ArrayList<ScrollContentItem>();
			if (HomeContentList.size() > 0) {
				// Consecutive items of content type "1003" are gathered into one type "4" row that
				// holds the whole group. Any other item closes the current group and becomes its
				// own type "1" row. For example, [1003, 1003, X, 1003, Y] gives: a group of 2, X,
				// a group of 1, Y.
				// A group still open after the last item is added after the loop.
				for(int ii = 0 ; ii < HomeContentList.gethistories() ; ii++ )
				{
					item = HomeContentList.get(ii);
					if("1003".equals(item.getcontenttype())){
						sitem.add(item);
						bType = true;
					}else{
						if(bType){
							HotSaleNoInfo hotItem = new HotSaleNoInfo();
							hotItem.setblockContents(sitem);
							hotItem.setType("4");
							alHot.add(hotItem);
						}
						sitem = new ArrayList<ScrollContentItem>();
						bType = false;
						ScrollContentItem content = HomeContentList.get(ii);
						item1 = new HotSaleNoInfo();
						item1.setSaleno(content.getSaleno());
						item1.setImageurl(content.getImageurl());
						item1.setorderid(content.getOrdered());
						item1.setViewcontenttype(content.getViewcontenttype());
						item1.setDetailimageurl(content.getDetailimageurl());
						item1.setcontenttype(content.getcontenttype());
						item1.setType("1");
						// A single content row is kept only if it has an image URL. A "1003" group
						// is kept whatever its items hold.
						if(!TextUtils.isEmpty(content.getImageurl())){
							alHot.add(item1);
						}
					}
				}
				// 末尾的"1003"组
				if(bType){
					HotSaleNoInfo hotItem = new HotSaleNoInfo();
					hotItem.setblockContents(sitem);
					hotItem.setType("4");
					alHot.add(hotItem);
				}
			}
		}
		// The separator row is appended even when both downloaded lists are null.
		HotSaleNoInfo item = new HotSaleNoInfo();
		item.setType("3");
		alHot.add(item);
		if (HotSalenoInfoList != null) {
			for (int i = 0; i < HotSalenoInfoList.size(); i++) {
				item = HotSalenoInfoList.get(i);
				// Hot-sale items are added as they are, after their type is overwritten with "2".
				item.setType("2");
				alHot.add(item);
			}
			// Passing this as the click interface routes the adapter's panel taps to pannelClick.
			// The adapter and scroll listener are only installed when hot-sale data exists.
			adapter = new HomeHotListtAdapter(getActivity(), alHot,this);
			mListView.setAdapter(adapter);
			// Load-more is turned off, so the empty onLoadMore is never needed.
			mListView.setPullLoadEnable(false);
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							scrollFlag = true;
							break;
						// At rest, the back-to-top button shows only away from the first row.
						// While touch-scrolling onScroll shows it going down and hides it going up.
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							scrollFlag = false;
							if (mListView.getFirstVisiblePosition()==0) {
								ivComment.setVisibility(View.GONE);
							} else {
								ivComment.setVisibility(View.VISIBLE);
							}
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							scrollFlag = false;
							break;
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (scrollFlag) {
						// Works only while the list's bottom reaches the screen height. Direction
						// comes from comparing the first visible row with the last one recorded:
						// going from 2 to 3 shows the button, going from 3 to 2 hides it, and no
						// change returns without updating.
						if (Utils.getScreenViewBottomHeight(mListView) >= Utils.getScreenHeight(getActivity())) {
							if (firstVisibleItem > lastVisibleItemPosition) {
								ivComment.setVisibility(View.VISIBLE);
							} else if (firstVisibleItem < lastVisibleItemPosition) {
								ivComment.setVisibility(View.GONE);
							} else {
								return;
							}
							lastVisibleItemPosition = firstVisibleItem;
						}
					}
				}
			});
			bUpdate = false;
		}
	}

	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	// Switches the banner to the content list's scroll items. The header is built only when there
	// is at least one item, so an empty banner leaves the list header as it was.
	private void setHeadDate() {
		if(HomeContentList != null){
			arrayList = HomeContentList.getScrollList();
		}
		if(arrayList.size() > 0){
			initHeadView();
		}
	}
	
	/**
	 * 下载数据
	 *
	 */
	private class getHeadDateThread extends Thread
	{
		public void run()
		{
			// On a refresh the loading dialog is shown through message 1. getHotThread dismisses
			// it with message 2.
			if ( bRefresh )
			{
				mHandler.sendEmptyMessage(1);
			}
			// 广生新闻
			HomeContentList = searchHomeContentList.getInstance(AppFruitsShop.getInstance().strCache);
			// Moves to the hot-sale fetch whether or not this fetch returned data.
			mHandler.sendEmptyMessage(5);
		}
	}
	private class getHotThread extends Thread
	{
		public void run()
		{
			if ( bRefresh )
			{
				mHandler.sendEmptyMessage(1);
			}
			// Both outcomes hide the loading dialog. Only a result whose object is non-null goes
			// on to message 6 to build the rows.
			HotSalenoInfoList = searchHotSalenoInfoList.getInstance("1000", "100", "", AppFruitsShop.getInstance().strCache);
			if(HotSalenoInfoList.getObject() == null){
				mHandler.sendEmptyMessage(2);
			}else{
				//商品热销商品信息下载成功
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(6);
			}
		}
	}
	private class getPanelThread extends Thread
	{
		public void run()
		{
		}
	}
	/**
	 * 版块（礼品专区 优鲜精选）
	 *
	 */
	private class getBlockPanelThread extends Thread
	{
		public void run()
		{
			if ( bRefresh )
			{
				mHandler.sendEmptyMessage(1);
			}
			BlockContent = searchBlockContent.getInstance(AppFruitsShop.getInstance().strCache);
			// Both branches only hide the loading dialog. The result stays in BlockContent and no
			// binding message is posted.
			if (BlockContent == null)
			{
				mHandler.sendEmptyMessage(2);
			}
			else
			{
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	/**
	 * 版块（超级特价）
	 *
	 */
	private class getSuperSaleBlockContentThread extends Thread
	{
		public void run()
		{
		}
	}
	
	
	
		
	@Override
	public void bindData()
	{
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// viewPager exists only once a non-empty banner has been built, hence the null checks here
		// and in onPause and onResume.
		if(viewPager!=null){
			viewPager.stopAutoScroll();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(viewPager!=null){
			viewPager.stopAutoScroll();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Restarts paging that onPause stopped.
		if(viewPager!=null){
			viewPager.startAutoScroll();
		}
	}
	@Override
	public void
		pannelClick(
			View view,
			String type,
			String saleno,
			String img,
			String orderId )
	{
		// Ignores its string arguments and reads every value from the ScrollContentItem stored as
		// the tapped view's tag, so the adapter must set that tag.
		ScrollContentItem temp1 = (ScrollContentItem) view.getTag();
		
		OnPannelClick(
		view,
		temp1.getcontenttype(),
		temp1.getViewcontenttype(),
		temp1.getTitle(),
		temp1.getSaleno(),
		temp1.getDetailimageurl(),
		temp1.getOrdered());
	}

	public void OnPannelClick(
			View view,
			String contenttype,
			String type,
			String title,
			String saleno,
			String img,
			String orderId )
		{
			
			// "1004" items are not clickable.
			if(!"1004".equals(type)){
			Bundle bundle = new Bundle();
			Intent intent = null;

			// TextUtils.isEmpty also catches null, so a null type opens the product page before
			// type.equals is reached.
			if ("1001".equals(type) || TextUtils.isEmpty(type))
			{
				bundle.putString("saleno", saleno);
				intent = new Intent(getActivity(),ActProductDetail.class);
			}
			else
			{
				if (type.equals("1003"))
				{
					bundle.putString("title", title);
					bundle.putString("contenttype", contenttype);
					bundle.putString("orderid",  orderId);
					intent = new Intent(getActivity(),ActHomeList.class);
				}
				else if (type.equals("1002"))
				{
					bundle.putString("contenttype", contenttype);
					bundle.putString("orderid",  orderId);
					intent = new Intent(getActivity(),ActHomeDetail.class);
				}else if(type.equals("1005")){
					bundle.putString("url", img);
					intent = new Intent(getActivity(),ActWebView.class);
					intent.putExtras(bundle);
				}
				// unknown content types have no target page
				if (intent == null)
				{
					return;
				}
			}

			intent.putExtras(bundle);
			startActivity(intent);
			}
		  }
	
	@Override
	public void onRefresh() {
		if(!bExitReady)
		{
			bExitReady = true;
			bUpdate = true;
			// exitHandler clears bExitReady after 1000 ms, while the data reload itself starts
			// 2000 ms after the pull.
			exitHandler.sendEmptyMessageDelayed(0, 1 * 1000);
			/**
			 * 模拟刷新事件
			 */
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 2 s after the pull. strCache goes to "0" before the fetches that pass
					// it. bRefresh makes the download threads show the loading dialog and makes
					// setHot skip rebuilding the banner header.
					AppFruitsShop.getInstance().strCache = "0";
					// 停止刷新
					bRefresh = true;
					mSwipeLayout.setRefreshing(false);
					mListView.stopRefresh();
					// Posts 11 at once and 5 after 200 ms. getPanelThread's run is empty, so the
					// reload comes from 5: hot-sale items are fetched again and setHot rebuilds
					// the rows from the HomeContentList already held.
					BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
						public void execute() {
							try {
								mHandler.sendEmptyMessage(11);
								mHandler.sendEmptyMessageDelayed(5, 200);
							} catch (Throwable throwable) {
								 // Any Throwable is passed to the default uncaught exception
								 // handler.
								 Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
										 Thread.currentThread(), throwable);
							}
						}
					});
				}
			}, 2000);
		}
		else
		{
			// 停止刷新
			mListView.stopRefresh();
		}
	}
	@Override
	public void onLoadMore() {
	}
	
	private void setListViewPos(int pos) {
		// Smooth scrolling on API 8 and later, and a direct jump on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mListView.smoothScrollToPosition(pos);
		} else {
			mListView.setSelection(pos);
		}
	}
	/**
	 * 杀掉退出动作消息
	 */
	private Handler exitHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				bExitReady = false;
				break;
			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		private Intent intent;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			HotSaleNoInfo item = alHot.get(position);
			// Type "3", "4" and "5" rows and "1004" items ignore clicks. position is used directly as
			// an index into alHot.
			if(item.getType().equals("3") || item.getType().equals("4") || item.getType().equals("5") || "1004".equals(item.getViewcontenttype())){
				return;
			}
			Bundle bundle = new Bundle();
			Intent intent = null;
			// Codes other than "1001" or empty are routed: "1003" to the list, "1002" to the
			// detail page and "1005" to ActWeb with the detail image URL. "1001" or empty opens
			// the product page by saleno.
			if((!"1001".equals(item.getViewcontenttype()))&&(!TextUtils.isEmpty(item.getViewcontenttype())))
			{
				if(item.getViewcontenttype().equals("1003")){
					bundle.putString("contenttype", item.getcontenttype());
					bundle.putString("orderid", item.getorderid());
					intent = new Intent(getActivity(), ActHomeList.class);
				}
				else if(item.getViewcontenttype().equals("1002"))
				{
					bundle.putString("contenttype", item.getcontenttype());
					bundle.putString("orderid", item.getorderid());
					intent = new Intent(getActivity(), ActHomeDetail.class);
				}else if(item.getViewcontenttype().equals("1005")){
					bundle.putString("url", item.getDetailimageurl());
					intent = new Intent(getActivity(), ActWeb.class);
				}
			}
			else
			{
				bundle.putString("saleno", item.getSaleno());
				intent = new Intent(getActivity(), ActProductDetail.class);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	
}
