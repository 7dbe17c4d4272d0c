/*
 * Builds the account tab of the shop app: it inflates its layout, binds every row and button, and
 * shows or hides them according to the session fields in the AppFruitsShop singleton (employeeno,
 * usertype, fullname, sIconFileName). Taps go through one shared click listener, which opens other
 * screens and sends logged-out users to ActLogin first. Background work runs on plain threads that
 * only post numeric codes to mHandler, and mHandler does the view work: code 35 loads default data
 * and 36 applies it, 66 and 67 handle logout, and 47 shows a new avatar. Changing the avatar goes
 * from a camera or gallery popup to onActivityResult, then to the ImageUploader thread and back
 * through code 47. The worker threads and the handler share pClass, iconDrawable and mPath.
 * setContentView must run before initView, because every lookup reads rootView.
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
import com.eltevan.fruitsshop.ActMyYouhui;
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
import com.eltevan.fruitsshop.shop.ActShopTool;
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

/***
 * 我的
 *
 */
public class MineFragment_new extends BaseFragment implements
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    // 登出
    FrameLayout flLogout, flLogout1, flUserName, flLogin;
    // 图片图标
    ImageView ivIcon, ivIconBg;
    private Context mContext = null;
    // 注册
    ImageView ivReg;
    // 版本
    TextView tvVersion;
    // 用户名
    TextView tvUserName;
    // Fragment布局
    View view;
    // 购物车布局
    LinearLayout llShopingCar;
    // 弹窗
    PopupWindow PopMenu;
    // 用户详细信息
    LinearLayout llUserInformation;
    // 地址
    LinearLayout llAddress;
    // 优惠券
    LinearLayout llMyYouhui;
    //积分商城
    LinearLayout llPoint;
    // 用户详细信息
    LinearLayout llUserInfo;
    // 客服
    LinearLayout llCustomer;
    // 反馈
    LinearLayout llFeedback;
    // 快捷登录
    LinearLayout llShortcut;
    // 订单列表
    LinearLayout llMyOrderList;
    // 购物车
    LinearLayout llMyShopCar;
    /**
     * Row for the shop tool screen; setLoginStatus swaps it with llFeedback, showing it only when
     * usertype is exactly "1001".
     */
    LinearLayout llShopTool;
    // 订单
    LinearLayout llOrder;
    // 我的优惠券
    LinearLayout llJuan;
    // 重设密码
    LinearLayout llLock;
    // 接单
    LinearLayout llJiedan;
    // 问答
    LinearLayout llQuestion;
    // 电话
    LinearLayout llTel;
    // 版本
    LinearLayout llVersion;
    // 评论
    LinearLayout llComment;
    /**
     * Shimmering label, looked up only on API 14 (ICE_CREAM_SANDWICH) and later; setLoginStatus
     * starts it when employeeno is set and hides it otherwise, so it relies on this lookup having
     * happened.
     */
    ShimmerTextView tv;
    /**
     * Replaced with a fresh Shimmer and started each time initData or setLoginStatus finds a
     * non-empty employeeno.
     */
    Shimmer shimmer;
    /**
     * Result of the latest publicClass.getInstance call. Both worker threads overwrite it, and
     * setDefaultData reads it after code 36.
     */
    publicClass pClass;
    /**
     * Filled by ImageUploader after a successful upload and read by the handler's code 47, so it
     * must be set before that code is posted.
     */
    Drawable iconDrawable = null;
    /**
     * Universal Image Loader singleton, set in initView; setLoginStatus uses it to draw the stored
     * avatar, so initView must set it before setLoginStatus first runs.
     */
    public ImageLoader loader;
    /**
     * Display options: the launcher icon stands in while loading, for an empty URI and on failure,
     * and ImageScaleType.NONE keeps the decoded image at its own size.
     */
    private DisplayImageOptions options;
    /**
     * The file path a gallery pick chose, or empty for a camera photo. ImageUploader reads it to
     * decide whether to save a copy.
     */
    String mPath = "";
    /**
     * Passed to every displayImage call so the avatar gets the listener's first-display handling.
     */
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());

    /**
     * Leaves mContext null, so initView falls back to getActivity() when the system rebuilds the
     * fragment.
     */
    public MineFragment_new() {
        super();
    }

    /**
     * Sets mContext, which the cart broadcast and the update callbacks use; a fragment the system
     * recreates through the empty constructor gets it in initView.
     */
    public MineFragment_new(Context context) {
        this.mContext = context;
    }

    @Override
    public void setContentView(ViewGroup view) {
        // attachToRoot is false, so the container only supplies layout parameters and the base
        // class adds rootView itself; later findViewById calls all search this rootView.
        rootView = mInflater.inflate(R.layout.fragment_mine_new,
                view, false);
    }

    @Override
    public void initView() {
        // The order below matters: the image loader and options must exist before setLoginStatus
        // loads the avatar, and initData must bind tvVersion and the header views before they are
        // used.
        if (mContext == null)
            mContext = getActivity();

        // Loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), so decoding yields to the UI
        // thread. LIFO serves the newest request first, and disc cache files are named by the MD5
        // of their URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .imageScaleType(ImageScaleType.NONE).build();
        initData();
        // tvVersion is found inside initData, so this call has to come after it.
        tvVersion.setText(Utils.getPackageVer(getActivity()));
        //初始化登录状态
        setLoginStatus();
    }

    @Override
    public void onStart() {
        // 设置登录状态
        setLoginStatus();
        super.onStart();
    }

    /**
     * Looks up every view in rootView, sets the first-pass visibility of the avatar frame and
     * logout buttons, and attaches the shared btnClickListener; initView calls it once.
     */
    private void initData() {
        ivReg = (ImageView) rootView.findViewById(R.id.iv_reg);
        llShopingCar = (LinearLayout) rootView
                .findViewById(R.id.ll_my_shoping_car);
        llUserInformation = (LinearLayout) rootView.findViewById(R.id.user_info);
        llMyOrderList = (LinearLayout) rootView
                .findViewById(R.id.ll_my_order_list);
        llMyYouhui = (LinearLayout) rootView.findViewById(R.id.ll_youhui);
        llFeedback = (LinearLayout) rootView.findViewById(R.id.ll_feedback);
        llCustomer = (LinearLayout) rootView
                .findViewById(R.id.ll_customer_service);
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
        llShopTool = (LinearLayout) rootView.findViewById(R.id.ll_shop);
        flLogout = (FrameLayout) rootView.findViewById(R.id.fl_logout);
        flLogout1 = (FrameLayout) rootView.findViewById(R.id.fl_logout1);
        flUserName = (FrameLayout) rootView.findViewById(R.id.fl_user_name);
        flLogin = (FrameLayout) rootView.findViewById(R.id.fl_login);
        ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        ivIconBg = (ImageView) rootView.findViewById(R.id.iv_icon_bg);
        // The shimmer view is looked up and started only on API 14 and later; on older versions tv
        // stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tv = (ShimmerTextView) rootView.findViewById(R.id.shimmer_tv);
            if (!TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                shimmer = new Shimmer();
                shimmer.start(tv);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
        // ivIconBg, the frame behind the avatar, appears only when an icon file name has been
        // stored.
        if(TextUtils.isEmpty(AppFruitsShop.getInstance().sIconFileName)){
            ivIconBg.setVisibility(View.GONE);
        }else{
            ivIconBg.setVisibility(View.VISIBLE);
        }
        ivIcon.setOnClickListener(btnClickListener);
        tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
        tvVersion = (TextView) rootView.findViewById(R.id.tv_version);
        // flLogout and flLogout1 are exclusive: the first shows with a session (non-empty
        // employeeno), the second without one.
        if (!TextUtils.isEmpty(appS.employeeno)) {
            flLogout.setVisibility(View.VISIBLE);
            flLogout1.setVisibility(View.GONE);
        } else {
            flLogout1.setVisibility(View.VISIBLE);
            flLogout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(appS.employeeno)
                && !"1000".equals(appS.usertype)) {
            llJiedan.setVisibility(View.GONE);
        } else {
            llJiedan.setVisibility(View.GONE);
        }
        // Every clickable row shares one listener, which switches on the view id, so a new row
        // needs both a setOnClickListener here and a case in btnClickListener.
        llShopTool.setOnClickListener(btnClickListener);
        llCustomer.setOnClickListener(btnClickListener);
        llFeedback.setOnClickListener(btnClickListener);
        llMyYouhui.setOnClickListener(btnClickListener);
        llMyOrderList.setOnClickListener(btnClickListener);
        llShopingCar.setOnClickListener(btnClickListener);
        llUserInformation.setOnClickListener(btnClickListener);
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

    /**
     * Redraws the header and role-dependent rows from the singleton's current values. initView,
     * onStart, onResume, the logout branch and the request-1000 result all call it, so it must
     * stay safe to run repeatedly.
     */
    private void setLoginStatus() {
        // 设置登录名
        if (!TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
            shimmer = new Shimmer();
            shimmer.start(tv);
        } else {
            tv.setVisibility(View.GONE);
        }
        // Example: usertype "1001" shows the shop tool row and hides feedback; null or any other
        // value such as "1000" does the opposite. The null check comes first so equals is never
        // called on null.
        if (AppFruitsShop.getInstance().usertype==null ||
                !AppFruitsShop.getInstance().usertype.equals("1001")) {
            llShopTool.setVisibility(View.GONE);
            llFeedback.setVisibility(View.VISIBLE);
        } else {
            llShopTool.setVisibility(View.VISIBLE);
            llFeedback.setVisibility(View.GONE);
        }
        // Logged-out branch: both drawables are cleared before the default mine_icon background is
        // set, so no earlier avatar stays visible under it.
        if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
            flUserName.setVisibility(View.GONE);
            flLogin.setVisibility(View.VISIBLE);
            flLogout.setVisibility(View.GONE);
            flLogout1.setVisibility(View.VISIBLE);
            ivIconBg.setVisibility(View.GONE);
            ivIcon.setBackgroundDrawable(null);
            ivIcon.setImageDrawable(null);
            ivIcon.setBackgroundResource(R.drawable.mine_icon);
        } else {
            // Only a stored icon name triggers a load. A value starting with "http" is used as the
            // URL unchanged; any other value is treated as a local path and prefixed with
            // "file:/".
            if(!TextUtils.isEmpty(appS.sIconFileName)){
                String url = "";
                if (appS.sIconFileName.startsWith("http")) {
                    url = appS.sIconFileName;
                } else {
                    url = "file:/" + appS.sIconFileName;
                }
                ivIconBg.setVisibility(View.VISIBLE);
                // Clears the current image first so the loader's stub shows until the new avatar
                // arrives.
                ivIcon.setImageDrawable(null);
                loader.displayImage(url, ivIcon, options, animateFirstListener);
            }
            flLogout1.setVisibility(View.GONE);
            flLogout.setVisibility(View.VISIBLE);
            flUserName.setVisibility(View.VISIBLE);
            flLogin.setVisibility(View.GONE);
            tvUserName.setText(AppFruitsShop.getInstance().fullname);
        }
    }

    /**
     * Left empty; all binding happens in initView and setLoginStatus.
     */
    @Override
    public void bindData() {
    }

    // 按钮点击事件
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Without a session the avatar opens login; with one it opens the camera or
                // gallery popup.
                case R.id.iv_icon:
                    // 选择头像
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActLogin.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    } else {
                        showPopup(rootView);
                    }
                    break;
                case R.id.ll_point:
                    //积分商城
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActLogin.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    } else {
                        // Normalizes the points balance before opening ActPointList: an empty
                        // value or any value at or below zero becomes "0". For example "-3.5"
                        // becomes "0", while "12" is kept.
                        if(!TextUtils.isEmpty(AppFruitsShop.getInstance().bonusbalance)){
                            if(Float.parseFloat(AppFruitsShop.getInstance().bonusbalance)<=0){
                                AppFruitsShop.getInstance().bonusbalance = "0";
                            }
                        }else{
                            AppFruitsShop.getInstance().bonusbalance = "0";
                        }
                        startActivity(new Intent(getActivity(),ActPointList.class));
                    }
                    break;
                // Registration always opens ActLogin with int type 0 for result 1000, even with a
                // session.
                case R.id.iv_reg: {
                    // 注册
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type", 0);
                    Intent intent2 = new Intent(getActivity(),
                            ActLogin.class);
                    intent2.putExtras(bundle2);
                    startActivityForResult(intent2, 1000);
                    break;
                }
                // Both order rows open the same order list.
                case R.id.ll_my_order_list:
                case R.id.ll_order:
                    // 订单
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActLogin.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    } else {
                        startActivity(new Intent(getActivity(), ActMyOrder.class));
                    }
                    break;
                // Both branches use request code 1000, so returning from login or from ActUserInfo
                // redraws the header.
                case R.id.ll_user_info:
                case R.id.user_info:
                    // 用户详细信息
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("type", 0);
                        Intent intent3 = new Intent(getActivity(),
                                ActLogin.class);
                        intent3.putExtras(bundle2);
                        startActivityForResult(intent3, 1000);
                    } else {
                        Bundle bundle = new Bundle();
                        Intent intl = new Intent(getActivity(),
                                ActUserInfo.class);
                        intl.putExtras(bundle);
                        startActivityForResult(intl, 1000);
                    }
                    break;
                case R.id.ll_address:
                    // 地址
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActLogin.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    } else {
                        Intent intl = new Intent(getActivity(),
                                ActUserAddress.class);
                        startActivity(intl);
                    }
                    break;
                // Turns off the library's automatic dialog and sets the listener before update()
                // so the result comes back through it. Status 0 shows the update dialog and 1 to 3
                // show toasts through mContext; any other status does nothing.
                case R.id.ll_version:
                    // 版本信息-------
                    UmengUpdateAgent.setUpdateAutoPopup(false);
                    UmengUpdateAgent
                            .setUpdateListener(new UmengUpdateListener() {
                                @Override
                                public void onUpdateReturned(int updateStatus,
                                                             UpdateResponse updateInfo) {
                                    switch (updateStatus) {
                                        case 0: // has update
                                            UmengUpdateAgent
                                                    .showUpdateDialog(mContext,
                                                            updateInfo);
                                            break;
                                        case 1: // has no update
                                            Toast.makeText(mContext, "当前已是最新版本",
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                        case 2: // none wifi
                                            Toast.makeText(mContext,
                                                    "没有wifi连接， 只在wifi下更新",
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                        case 3: // time out
                                            Toast.makeText(mContext, "超时",
                                                    Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });
                    UmengUpdateAgent.update(getActivity());
                    break;
                // Coupon list (ActDiscountList), with a login for result first when there is no
                // session.
                case R.id.ll_guowujuan:
                    // 我的优惠券
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("type", 0);
                        Intent intent3 = new Intent(getActivity(),
                                ActLogin.class);
                        intent3.putExtras(bundle2);
                        startActivityForResult(intent3, 1000);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActDiscountList.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    }
                    break;
                // Opens ActCompetitionOrders, or login without a session.
                case R.id.ll_jiedan:
                    // 接单
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActLogin.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    } else {
                        Intent intl = new Intent(getActivity(),
                                ActCompetitionOrders.class);
                        startActivity(intl);
                    }
                    break;
                // Int type 0 opens ActLogin as a plain login when logged out; with a session the
                // same screen opens with type 2.
                case R.id.ll_shortcut_login:
                    // 快捷设置
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("type", 0);
                        Intent intent3 = new Intent(getActivity(),
                                ActLogin.class);
                        intent3.putExtras(bundle2);
                        startActivityForResult(intent3, 1000);
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("type", 2);
                        Intent intent3 = new Intent(getActivity(),
                                ActLogin.class);
                        intent3.putExtras(bundle2);
                        startActivityForResult(intent3, 1000);
                    }
                    break;
                // Starts no activity: it broadcasts ActMain.HOME_CHECK with home "myCar" and type
                // "0" so the host screen can switch to the cart. It goes through mContext, which
                // must already be set.
                case R.id.ll_my_shop_car:
                case R.id.ll_my_shoping_car:
                    // 购物车
                    Intent intTemp = new Intent();
                    intTemp.putExtra("home", "myCar");
                    intTemp.putExtra("type", "0");
                    intTemp.setAction(ActMain.HOME_CHECK);
                    mContext.sendBroadcast(intTemp);
                    break;
                // No login check here: type 1 is sent when a phone number is stored and type 0
                // otherwise, and the result comes back under 1000.
                case R.id.ll_lock:
                    // 修改密碼
                    Bundle bundleEdit = new Bundle();
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().PhoneNumber)) {
                        bundleEdit.putInt("type", 0);
                    } else {
                        bundleEdit.putInt("type", 1);
                    }
                    Intent intentEdit = new Intent(getActivity(),
                            ActLogin.class);
                    intentEdit.putExtras(bundleEdit);
                    startActivityForResult(intentEdit, 1000);
                    break;
                case R.id.ll_comment:
                    // 评论
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActLogin.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    } else {
                        Intent intl = new Intent(getActivity(),
                                ActComment.class);
                        startActivity(intl);
                    }
                    break;
                // Question and feedback rows share one path: ActQuestion with ABOUT_US "2", after
                // a login check.
                case R.id.ll_question:
                case R.id.ll_feedback:
                    // 问题
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActLogin.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    } else {
                        Bundle bundlea = new Bundle();
                        bundlea.putString("ABOUT_US", "2");
                        Intent intentAbout = new Intent(getActivity(),
                                ActQuestion.class);
                        intentAbout.putExtras(bundlea);
                        startActivity(intentAbout);
                    }
                    break;
                // Phone and customer service rows open ActAbout with ABOUT_US "3", with no login
                // check.
                case R.id.ll_tel:
                case R.id.ll_customer_service:
                    // 关于我们
                    Bundle bundlec = new Bundle();
                    bundlec.putString("ABOUT_US", "3");
                    Intent intentC = new Intent(getActivity(),
                            ActAbout.class);
                    intentC.putExtras(bundlec);
                    startActivity(intentC);
                    break;
                // appS.Logout runs first so that the following setLoginStatus draws the header
                // from the post-logout session. Code 66, queued with the old employeeno, then runs
                // ThreadLogoutGetData, which posts 67 to broadcast HOME_CHECK with "home" = "show".
                case R.id.fl_logout:
                    // 登出
                    mHandler.obtainMessage(66, appS.employeeno).sendToTarget();
                    appS.Logout();
                    flLogout1.setVisibility(View.VISIBLE);
                    flLogout.setVisibility(View.GONE);
                    setLoginStatus();
                    break;
                case R.id.ll_youhui:
                    // 优惠券
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("type", 0);
                        Intent intent3 = new Intent(getActivity(),
                                ActLogin.class);
                        intent3.putExtras(bundle2);
                        startActivityForResult(intent3, 1000);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intl = new Intent(getActivity(),
                                ActMyYouhui.class);
                        intl.putExtras(bundle);
                        startActivity(intl);
                    }
                    break;
                // No login check; the row itself is visible only for usertype "1001".
                case R.id.ll_shop:
                    Bundle bundleShop = new Bundle();
                    bundleShop.putString("type", "0");
                    Intent intentShop = new Intent(getActivity(),
                            ActShopTool.class);
                    intentShop.putExtras(bundleShop);
                    startActivity(intentShop);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long id) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        // Redraws the header before the base class resumes, in the same way as onStart.
        setLoginStatus();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Bound to the Looper of the thread that builds the fragment, so handleMessage runs there. The
     * worker threads below only post codes to it. Code 35 starts the default-data load, 36 applies
     * it, 47 shows the new avatar, 66 starts logout and 67 finishes it. Codes 1 and 2 from the
     * workers fall to the default branch and change nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs each code on the thread whose Looper the handler is bound to, so view changes
            // made by the workers happen here rather than on their own threads.
            switch (msg.what) {
                case 36:
                    // 加载接口完成
                    setDefaultData();
                    break;
                case 35:
                    // 开始加载默认接口
                    ThreadDefaultGetData defaultDate = new ThreadDefaultGetData();
                    defaultDate.start();
                    break;
                // Code 47 shows the uploaded bitmap directly instead of reloading it from a URL.
                // Any view exception is printed and the old image stays.
                case 47:
                    if (iconDrawable != null) {
                        try {
                            ivIconBg.setVisibility(View.VISIBLE);
                            ivIcon.setBackgroundDrawable(null);
                            ivIcon.setImageDrawable(null);
                            ivIcon.setImageDrawable(iconDrawable);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                case 67:
                    setLogoutData();
                    break;
                case 66:
                    // 开始登出
                    ThreadLogoutGetData logout = new ThreadLogoutGetData();
                    // msg.obj holds the employeeno captured before appS.Logout() ran, so the
                    // server call still gets the old customer id.
                    logout.customerid = (String) msg.obj;
                    logout.start();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private void setLogoutData() {
        // The broadcast tells the host screen to show its home view. It uses getActivity(), so it
        // expects the fragment to still be attached when code 67 arrives.
        Intent sendIntent = new Intent();
        sendIntent.putExtra("home", "show");
        sendIntent.setAction(ActMain.HOME_CHECK);
        getActivity().sendBroadcast(sendIntent);
    }

    @SuppressLint("HandlerLeak")
    private void setDefaultData() {
        // Copies deliveryaddressname from the fetched object into the singleton's Address. A null
        // pClass skips the copy, and a value that is not a String is caught and printed.
        if (pClass != null) {
            Map<String, Object> obj = pClass.getObject();
            try {
                AppFruitsShop.getInstance().Address = (String) obj
                        .get("deliveryaddressname");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Calls publicClass.getInstance with 42 and the employeeno off the main thread. pClass is
     * written here and later read on the handler thread by setDefaultData. Code 2 means no object
     * came back, and 36 means one did.
     */
    public class ThreadDefaultGetData extends Thread {
        @Override
        public void run() {
            // Code 1 is posted first and then falls to the handler's default branch.
            mHandler.sendEmptyMessage(1);
            pClass = publicClass.getInstance(
                    42, AppFruitsShop.getInstance().employeeno);
            try {
                // If pClass is null, the check throws and the catch only prints it, so neither 2
                // nor 36 is posted.
                if (pClass.getObject() == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(36);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Calls publicClass.getInstance with 98 and the employeeno from before the logout off the main
     * thread. It then posts 67 whether or not that call gave a result.
     */
    public class ThreadLogoutGetData extends Thread {
        String customerid;

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            pClass = publicClass.getInstance(
                    98, customerid);
            try {
                // Posted whether or not the server call succeeded, so the home-screen broadcast
                // always follows a logout.
                mHandler.sendEmptyMessage(67);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Acts as a toggle: a showing popup is dismissed, otherwise a new one is built. The new thread
     * only hands the work to the UI thread with runOnUiThread, because views and PopupWindow must
     * be created there.
     */
    protected void showPopup(final View v) {
        if (PopMenu != null && PopMenu.isShowing()) {
            PopMenu.dismiss();
        } else {
            new Thread() {
                public void run() {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @SuppressWarnings("deprecation")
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
                                        // Without an output URI the camera returns a small bitmap
                                        // in the "data" extra, which the request-code-0 branch of
                                        // onActivityResult reads.
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra("orientation", 0);
                                        startActivityForResult(intent, 0);
                                        PopMenu.dismiss();
                                    }
                                });
                                tvPic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PopMenu.dismiss();
                                        // The gallery pick comes back as request code 1 with a
                                        // content URI, which onActivityResult turns into a file
                                        // path.
                                        Intent i = new Intent(
                                                Intent.ACTION_PICK);
                                        i.setType("vnd.android.cursor.dir/image");
                                        startActivityForResult(i, 1);
                                    }
                                });
                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PopMenu.dismiss();
                                    }
                                });
                                // A full-screen popup with a transparent background; the
                                // background plus focusable and outside-touchable settings let the
                                // back key and outside taps close it.
                                PopMenu = new PopupWindow(getActivity());
                                PopMenu.setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.trans));
                                PopMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                PopMenu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                                // 设置SelectPicPopupWindow弹出窗体可点击
                                PopMenu.setOutsideTouchable(true);
                                PopMenu.setFocusable(true);
                                // 刷新状态
                                PopMenu.update();
                                // 设置弹出窗体的内容
                                PopMenu.setContentView(llPopup);
                                Rect rect = new Rect();
                                getActivity()
                                        .getWindow()
                                        .getDecorView()
                                        .getWindowVisibleDisplayFrame(rect);
                                // Anchored to the bottom of v's window with no offset, so the
                                // camera, pick and cancel sheet sits at the bottom of the screen.
                                PopMenu.showAtLocation(v, Gravity.BOTTOM, 0,
                                        0);
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                };
            }.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // With a session after return, code 35 starts the default-data load, and
            // setLoginStatus then redraws the header either way.
            if (requestCode == 1000) {
                if (!TextUtils.isEmpty(appS.employeeno)) {
                    flLogout.setVisibility(View.VISIBLE);
                    flLogout1.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(35);
                } else {
                    flLogout1.setVisibility(View.VISIBLE);
                    flLogout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(appS.employeeno)
                        && !"1000".equals(appS.usertype)) {
                    llJiedan.setVisibility(View.GONE);
                } else {
                    llJiedan.setVisibility(View.GONE);
                }
                setLoginStatus();
            } else if (requestCode == 0) {
                // The thumbnail comes from the "data" extra; a null bitmap skips the upload.
                Bitmap image = (Bitmap) data.getParcelableExtra("data");
                if (image != null) {
                    // 相机的照片另存, 不沿用上次从图库选的路径
                    mPath = "";
                    Matrix matrix = new Matrix();
                    Bitmap.createBitmap(image, 0, 0,
                            image.getWidth(), image.getHeight(), matrix, true);
                    // The upload runs on its own thread; it reports back through handler codes 2
                    // and 47 and a toast on failure.
                    ImageUploader upload = new ImageUploader(image);
                    upload.start();
                    if (image.isRecycled()) {
                        image.recycle();
                    }
                }
            } else if (requestCode == 1) {
                try {
                    // Turns the picked URI into a file path through the MediaStore DATA column,
                    // for example a content URI becomes its stored file path. When no cursor is
                    // returned, the URI's own path is used.
                    Uri uri = data.getData();
                    String img = "";
                    Cursor cursor = getActivity().managedQuery(uri,
                            new String[] { MediaStore.Images.Media.DATA },
                            null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        img = cursor.getString(column_index);
                    } else {
                        img = uri.getPath();
                    }
                    // Setting mPath to a non-empty value tells ImageUploader the image already
                    // exists on disk, so it uses that path instead of saving a copy.
                    mPath = img;
                    // A null decode result skips the upload silently.
                    Bitmap image = ImageUtils.decodeScaledFile(mPath);
                    if (image != null) {
                        ImageUploader upload = new ImageUploader(image);
                        upload.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Draws the source region Rect(left = (w - h) / 2, top 0, right = h, bottom = h) scaled into a
     * new 800 by 800 RGB_565 bitmap. For example, w 1000 and h 600 gives Rect(200, 0, 600, 600).
     * Any exception makes it return null.
     */
    private Bitmap cropImage(Bitmap bitmap) {
        Bitmap bitmap0 = null;
        try {
            int nWidth = bitmap.getWidth();
            int nHeight = bitmap.getHeight();
            System.out.println("W: " + nWidth + ", H:" + nHeight);
            double d_wh_ratio = (double) nWidth / nHeight; // 求出长宽比
            int nDrawX = 0;
            int nDrawY = 0;
            int nDrawWidth = 0;
            int nDrawHeight = 0;
            nDrawWidth = nHeight; // 这里需要进行大图片的裁剪 ，取图片的中间正方形
            nDrawHeight = nHeight;
            nDrawX = (nWidth - nHeight) / 2;
            nDrawY = 0;
            bitmap0 = Bitmap.createBitmap(800, 800, Bitmap.Config.RGB_565); // 定初新的大小
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap0);
            canvas.drawBitmap(bitmap, new Rect(nDrawX, nDrawY, nDrawWidth,
                    nDrawHeight), new Rect(0, 0, bitmap0.getWidth(),
                    bitmap0.getHeight()), new Paint());
        } catch (Exception e) {
            e.printStackTrace();
            bitmap0 = null;
        }
        return bitmap0;
    }

    /**
     * Worker thread that uploads the new avatar. It then records the icon path in preferences and
     * the singleton and hands a drawable to the handler, or shows a failure toast. Any exception
     * only posts code 2.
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

                // The old name is captured before sIconFileName is overwritten below, so the
                // matching cache file can still be found.
                String oldFile = appS.sIconFileName;
                // The 14-digit yyyyMMddHHmmss timestamp goes to the server with the image and also
                // names the saved camera file.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                String timestamp = format.format(date);
                ImageUpload api = ImageUpload.upload(
                        AppFruitsShop.getInstance().employeeno, image, timestamp,
                        getActivity().getApplicationContext());
                if (api.isSuccess()) {
                    mHandler.sendEmptyMessage(2);
                    // On success, removes the cached copy stored under the previous icon name with
                    // a ".jpge" suffix; a failed delete is only printed.
                    File cacheFile = new File(getActivity()
                            .getCacheDir(), oldFile
                            + ".jpge");
                    try {
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // mPath is empty for a camera photo (a gallery pick sets it). While it is empty,
                    // the bitmap is saved at quality 100 under DCIM/Camera, named after the timestamp,
                    // and that path becomes the icon.
                    if (TextUtils.isEmpty(mPath)) {
                        mPath = "/sdcard/DCIM/Camera/" + timestamp + ".jpg";
                        ImageUtils.saveImageToSD(getActivity(), mPath,
                                bitmap, 100);
                    }
                    // The path is saved to the "icon_path" preference and to the singleton, so a
                    // later setLoginStatus loads this file.
                    appS.setPrefString("icon_path", mPath);
                    appS.sIconFileName = mPath;
                    if (image != null) {
                        // iconDrawable is assigned before code 47 is posted, because the handler
                        // reads the field when it runs.
                        iconDrawable = new BitmapDrawable(bitmap);
                        mHandler.sendEmptyMessage(47);
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                    // The failure toast is sent to the UI thread, because this worker thread
                    // cannot show it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ShowToast(getActivity(),
                                    "上传头像失败");
                        }
                    });
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }
}
