/*
 * Splash screen that shows two welcome images in a ViewPager with dot indicators. It opens ActMain
 * and finishes after three seconds, on a tap of either button, or on a swipe past the last page.
 * While it shows, it starts background threads that fetch the customer-service phone, the default
 * delivery address (only when an employeeno is stored), a feedback image URL and share settings,
 * and it preloads the home lists. Each fetch thread keeps its result in a field and posts a code
 * to mHandler, whose main-thread case copies the values into AppFruitsShop. The bStart flag lets
 * the timer and the buttons open ActMain only once, and onDestroy cancels the timer.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltevan.fruitsshop.adapter.IntroPagerAdapter;
import com.eltevan.fruitsshop.api.cs.publicClass;
import com.eltevan.fruitsshop.api.cs.searchHomeContentList;
import com.eltevan.fruitsshop.api.cs.searchHotSalenoInfoList;
import com.eltevan.fruitsshop.api.cs.searchParaContent;
import com.eltevan.fruitsshop.api.cs.searchSharePara;
import com.eltevan.fruitsshop.api.cs.searchTelephone;
import com.eltevan.fruitsshop.api.vo.MainPagerItem;
import com.eltevan.fruitsshop.utils.ACache;
import com.eltevan.fruitsshop.utils.DisplayUtil;
import com.eltevan.fruitsshop.utils.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

public class ActIntro extends Activity implements ViewPager.OnPageChangeListener {
	/**
	 * Set to false when a drag starts and to true on settling or after an idle state. An idle
	 * state reached while it is still false means the user dragged without the pager moving to
	 * another page.
	 */
	boolean misScrolled;
	ViewPager mViewPager;
	ArrayList<MainPagerItem> mainPagerItems;
	Button btnJump, btnStart;
	/**
	 * Becomes true the first time a button or the timer calls redirectTo. Each of those paths
	 * checks it first, so they start ActMain once between them.
	 */
	boolean bStart = false;
	SleepTextTask intro;
	/**
	 * Index of the selected page; it starts at 0 so that init disables the first dot.
	 */
	int position = 0;

	LayoutInflater li;
	AppFruitsShop app;
	private SparseArray<ImageView> arIndicator;
	LinearLayout llPoint;
	publicClass pClass;
	searchTelephone Telephone;
	searchSharePara sharePara;
	searchParaContent paraContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setTranslucentStatus(); //沉浸状态栏
		setContentView(R.layout.act_intro);
		init();

		//清除首页数据缓存
		ACache.get(AppFruitsShop.getInstance()).remove("searchHomeContentList");
		ACache.get(AppFruitsShop.getInstance()).remove("searchHotSalenoInfoList");
		MobclickAgent.setDebugMode(true); // UMENG_DEBUG
		app = (AppFruitsShop) getApplication();
		btnJump = (Button) findViewById(R.id.btn_jump);

		// Codes 27 and 43 each make mHandler start a fetch thread, which answers with 28 or 44
		// once its result object is not null.
		mHandler.sendEmptyMessage(27);
		mHandler.sendEmptyMessage(43);// 评论图片地址
		
		btnStart = (Button) findViewById(R.id.btn_start);

		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!bStart) {
					bStart = true;
					redirectTo();
				}
			}
		});
		
		// The address lookup needs the logged-in employeeno, so code 35 is sent only when it is
		// set.
		if(!TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno))
		mHandler.sendEmptyMessage(35);// 获取默认信息

		new ThreadShareDetail().start();
		new getHeadDateThread().start();
		
		btnJump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!bStart) {
					bStart = true;
					redirectTo();
				}
			}
		});
		// Each onCreate starts a new timer that sleeps three seconds off the main thread and then
		// opens ActMain, unless a button already did.
		intro = new SleepTextTask(this);
		intro.execute();
	}

	private void init() {
		arIndicator = new SparseArray<ImageView>();
		llPoint = (LinearLayout) findViewById(R.id.ll_point);
		li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewPager = (ViewPager) findViewById(R.id.Pager_Main);
		mainPagerItems = new ArrayList<MainPagerItem>();
		// Builds exactly two pages and two 8 dp indicator dots, so index i of arIndicator matches
		// page i of the adapter.
		for (int i = 0; i < 2; i++) {
			String url;
			if (i == 0)
				url = "http://app.fruitshop.example:7002/jtvshop/images/welcome1.jpg";
			else
				url = "http://app.fruitshop.example:7002/jtvshop/images/welcome2.jpg";
			MainPagerItem pagerItem = new MainPagerItem(url, "");
			mainPagerItems.add(pagerItem);
			ImageView imgView = new ImageView(getBaseContext());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8));
			param.setMargins(5, 5, 5, 5);
			imgView.setLayoutParams(param);
			imgView.setBackgroundResource(R.drawable.btn_point);
			arIndicator.put(i, imgView);

			// A disabled dot marks the current page; with position 0 the first dot starts
			// disabled.
			if (i == position) {
				arIndicator.get(position).setEnabled(false);
			}
			llPoint.addView(imgView);
		}
		mViewPager.setAdapter(new IntroPagerAdapter(mainPagerItems, this, null));
		mViewPager.setOnPageChangeListener(this);
		
		   mViewPager.setCurrentItem(0);
		   
	}

	// 离开启动页(如按返回键)后, 3 秒的任务不再打开主界面
	@Override
	protected void onDestroy() {
		// cancel(true) interrupts the sleeping timer thread, and the InterruptedException then
		// skips the redirect in doInBackground.
		intro.cancel(true);
		super.onDestroy();
	}

	private void redirectTo() {
		overridePendingTransition(R.anim.appear, 0);
		Bundle bundle = getIntent().getExtras(); // 接收推送的信息(限消息跳转页面)
		if (bundle != null) {
			// The push extras are forwarded to ActMain only when both orderId and msg are
			// non-empty, with index read as 0 if absent. Otherwise ActMain starts with no extras.
			if (!TextUtils.isEmpty(bundle.getString("orderId"))
					&& !TextUtils.isEmpty(bundle.getString("msg"))) {
				bundle.putString("orderId", bundle.getString("orderId"));
				bundle.putString("msg", bundle.getString("msg"));
				bundle.putInt("index", bundle.getInt("index"));
				Intent intent = new Intent(this, ActMain.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ActMain.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, ActMain.class);
			startActivity(intent);
		}
		// Finishing removes the splash from the back stack, so Back from ActMain does not return
		// here.
		finish();
	}

	private void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19), so older versions skip it and
		// only get the tint manager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and the setters may touch UI state. Each odd code starts a fetch thread and the even
	 * code after it applies that thread's result. Any other code, such as 1 or 2 sent by the
	 * threads, falls to default and does nothing.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 27:
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 28:
				setData();
				break;
			case 35:
				ThreadDefaultGetData defaultDate = new ThreadDefaultGetData();
				defaultDate.start();
				break;
			case 36:
				setDefaultData();
				break;
			case 43:
				ThreadDefaultCodeGetData defaultCode = new ThreadDefaultCodeGetData();
				defaultCode.start();
				break;
			case 44:
				setDefaultCodeData();
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private void setDefaultCodeData() {// 获取启动页面默认图片url
		try {
			if (paraContent != null) {
				// Stores the paracontent value fetched under the key FEEDBACK_IMAGEURL as the
				// app-wide defaultImgUrl. If the value is not a String, the ClassCastException is
				// printed and the old value stays.
				Map<String, Object> obj = paraContent.getObject();
				try {
					AppFruitsShop.getInstance().defaultImgUrl=(String) obj.get("paracontent");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private void setDefaultData() { // 获取配送地址
		if (pClass != null) {
			// Reached only through code 36, so getObject was non-null when ThreadDefaultGetData
			// checked it.
			Map<String, Object> obj = pClass.getObject();
            try {
            	// 地址编号为1999999999时不显示地址
            	if(!"1999999999".equals((String)obj.get("deliveryaddressid")))
    			AppFruitsShop.getInstance().Address = (String) obj.get("deliveryaddressname");
    			else 
    			AppFruitsShop.getInstance().Address = "";
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
		}
	}

	@SuppressLint("HandlerLeak")
	private void setData() { // 获取客服电话
		if (Telephone != null) {
			// Copies parameter1 of the phone lookup into the global customerPhone for other
			// screens.
			Map<String, Object> obj = Telephone.getObject();
			try {
				AppFruitsShop.getInstance().customerPhone = (String) obj
						.get("parameter1");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class SleepTextTask extends AsyncTask<Void, Integer, Integer> {

		SleepTextTask(Context context) {
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Pauses three seconds on the task's worker thread; a button tap or a last-page
				// swipe can leave before it ends.
				Thread.sleep(3000);
				
				// Checking bStart here keeps the timer from starting ActMain a second time after a
				// button tap.
				if (!bStart) {
					bStart = true;
					redirectTo();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			// 在滑动状态停止并且表示翻到最后一页；
			if (mViewPager.getCurrentItem() == mViewPager.getAdapter()
					.getCount() - 1
					&& !misScrolled) {
				redirectTo();
			}
			misScrolled = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// 手指拖动页面中;
			misScrolled = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			// 拖着页面后放手为2;
			misScrolled = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Enables every dot except the one for the selected page, and records that page in the
		// position field.
		for (int i = 0; i < arIndicator.size(); i++) {
			if (position == i) {
				arIndicator.get(i).setEnabled(false);

				this.position = position;
			} else
				arIndicator.get(i).setEnabled(true);
		}

		if (position == arIndicator.size() - 1) {
			btnStart.setVisibility(View.GONE);
		} else {
			btnStart.setVisibility(View.GONE);
		}
	}

	public class ThreadGetData extends Thread{
		public void run(){
			mHandler.sendEmptyMessage(1);
			// Runs the phone lookup (argument 23) off the main thread and keeps the result in
			// Telephone for setData. It posts 28 only when getObject returned non-null.
			Telephone = searchTelephone.getInstance(23);
			try {
				if (Telephone.getObject() == null)
					mHandler.sendEmptyMessage(2);
				else {					
					mHandler.sendEmptyMessage(28);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public class ThreadDefaultGetData extends Thread{
		public void run(){
			mHandler.sendEmptyMessage(1);
			// Uses the employeeno that onCreate checked before sending code 35.
			pClass = publicClass.getInstance(42, AppFruitsShop.getInstance().employeeno);
			try {
				if (pClass.getObject() == null)
					mHandler.sendEmptyMessage(2);
				else {					
					mHandler.sendEmptyMessage(36);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public class ThreadDefaultCodeGetData extends Thread{//获取启动页面默认图片url
		public void run(){
			mHandler.sendEmptyMessage(1);
			paraContent = searchParaContent.getInstance(9,"FEEDBACK_IMAGEURL");
			try {
				if (paraContent.getObject() == null)
					mHandler.sendEmptyMessage(2);
				else {					
					mHandler.sendEmptyMessage(44);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public class ThreadShareDetail extends Thread{
		public void run(){
			// Unlike the other fetch threads, this one posts no message: it writes the four share
			// fields into AppFruitsShop directly from its own thread.
			sharePara = searchSharePara.getInstance(30, "");
			try {
				if (sharePara.getObject() != null) {
					Map<String, Object> obj = sharePara.getObject();
					AppFruitsShop.getInstance().share_imageurl = (String) obj.get("share_imageurl");
					AppFruitsShop.getInstance().share_title = (String) obj.get("share_title");
					AppFruitsShop.getInstance().share_content = (String) obj.get("share_content");
					AppFruitsShop.getInstance().share_link = (String) obj.get("share_link");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void setShareDetail() {
		Map<String, Object> obj = sharePara.getObject();
		String shareImageUrl = (String) obj.get("share_imageurl");
		String shareLink = (String) obj.get("share_link");
	}
	
	private class getHeadDateThread extends Thread {
		public void run() {
			// Issues the home content and hot-sale list queries for their side effects only; the
			// returned instances are not kept.
			searchHomeContentList
					.getInstance("");
			searchHotSalenoInfoList.getInstance("1000", "100","", "");
		}
	}
}
