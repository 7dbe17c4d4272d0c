/*
 * Shows a menu of delivery-worker entries, loads the current employee's deliver info in the
 * background, and routes each tap by the status that info provides. onStart posts message 27 to
 * mHandler. The handler starts ThreadGetData, which calls searchDeliverInfo with request code 65
 * and the app's employeeno. On success it posts message 28, and setData copies srid, deliverstatus
 * and delivertype into the AppFruitsShop singleton and its preferences. initView and onResume read
 * those singleton values to set the label and hide entries, and the click listener gates every
 * entry except the introduction on employeeno and srStatus.
 */
package com.eltevan.fruitsshop.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActWebView;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchDeliverInfo;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.mazai.ActApplyMazai;
import com.eltevan.fruitsshop.mazai.ActCompetition;
import com.eltevan.fruitsshop.mazai.ActMazaiCommentList;
import com.eltevan.fruitsshop.mazai.ActMazaiMenoy;
import com.eltevan.fruitsshop.mazai.ActMazaiOrder;
import com.eltevan.fruitsshop.mazai.ActMazaiStatus;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener, but onRefresh and bindData have empty bodies, so the visible data
 * changes only through the handler messages.
 */
public class MazaiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Set only by the one-argument constructor. It stays null when the framework recreates the
	 * fragment through the no-argument constructor.
	 */
	private Context mContext = null; // 上下文对象
	LinearLayout llMazai, llQiangdan, llMenoy, llMyOrder, llMyComment, llMyDesc;
	LinearLayout llCover;
	ImageView ivCover, ivIcon;
	TextView tvType;
	View vMazai;
	/**
	 * Written by ThreadGetData on its worker thread and read by setData on the handler's thread
	 * once message 28 arrives.
	 */
	searchDeliverInfo DeliverInfo;
	/**
	 * Holds the addOrder result for request code 94. ThreadStatusGetData writes it and
	 * setMazaiStatus reads it after message 62.
	 */
	addOrder mazaiStatus;

	public MazaiFragment() {
		super();
	}

	public MazaiFragment(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Uses attachToRoot false, so container only supplies layout parameters. rootView and
	 * mInflater are inherited from BaseFragment.
	 */
	public void setContentView(ViewGroup container) {
		rootView = mInflater.inflate(R.layout.fragment_mazai, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Posting 27 reloads the deliver info each time the fragment starts, so status changes
		// made on other screens are picked up.
		mHandler.sendEmptyMessage(27);
	}

	@Override
	public void onResume() {
		// Depends on initView having already found tvType, vMazai and llMazai. It reads the
		// singleton values from the latest completed setData. Example: srStatus "1003" with
		// delivertype "0" sets the first label and hides vMazai and llMazai. Any other srStatus
		// leaves the views unchanged.
		if("1003".equals(AppFruitsShop.getInstance().srStatus)){
			 if("1000".equals(AppFruitsShop.getInstance().delivertype) || "0".equals(AppFruitsShop.getInstance().delivertype)) {
				tvType.setText("我是马仔");
				vMazai.setVisibility(View.GONE); 
				llMazai.setVisibility(View.GONE);
				}else if("1001".equals(AppFruitsShop.getInstance().delivertype)) {
					tvType.setText("我是马夫");
					vMazai.setVisibility(View.GONE);
					llMazai.setVisibility(View.GONE);
			}
		}
		super.onResume();
	}

	@Override
	public void initView() {
		// The image loader runs below normal thread priority and processes requests LIFO, so the
		// most recent request loads first. It names disk-cache files by MD5 and keeps one size per
		// image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 降低线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// Images are cached on disc and stretched to exactly fill their target view.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		loader = ImageLoader.getInstance();
		llMazai = (LinearLayout) rootView.findViewById(R.id.ll_my_mazai);
		llQiangdan = (LinearLayout) rootView.findViewById(R.id.ll_my_qingdan);
		llMenoy = (LinearLayout) rootView.findViewById(R.id.ll_my_money);
		llMyOrder = (LinearLayout) rootView.findViewById(R.id.ll_my_order);
		llMyComment = (LinearLayout) rootView.findViewById(R.id.ll_my_comment);
		llMyDesc = (LinearLayout) rootView.findViewById(R.id.ll_my_desc);
		llCover = (LinearLayout) rootView.findViewById(R.id.ll_icon);
		ivCover = (ImageView) rootView.findViewById(R.id.iv_cover);
		ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
		tvType = (TextView) rootView.findViewById(R.id.tv_mazai_type);
		vMazai = rootView.findViewById(R.id.v_mazai);
		// Like onResume, but the matched delivertype values are "1001"/"0" and "1002". For
		// srStatus "1003" it also hides llCover and shows ivIcon.
		if("1003".equals(AppFruitsShop.getInstance().srStatus)){
			if("1001".equals(AppFruitsShop.getInstance().delivertype) || "0".equals(AppFruitsShop.getInstance().delivertype)){
				tvType.setText("我是马仔");
				vMazai.setVisibility(View.GONE);  //隐藏马仔专属
				llMazai.setVisibility(View.GONE);
			}else if("1002".equals(AppFruitsShop.getInstance().delivertype)){
				tvType.setText("我是马夫");
				vMazai.setVisibility(View.GONE);
				llMazai.setVisibility(View.GONE);
			}
			llCover.setVisibility(View.GONE);
			ivIcon.setVisibility(View.VISIBLE);
		}
		// All six entries share one listener that dispatches on the view id.
		llMazai.setOnClickListener(ClickListener);
		llQiangdan.setOnClickListener(ClickListener);
		llMenoy.setOnClickListener(ClickListener);
		llMyOrder.setOnClickListener(ClickListener);
		llMyComment.setOnClickListener(ClickListener);
		llMyDesc.setOnClickListener(ClickListener);
	}
	

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void bindData() {
		
	}
	
	/**
	 * Runs on the handler's thread. Each value is stored both as a preference and as a singleton
	 * field. The String casts throw if the map holds another type. The exception is caught and
	 * printed, so assignments before the failing cast remain and later ones are skipped.
	 */
	private void setData(){
		Map<String, Object> obj;
		try {
			obj = DeliverInfo.getmObject();
		
		 if(obj != null){
			 AppFruitsShop.getInstance().setPrefString("user_srid", (String)obj.get("srid"));
			 AppFruitsShop.getInstance().setPrefString("user_status", (String)obj.get("deliverstatus"));
			 AppFruitsShop.getInstance().setPrefString("delivertype", (String)obj.get("delivertype"));
			 AppFruitsShop.getInstance().checkMemo = (String)obj.get("checkmemo");
			 AppFruitsShop.getInstance().srid = (String)obj.get("srid");
			 AppFruitsShop.getInstance().srStatus = (String)obj.get("deliverstatus");
			 AppFruitsShop.getInstance().delivertype = (String)obj.get("delivertype");
		 }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Moves the blocking searchDeliverInfo.getInstance call off the handler's thread. The result
	 * reaches setData only through the shared DeliverInfo field.
	 */
	private class ThreadGetData extends Thread {
		public ThreadGetData() {
		}
		@Override
		public void run() {
			
			try {
				DeliverInfo = searchDeliverInfo.getInstance(65, 
						AppFruitsShop.getInstance().employeeno);
				// A null result or a null object returns early. The finally block still posts
				// message 2 twice, but 28 is not sent, so the singleton keeps its previous values.
				if (DeliverInfo == null) {
					return;
				}
				if (DeliverInfo.getObject() == null) {
					return;
				}
			} catch (Exception ex) {
				// After an exception this posts 2, finally posts 2 twice more, and execution
				// continues to message 28. setData then reads whatever DeliverInfo holds.
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			// Reached when getInstance returned a result with a non-null object, or when an
			// exception was caught.
			mHandler.sendEmptyMessage(28);
		}
	}
	
	/**
	 * Maps the Ordertaking value to the messageOpen preference. Example: "1000" stores false,
	 * while "1001", null or a missing key stores true. A null object leaves the preference
	 * untouched.
	 */
	private void setMazaiStatus() {
		Map<String, Object> obj;
		try {
			obj = mazaiStatus.getObject();
		
		  if(obj != null){
			 if("1000".equals(obj.get("Ordertaking"))){
				 AppFruitsShop.getInstance().setPrefBoolean("messageOpen", false);
			 }else{
				 AppFruitsShop.getInstance().setPrefBoolean("messageOpen", true);
			 }
		 }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Follows the same pattern as ThreadGetData: addOrder request 94 with the employeeno and true,
	 * then message 62 only when no early return was taken.
	 */
	private class ThreadStatusGetData extends Thread {

		public ThreadStatusGetData() {

		}

		@Override
		public void run() {
			try {

				// Assigned on the worker thread before the null checks, so a null or empty result
				// still overwrites the previous mazaiStatus.
				mazaiStatus = addOrder.getInstance(94,
						AppFruitsShop.getInstance().employeeno, true);
				if (mazaiStatus == null) {
					return;
				}
				if (mazaiStatus.getObject() == null) {
					return;
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2);
				e.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(62);
		}
	}
	
	/**
	 * The synchronized wrapper serializes add and remove calls on displayedImages across threads.
	 */
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * Assigned in initView to the same ImageLoader singleton that the configuration above
	 * initialized.
	 */
	public ImageLoader loader;
	private DisplayImageOptions options;


	/**
	 * 控件单击事件
	 */
	private View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_my_mazai:
				// 申请马仔或者马夫
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage("登录后可以申请做马仔或马夫")
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					return;
				}
				// Opens the status page when srStatus is non-empty and not "1002", otherwise the
				// application page. Example: null or "1002" leads to ActApplyMazai, while "1000"
				// leads to ActMazaiStatus.
				if (!TextUtils.isEmpty(AppFruitsShop.getInstance().srStatus) &&
						!TextUtils.equals("1002", AppFruitsShop.getInstance().srStatus)) {
					startActivity(new Intent(getActivity(),
							ActMazaiStatus.class));
					return;
				}
				startActivity(new Intent(getActivity(),
						ActApplyMazai.class));
				break;
			case R.id.ll_my_qingdan:
				// 马仔抢单
				// 资料审核成功，进入抢单界面
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage("注册马仔后可以查看")
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					return;
				}
				// Only srStatus "1003" opens ActCompetition. Otherwise the message is chosen:
				// empty gives filed_mazai_status, "1000" gives filed_mazai_status_shenhe and
				// "1001" gives filed_mazai_status_yajin. Any other value, such as "1002", leaves
				// info null when the dialog is built.
				if (TextUtils.equals("1003",
						AppFruitsShop.getInstance().srStatus)) {
					startActivity(new Intent(getActivity(),
							ActCompetition.class));
				} else {
					String info = null;
					if (TextUtils.isEmpty(AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status);
					if (TextUtils.equals("1000",
							AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status_shenhe);
					if (TextUtils.equals("1001",
							AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status_yajin);
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage(info)
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}
				break;
			case R.id.ll_my_money:
				// 马仔钱包--我的钱包
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage("注册马仔后可以查看")
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					return;
				}
				// Uses the same gate and message choice as ll_my_qingdan; "1003" opens
				// ActMazaiMenoy.
				if (TextUtils.equals("1003",
						AppFruitsShop.getInstance().srStatus)) {
					startActivity(new Intent(getActivity(),
							ActMazaiMenoy.class));
				} else {
					String info = null;
					if (TextUtils.isEmpty(AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status);
					if (TextUtils.equals("1000",
							AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status_shenhe);
					if (TextUtils.equals("1001",
							AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status_yajin);
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage(info)
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}
				break;
			case R.id.ll_my_order:
				// 我的配送单
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage("注册马仔后可以查看")
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					return;
				}
				// Uses the same gate and message choice; "1003" opens ActMazaiOrder.
				if (TextUtils.equals("1003",
						AppFruitsShop.getInstance().srStatus)) {
					startActivity(new Intent(getActivity(),
							ActMazaiOrder.class));
				} else {
					String info = null;
					if (TextUtils.isEmpty(AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status);
					if (TextUtils.equals("1000",
							AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status_shenhe);
					if (TextUtils.equals("1001",
							AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status_yajin);
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage(info)
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}
				break;
			case R.id.ll_my_comment:
				// 我的评论
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage("注册马仔后可以查看")
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
					return;
				}
				// Uses the same gate and message choice; "1003" opens ActMazaiCommentList.
				if (TextUtils.equals("1003",
						AppFruitsShop.getInstance().srStatus)) {
					startActivity(new Intent(getActivity(),
							ActMazaiCommentList.class));
				} else {
					String info = null;
					if (TextUtils.isEmpty(AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status);
					if (TextUtils.equals("1000",
							AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status_shenhe);
					if (TextUtils.equals("1001",
							AppFruitsShop.getInstance().srStatus))
						info = getResources().getString(
								R.string.filed_mazai_status_yajin);
					new DialogBasic.Builder(getActivity(), true).setTitle(
							R.string.msg_dialog_title).setMessage(info)
							.setPositiveButton(R.string.btn_know,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}
				break;
			// Needs neither login nor status. ActWebView receives the page through the "title" and
			// "url" extras.
			case R.id.ll_my_desc:
				// 马仔介绍
				Bundle bundle = new Bundle();
				bundle.putString("title", "马仔介绍");
				bundle.putString("url", "http://apps.shop.example/shop/mazai.html");
				Intent intent = new Intent(getActivity(), ActWebView.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Created without an explicit Looper, so it binds to the looper of the thread that constructs
	 * the fragment. setData and setMazaiStatus run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Both 27 and 55 start a new thread on each message. Repeated messages can run fetches
			// concurrently, and whichever assigns DeliverInfo last wins.
			case 27:
			case 55:
				ThreadGetData data = new ThreadGetData();
				data.start();
				break;
			case 28:
				setData();
				break;
			// Starts the status fetch, whose result returns as message 62.
			case 61:
                ThreadStatusGetData mazai = new ThreadStatusGetData();
                mazai.start();
                break;
            case 62:
                setMazaiStatus();
                break;
			default:
				break;
			}
		}
	};
}
