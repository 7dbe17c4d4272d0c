/*
 * Runs the account page: it inflates the layout, binds each row to one shared click listener and
 * shows or hides login-dependent views based on fields of the AppFruitsShop singleton (employeeno,
 * PhoneNumber, sIconFileName). Background work runs on plain threads that report back through
 * mHandler with integer message codes, so view changes happen on the handler's thread. An avatar
 * change flows from showPopup (camera or gallery) through onActivityResult into the ImageUploader
 * thread, which uploads the picture, stores its path and posts message 47 to display it.
 * setLoginStatus runs again in initView, onStart, onResume and after results, so the header
 * follows login changes made in other activities.
 */
package com.eltevan.fruitsshop.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.fruitsshop.ActAbout;
import com.eltevan.fruitsshop.ActComment;
import com.eltevan.fruitsshop.ActDiscountList;
import com.eltevan.fruitsshop.ActLogin;
import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.ActMyOrder;
import com.eltevan.fruitsshop.ActPointList;
import com.eltevan.fruitsshop.ActQuestion;
import com.eltevan.fruitsshop.ActUserAddress;
import com.eltevan.fruitsshop.ActUserInfo;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.ImageUpload;
import com.eltevan.fruitsshop.api.cs.publicClass;
import com.eltevan.fruitsshop.mazai.ActCompetitionOrders;
import com.eltevan.fruitsshop.shimmer.Shimmer;
import com.eltevan.fruitsshop.shimmer.ShimmerTextView;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.ImageUtils;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The item-click and refresh callbacks it implements have empty bodies; all user interaction goes
 * through btnClickListener and the popup listeners.
 */
public class MineFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * When created through this constructor, mContext stays null until initView fills it from
	 * getActivity().
	 */
	public MineFragment() {
	}

	/**
	 * Used for the update-check toasts and dialog and for the cart broadcast, so it must be
	 * non-null before those rows are clicked.
	 */
	private Context mContext = null;

	ImageView ivReg;

	LinearLayout llUserInfo;
	LinearLayout llAddress,llMyShopCar,llOrder,llLock,llQuestion,llTel,llVersion,llComment,llJiedan;
	LinearLayout llShortcut;
	LinearLayout llJuan;
	LinearLayout llPoint;
	FrameLayout flLogout,flUserName,flLogin;
	TextView tvUserName,tvVersion;
	ImageView ivIcon,ivIconBg;
	ShimmerTextView tv;
	Shimmer shimmer;
	PopupWindow PopMenu;
	/**
	 * Handoff from the ImageUploader thread to handler case 47: it is set before message 47 is
	 * posted and read when that message is handled.
	 */
	Drawable iconDrawable = null;
	/**
	 * Local path of the picked gallery image; an empty value marks a camera photo, which makes
	 * ImageUploader save the bitmap to the SD card and use that new path.
	 */
	String mPath = "";
	View view;
	public com.nostra13.universalimageloader.core.ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Passed to every loader.displayImage call made by setLoginStatus.
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	public MineFragment(Context context) {
		mContext = context;
	}

	/**
	 * Only builds rootView; attachToRoot is false, so the container's owner adds the view.
	 */
	@Override
	public void setContentView(ViewGroup container) {
		rootView = mInflater.inflate(R.layout.fragment_mine, container, false);
	}

	/**
	 * Order matters: the image loader and options must exist before setLoginStatus calls
	 * loader.displayImage, and initData must bind the views that setLoginStatus then reads.
	 */
	@Override
	public void initView() {
		if (mContext == null)
			mContext = getActivity();
		// Configures the shared ImageLoader singleton: LIFO ordering loads the most recently
		// requested image first, and disk cache files are named by MD5 of the URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		loader = ImageLoader.getInstance();
		// The launcher icon stands in while loading, for an empty URI and on failure; images are
		// cached in memory and on disk and shown without scaling.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.NONE)
				.build();

		
		initData();
		tvVersion.setText(Utils.getPackageVer(getActivity()));
		setLoginStatus();
		
		
	}

	/**
	 * Refreshes the header before the base class starts, picking up a login or logout done in
	 * another activity.
	 */
	@Override
	public void onStart() {
		setLoginStatus();
		super.onStart();
	}
	/**
	 * Looks up every view from rootView and sets first visibilities; it reads rootView, so
	 * setContentView must run first.
	 */
	private void initData() {
		ivReg = (ImageView) rootView.findViewById(R.id.iv_reg);
		llAddress = (LinearLayout) rootView.findViewById(R.id.ll_address);
		llMyShopCar = (LinearLayout) rootView.findViewById(R.id.ll_my_shop_car);
		llOrder = (LinearLayout) rootView.findViewById(R.id.ll_order);
		llLock = (LinearLayout) rootView.findViewById(R.id.ll_lock);
		llQuestion = (LinearLayout) rootView.findViewById(R.id.ll_question);
		llTel = (LinearLayout) rootView.findViewById(R.id.ll_tel);
		llVersion = (LinearLayout) rootView.findViewById(R.id.ll_version);
		llComment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
		llJiedan = (LinearLayout) rootView.findViewById(R.id.ll_jiedan);
		llShortcut = (LinearLayout) rootView
				.findViewById(R.id.ll_shortcut_login);
		llUserInfo = (LinearLayout) rootView.findViewById(R.id.ll_user_info);
		llJuan = (LinearLayout) rootView.findViewById(R.id.ll_guowujuan);
		llPoint = (LinearLayout) rootView.findViewById(R.id.ll_point);
		flLogout = (FrameLayout) rootView.findViewById(R.id.fl_logout);
		flUserName = (FrameLayout) rootView.findViewById(R.id.fl_user_name);
		flLogin = (FrameLayout) rootView.findViewById(R.id.fl_login);
		ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
		ivIconBg = (ImageView) rootView.findViewById(R.id.iv_icon_bg);
		// The shimmer label is looked up and animated only on API 14 or newer, and only while
		// employeeno is non-empty; otherwise it is hidden.
		if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			tv = (ShimmerTextView) rootView.findViewById(R.id.shimmer_tv);
			if(!TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
				shimmer = new Shimmer();
				shimmer.start(tv);
			}else{
				tv.setVisibility(View.GONE);
			}
		}
		// The avatar background frame is visible only when an avatar file name is stored.
		if(TextUtils.isEmpty(AppFruitsShop.getInstance().sIconFileName)){
			ivIconBg.setVisibility(View.GONE);
		}else{
			ivIconBg.setVisibility(View.VISIBLE);
		}
		
		ivIcon.setOnClickListener(btnClickListener);
		
		tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
		tvVersion = (TextView) rootView.findViewById(R.id.tv_version);

		// A non-empty employeeno counts as logged in here and throughout this class; only then is
		// the logout button shown.
		if(!TextUtils.isEmpty(appS.employeeno)){
			flLogout.setVisibility(View.VISIBLE);
		}else{
			flLogout.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(appS.employeeno)
				&& !"1000".equals(appS.usertype)){
			llJiedan.setVisibility(View.GONE);
		}else{
			llJiedan.setVisibility(View.GONE);
		}

		// All rows share one listener, which picks its action by view id.
		llPoint.setOnClickListener(btnClickListener);
		llJuan.setOnClickListener(btnClickListener);
		llUserInfo.setOnClickListener(btnClickListener);
		llShortcut.setOnClickListener(btnClickListener);
		ivReg.setOnClickListener(btnClickListener);
		llAddress.setOnClickListener(btnClickListener);
		llMyShopCar.setOnClickListener(btnClickListener);
		llOrder.setOnClickListener(btnClickListener);
		llLock.setOnClickListener(btnClickListener);
		llQuestion.setOnClickListener(btnClickListener);
		llTel.setOnClickListener(btnClickListener);
		llVersion.setOnClickListener(btnClickListener);
		flLogout.setOnClickListener(btnClickListener);
		llComment.setOnClickListener(btnClickListener);
		llJiedan.setOnClickListener(btnClickListener);
	}

	@Override
	public void bindData() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long itemId) {

	}

	@Override
	public void onRefresh() {

	}
	/**
	 * Most cases follow the same gate: with an empty employeeno the login screen opens with a
	 * "type" extra instead of the target screen.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Logged out opens login; logged in opens the camera or gallery popup to change the
			// avatar.
			case R.id.iv_icon:
				if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
					Bundle bundle = new Bundle();
					bundle.putString("type", "0");
					Intent intents = new Intent(getActivity(),
							ActLogin.class);
					intents.putExtras(bundle);
					startActivity(intents);
				}else{
					showPopup(rootView);
				}
				break;
			case R.id.ll_point:
				if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
					Bundle bundle = new Bundle();
					bundle.putString("type", "0");
					Intent intents = new Intent(getActivity(),
							ActLogin.class);
					intents.putExtras(bundle);
					startActivity(intents);
				}else{
					// Normalizes bonusbalance before opening the points list: empty, zero or
					// negative becomes "0", so "-3.5" becomes "0" while "12" stays. A non-numeric
					// value makes parseFloat throw NumberFormatException, which this listener does
					// not catch.
					if(!TextUtils.isEmpty(AppFruitsShop.getInstance().bonusbalance)){
						if(Float.parseFloat(AppFruitsShop.getInstance().bonusbalance) <=0){
							AppFruitsShop.getInstance().bonusbalance = "0";
						}
					}else{
						AppFruitsShop.getInstance().bonusbalance = "0";
					}
					startActivity(new Intent(getActivity(),ActPointList.class));
				}
				break;
			// Opens login whatever the login state; request code 1000 makes onActivityResult
			// refresh the header when the user returns.
			case R.id.iv_reg:
				Bundle bundle = new Bundle();
				// Here "type" is stored as an int, while the iv_icon case stores the string "0"; a
				// Bundle keeps these as different types.
				bundle.putInt("type", 0);
				Intent intent = new Intent(getActivity(),
						ActLogin.class);
				intent.putExtras(bundle);
				startActivityForResult(intent,1000);
				break;
			// Both destinations use request code 1000, so returning from either refreshes the
			// login-dependent views.
			case R.id.ll_user_info:
				if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
					bundle = new Bundle();
					bundle.putInt("type", 0);
					intent = new Intent(getActivity(),
							ActLogin.class);
					intent.putExtras(bundle);
					startActivityForResult(intent,1000);
				}else{
					bundle = new Bundle();
					intent = new Intent(getActivity(),
							ActUserInfo.class);
					intent.putExtras(bundle);
					startActivityForResult(intent,1000);
				}
				break;
			case R.id.ll_address:
				if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
					Bundle bundles = new Bundle();
					bundles.putString("type", "0");
					Intent intents = new Intent(getActivity(),
							ActLogin.class);
					intents.putExtras(bundles);
					startActivity(intents);
				}else{
					startActivity(new Intent(getActivity(),ActUserAddress.class));
				}
				break;
			case R.id.ll_version:
				// Auto popup is turned off so the listener below decides whether to show the
				// update dialog or a toast; update() then starts the check.
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus,
												 UpdateResponse updateInfo) {
						switch (updateStatus) {
							case 0: // has update
								UmengUpdateAgent.showUpdateDialog(mContext,
										updateInfo);
								break;
							case 1: // has no update
								Toast.makeText(mContext, "当前已是最新版本",
										Toast.LENGTH_SHORT).show();
								break;
							case 2: // none wifi
								Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
										Toast.LENGTH_SHORT).show();
								break;
							case 3: // time out
								Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT)
										.show();
								break;
						}
					}
				});
				UmengUpdateAgent.update(getActivity());
				break;
				case R.id.ll_guowujuan:
					// The logged-out path uses request code 1000, unlike the plain startActivity
					// used by the other gated rows.
					if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
						Bundle bundles = new Bundle();
						bundles.putInt("type", 0);
						Intent intents = new Intent(getActivity(),ActLogin.class);
						intents.putExtras(bundles);
						startActivityForResult(intents,1000);
					}else{
						Bundle bundles = new Bundle();
						bundles.putString("type", "0");
						Intent intents = new Intent(getActivity(),ActDiscountList.class);
						intents.putExtras(bundles);
						startActivity(intents);
					}
					break;
				case R.id.ll_jiedan:
					if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
						Bundle bundles = new Bundle();
						bundles.putString("type", "0");
						Intent intents = new Intent(getActivity(),ActLogin.class);
						intents.putExtras(bundles);
						startActivity(intents);
					}else{
						startActivity(new Intent(getActivity(), ActCompetitionOrders.class));
					}
					break;
				case R.id.ll_shortcut_login:
					// Both branches open login with request code 1000, with type 0 when logged out
					// and type 2 when logged in.
					if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
						bundle = new Bundle();
						bundle.putInt("type", 0);
						intent = new Intent(getActivity(),ActLogin.class);
						intent.putExtras(bundle);
						startActivityForResult(intent,1000);
					}else{
						bundle = new Bundle();
						bundle.putInt("type", 2);
						intent = new Intent(getActivity(),ActLogin.class);
						intent.putExtras(bundle);
						startActivityForResult(intent,1000);
					}
					break;
					case R.id.ll_my_shop_car:
						// Starts no activity: it sends a HOME_CHECK broadcast with home "myCar",
						// and whatever registers for that action decides what to show.
						Intent intTemp = new Intent();
						intTemp.putExtra("home", "myCar");
						intTemp.putExtra("type", "0");
						intTemp.setAction(ActMain.HOME_CHECK);
						mContext.sendBroadcast(intTemp);
						break;
					case R.id.ll_order:
						if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
							Bundle bundles = new Bundle();
							bundles.putString("type", "0");
							Intent intents = new Intent(getActivity(),ActLogin.class);
							intents.putExtras(bundles);
							startActivity(intents);
						}else{
							startActivity(new Intent(getActivity(), ActMyOrder.class));
						}
						break;
				case R.id.ll_lock:
					// Not gated on login: type is 0 when no phone number is stored and 1 when one
					// is.
					Bundle bundleEdit = new Bundle();
					if(TextUtils.isEmpty(AppFruitsShop.getInstance().PhoneNumber)){
						bundleEdit.putInt("type", 0);
					}else{
						bundleEdit.putInt("type", 1);
					}
					Intent intentEdit = new Intent(getActivity(),
							ActLogin.class);
					intentEdit.putExtras(bundleEdit);
					startActivityForResult(intentEdit,1000);
					break;
				case R.id.ll_comment:
					if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
						Bundle bundles = new Bundle();
						bundles.putString("type", "0");
						Intent intents = new Intent(getActivity(),ActLogin.class);
						intents.putExtras(bundles);
						startActivity(intents);
					}else{
						startActivity(new Intent(getActivity(), ActComment.class));
					}
					break;
				case R.id.ll_question:
					if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
						Bundle bundles = new Bundle();
						bundles.putString("type", "0");
						Intent intents = new Intent(getActivity(),ActLogin.class);
						intents.putExtras(bundles);
						startActivity(intents);
					}else{
						bundle = new Bundle();
						// ABOUT_US "2" goes to ActQuestion here; the ll_tel case sends "3" to
						// ActAbout without a login check.
						bundle.putString("ABOUT_US", "2");
						intent = new Intent(getActivity(),
								ActQuestion.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				case R.id.ll_tel:
					bundle = new Bundle();
					bundle.putString("ABOUT_US", "3");
					intent = new Intent(getActivity(), ActAbout.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.fl_logout:
						// After appS.Logout() the header is rebuilt at once, and message 66 starts
						// ThreadLogoutGetData, which then broadcasts home "show" through message
						// 67.
						appS.Logout();
						flLogout.setVisibility(View.GONE);
						setLoginStatus();
						mHandler.sendEmptyMessage(66);
					break;
			default:
				break;
			}
		}
	};
	/**
	 * Built with no Looper argument, so it is bound to the thread that constructs the fragment.
	 * Codes 35/36 fetch and apply default data, 66/67 run the logout call and broadcast, and 47
	 * shows a new avatar; codes 1 and 2 sent by the worker threads fall through to default.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			

				case 35:
					ThreadDefaultGetData defaultDate = new ThreadDefaultGetData();
					defaultDate.start();
					break;
				case 36:
					setDefaultData();
					break;
			case 66:
				ThreadLogoutGetData logout = new ThreadLogoutGetData();
				logout.start();

				break;
				case 67:
					setLogoutData();
					break;
				case 47:
					// Clears both the background and the image before setting the drawable, so the
					// default mine_icon background does not show behind the new avatar.
					if(iconDrawable != null){
						try {
							ivIconBg.setVisibility(View.VISIBLE);
							   ivIcon.setBackgroundDrawable(null);
						          ivIcon.setImageDrawable(null);
						          ivIcon.setImageDrawable(iconDrawable);
						}catch (Exception e){
							e.printStackTrace();
						}
						
					}
					break;

			default:
				break;
			}
		}
	};
	
	/**
	 * PhoneNumber decides the header layout (login frame versus user name, logout button and
	 * avatar); employeeno decides the shimmer label.
	 */
	private void setLoginStatus(){
		if(!TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
			// A new Shimmer is created and started on every call, and this runs from initView,
			// onStart, onResume and onActivityResult.
			shimmer = new Shimmer();
			shimmer.start(tv);
		}else{
			tv.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(AppFruitsShop.getInstance().PhoneNumber)){
			flUserName.setVisibility(View.GONE);
			flLogin.setVisibility(View.VISIBLE);
			flLogout.setVisibility(View.GONE);
			ivIconBg.setVisibility(View.GONE);
			// Clears any loaded avatar before setting the default icon, so a picture from the
			// previous user does not stay visible.
			ivIcon.setBackgroundDrawable(null);
	          ivIcon.setImageDrawable(null);
			ivIcon.setBackgroundResource(R.drawable.mine_icon);
			
		}else{
			if(!TextUtils.isEmpty(appS.sIconFileName)){
				String url = "";
				if(appS.sIconFileName.startsWith("http")){
					url = appS.sIconFileName;
				}else{
					url = "file:/"+appS.sIconFileName;
				}
				
				ivIconBg.setVisibility(View.VISIBLE);
				   ivIcon.setImageDrawable(null);
				loader.displayImage(url, ivIcon, options, animateFirstListener);
			}
			flLogout.setVisibility(View.VISIBLE);
			flUserName.setVisibility(View.VISIBLE);
			flLogin.setVisibility(View.GONE);
			tvUserName.setText(AppFruitsShop.getInstance().fullname);
		}

		
	}
	/**
	 * Refreshes the header before the base class resumes, for example after an activity started
	 * with startActivity returns.
	 */
	@Override
	public void onResume() {
		setLoginStatus();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Runs on the handler's thread for message 67; if the fragment has been detached by then,
	 * getActivity() returns null and sendBroadcast throws.
	 */
	@SuppressLint("HandlerLeak")
	private void setLogoutData() {
		Intent sendIntent = new Intent();
		sendIntent.putExtra("home", "show");
		sendIntent.setAction(ActMain.HOME_CHECK);
		getActivity().sendBroadcast(sendIntent);
	}

	/**
	 * Off the main thread it makes the publicClass call with code 98 for the current employeeno,
	 * then posts 67 whatever that call returns.
	 */
	public class ThreadLogoutGetData extends Thread {

		public void run() {
			mHandler.sendEmptyMessage(1);
			pClass = publicClass.getInstance(98,
					AppFruitsShop.getInstance().employeeno);
			try {
					mHandler.sendEmptyMessage(67);
				} 
			 catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Written by the worker threads and read on the handler's thread by setDefaultData, with no
	 * synchronization between them.
	 */
	publicClass pClass;

	/**
	 * Makes the publicClass call with code 42 and posts 36 only when getObject() is non-null,
	 * otherwise 2; an exception from the call inside the try is only logged.
	 */
	public class ThreadDefaultGetData extends Thread {

		public void run() {
			mHandler.sendEmptyMessage(1);
			pClass = publicClass.getInstance(42,
					AppFruitsShop.getInstance().employeeno);
			try {
				if (pClass.getObject() == null) {
					mHandler.sendEmptyMessage(2);
				} else {
					mHandler.sendEmptyMessage(36);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void setDefaultData() {
		// Copies "deliveryaddressname" into the global Address; a value that is not a String
		// throws ClassCastException, which is caught and logged.
		if(pClass != null){
			Map<String, Object> obj = pClass.getObject();
			try {
				AppFruitsShop.getInstance().Address = (String) obj.get("deliveryaddressname");
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}

	/**
	 * Acts as a toggle: a visible popup is dismissed, otherwise a new one is built. The extra
	 * thread only hops back onto the UI thread through runOnUiThread, so getActivity() must be
	 * non-null when it runs.
	 */
	protected void showPopup(final View v) {
		if (PopMenu != null && PopMenu.isShowing()) {
			PopMenu.dismiss();
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								LinearLayout llPopup = (LinearLayout) LayoutInflater
										.from(getActivity()).inflate(
												R.layout.dialog_camera, null);
								TextView tvCamera = (TextView) llPopup
										.findViewById(R.id.tv_camera);
								TextView tvPic = (TextView) llPopup
										.findViewById(R.id.tv_pic);
								TextView tvCancel = (TextView) llPopup
										.findViewById(R.id.tv_cancel);

								tvCamera.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// 调用系统相机
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										intent.putExtra(
												"orientation",
												0);
										startActivityForResult(intent, 0);
										PopMenu.dismiss();
									}
								});
								tvPic.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										PopMenu.dismiss();
										// 调用图库
										Intent intent = new Intent(
												Intent.ACTION_PICK);
										intent.setType("vnd.android.cursor.dir/image");
										startActivityForResult(intent, 1);
									}
								});

								tvCancel.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										PopMenu.dismiss();
									}
								});
								PopMenu = new PopupWindow(getActivity());
								// A background drawable is needed for the popup to close on
								// outside touches on older platform versions; the drawable used
								// here is transparent.
								PopMenu.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.trans));
								PopMenu.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
								PopMenu.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
								PopMenu.setOutsideTouchable(true);
								PopMenu.setFocusable(true);
								PopMenu.update();
								PopMenu.setContentView(llPopup);

								Rect rect = new Rect();
								getActivity().getWindow().getDecorView()
										.getWindowVisibleDisplayFrame(rect);
								// Shown full-size at the bottom of the window holding the given
								// view.
								PopMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles request code 1000 (returning from login-related screens), 0 (camera) and 1
		// (gallery). A cancelled picker can deliver null data, and the resulting
		// NullPointerException is caught by this outer try and only logged.
		try {
			if(requestCode==1000){
				if(!TextUtils.isEmpty(appS.employeeno)){
					flLogout.setVisibility(View.VISIBLE);
					// After a login, message 35 fetches default data, which sets the global
					// Address.
					mHandler.sendEmptyMessage(35);
				}else{
					flLogout.setVisibility(View.GONE);
				}

				if(!TextUtils.isEmpty(appS.employeeno)
						&& !"1000".equals(appS.usertype)){
					llJiedan.setVisibility(View.GONE);
				}else {
					llJiedan.setVisibility(View.GONE);
				}
				setLoginStatus();

			}else {
				if (requestCode == 0) { // 如果是直接从相机获取
					// Without EXTRA_OUTPUT the camera returns only a small thumbnail bitmap in the
					// "data" extra, and that thumbnail is what gets uploaded.
					Bitmap image = (Bitmap) data.getParcelableExtra("data");

					if (image != null) {
						// 相机的照片另存, 不沿用上次从图库选的路径
						mPath = "";
						Matrix matrix = new Matrix();
						Bitmap.createBitmap(image, 0, 0, image.getWidth(),
								image.getHeight(), matrix, true);

						ImageUploader iu = new ImageUploader(image);
						iu.start();
						if (image.isRecycled()) {
							image.recycle();
						}

					}
				} else if (requestCode == 1) {
					try {
						// Resolves the gallery content URI to a file path through the DATA column;
						// if the query returns null, the URI's own path is used.
						Uri uri = data.getData();

						String path = "";
						Cursor cursor = getActivity()
								.managedQuery(uri,
										new String[] { MediaStore.Images.Media.DATA },
										null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

							path = cursor.getString(column_index);
						} else {
							path = uri.getPath();
						}
						// Setting mPath here stops ImageUploader from saving a second copy; if
						// decodeScaledFile returns null, nothing is uploaded.
						mPath = path;
						Bitmap image = ImageUtils.decodeScaledFile(path);
						if (image != null) {
							ImageUploader iu = new ImageUploader(image);
							iu.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		
	}

	/**
	 * Uploads one bitmap off the main thread; every outcome, whether success, failure or
	 * exception, posts message 2.
	 */
	private class ImageUploader extends Thread {
		private Bitmap image;

		public ImageUploader(Bitmap image) {
			this.image = image;
		}

		@Override
		public void run() {
			try {
				Bitmap bitmap = image;
				Calendar calendar = Calendar.getInstance();
				Date date = calendar.getTime();

				String oldFile = appS.sIconFileName;
				// The 14-digit timestamp names the upload and, for camera photos, the saved file
				// under /sdcard/DCIM/Camera.
				String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(date);
				ImageUpload api = ImageUpload.upload(
						AppFruitsShop.getInstance().employeeno, image, timestamp,
						getActivity().getApplicationContext());
				if (api.isSuccess()) {
					mHandler.sendEmptyMessage(2);
					// The previous avatar's cache file is looked up as the old icon name plus
					// ".jpge" in the cache directory and deleted if present.
					File cacheFile = new File(getActivity().getCacheDir(),
							oldFile + ".jpge");
					try {
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (TextUtils.isEmpty(mPath)) {
						mPath = "/sdcard/DCIM/Camera/"+timestamp+".jpg";
						ImageUtils.saveImageToSD(getActivity(), mPath, bitmap,
								100);
					}

					// The new path is saved in preferences under "icon_path" and in sIconFileName,
					// so the next setLoginStatus loads it through the image loader.
					appS.setPrefString("icon_path", mPath);
					appS.sIconFileName = mPath;
					
					if (image != null) {
						// The drawable is built on this thread but only attached to the view when
						// handler case 47 runs.
						iconDrawable = new BitmapDrawable(bitmap);
						mHandler.sendEmptyMessage(47);
					}
				} else {
					mHandler.sendEmptyMessage(2);
					// The failure toast is posted to the UI thread because this code runs on the
					// upload thread.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Utils.ShowToast(getActivity(), "上传头像失败");
						}
					});
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
			}
		}

	}

	// 截相片
	private Bitmap cropImage(Bitmap bmp) {

		// Draws the source region Rect(sx, 0, H, H) scaled into an 800x800 RGB_565 bitmap; for
		// W=1200 and H=800 that gives left 200, top 0, right 800, bottom 800. Any exception makes
		// it return null.
		Bitmap b = null;
		try {
			// 截取正方型圖片
			int W = bmp.getWidth();
			int H = bmp.getHeight();

			System.out.println(new StringBuilder("W: ")
					.append(W)
					.append(", H:")
					.append(H).toString());

			// 截取長方型中間 正方型 的部份
			
			double times = (double) W / H;
			
			
			int bw, bh, sx, sy;
			sx = (W - H) / 2;
			sy = 0;
			bw = H;
			bh = H;

			// RGB_565 uses 2 bytes per pixel and has no alpha channel, so transparency is lost.
			b = Bitmap.createBitmap(800,
					800, Bitmap.Config.RGB_565);
			Canvas can = new Canvas();
			can.setBitmap(b);
			can.drawBitmap(bmp, new Rect(sx, sy, bw, bh), new Rect(0, 0, b
					.getWidth(), b.getHeight()), new Paint());

		} catch (Exception e) {
			e.printStackTrace();
			b = null;
		}
		return b;
	}
	/**
	 * Only delegates to the base class; the fragment does no handling of its own for configuration
	 * changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
