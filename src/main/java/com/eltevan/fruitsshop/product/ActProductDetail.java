/*
 * Shows one product's details and lets the user pick a quantity, add it to the cart, share it,
 * call customer service or open the cart. Network requests run on short-lived worker threads that
 * store their response in a field and post a message code to mHandler. mHandler runs on the main
 * thread and either starts a thread (13, 45, 31, 27, 37, 33) or applies that thread's result (14,
 * 46, 32, 28, 38, 34); codes 1 and 2 show and hide the loading indicator. sTotal is the shared
 * cart badge count, which the two cart-list results and a successful add each increase. Adding to
 * the cart reads SalenoInfoDetail, so it only sends a request once the detail request has stored
 * its response.
 */
package com.eltevan.fruitsshop.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.ActLogin;
import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchCustomerCardList;
import com.eltevan.fruitsshop.api.cs.searchSalenoInfoDetail;
import com.eltevan.fruitsshop.api.cs.searchSharePara;
import com.eltevan.fruitsshop.api.cs.searchTelephone;
import com.eltevan.fruitsshop.api.vo.CustomerCardItem;
import com.eltevan.fruitsshop.main.ShopCarFragment;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.AppManager;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商品详细
 *
 */
@SuppressLint("SimpleDateFormat")
public class ActProductDetail extends ActBase {

    ScrollView mScrollView;
    TextView tvCall, tvAddCar, tvMyCarCount, tvCount, tvDesc, tvMarketprice, tvPrice, tvDefaultAdd, tvDate;
    ImageView ivCar, ivPls, ivMinis;
    View flCount;
    LinearLayout llAddCar, llPicDetail, llWeb, llTopWeb, llEvaluate;
    ImageView ivProduct, ivGoto;
    FrameLayout flShopCar, flCancel;
    View viewEmpty;
    TextView tvMsg, tvDesc1, tvSalesNo, tvGuige, tvPraisenum;
    WebView wvContents, wvTopContents;
    /**
     * Quantity chosen with the plus and minus buttons, kept at 1 or more and reset to 1 after a
     * successful add. The add request reads the quantity from tvCount's text rather than from this
     * field, so every change here must also be written to tvCount.
     */
    int byCount = 1;

    /**
     * Response holders. A worker thread assigns each one, and the matching handler-side method
     * reads it later on the main thread. Each new request replaces the previous object.
     */
    searchSalenoInfoDetail SalenoInfoDetail;
    addOrder Order;
    searchCustomerCardList CustomerCardList, ShopCustomerCardList;
    searchTelephone Telephone;
    searchSharePara sharePara;

    /**
     * Product key from the intent extras. It is used for the detail request, the share-parameter
     * request and the evaluation page.
     */
    String saleno = "";
    /**
     * When this equals "0", leaving the screen also sets RESULT_OK before finishing.
     */
    String type;
    //是否预售 N-正常
    String ispreorder = "N";
    public ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Main product image URL filled in by setData. setShare falls back to it when the server gives
     * no share image.
     */
    String imageurl;

    /**
     * Cart badge count kept as a decimal string and parsed with Integer.parseInt each time it is
     * increased. It is never reset on this screen, so every summing step adds onto what is already
     * there.
     */
    String sTotal = "0";
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    LinearLayout llShare;
    RelativeLayout rlQQ, rlQQZone, rlWeixin, rlWXcircle, rlXinlang;
    /**
     * Detail HTML last built by setData, handed to ActPicDetail. It stays null until a detail
     * response has been shown.
     */
    String strContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Expects the starting intent to carry extras with saleno, type and ispreorder.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_detail);
        // Registers with AppManager so that finishAllWxActivity, called when opening the cart, can
        // close this screen too.
        AppManager.getAppManager().addWxActivity(this);
        Bundle bundle = getIntent().getExtras();
        saleno = bundle.getString("saleno");
        type = bundle.getString("type");
        ispreorder = bundle.getString("ispreorder");
        // The empty view stays hidden unless the detail request returns no product, in which case
        // ThreadGetData or setData makes it visible.
        viewEmpty = findViewById(R.id.ll_empty);
        viewEmpty.setVisibility(View.GONE);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvDesc1 = (TextView) findViewById(R.id.tv_desc);
        tvMsg.setText("");
        tvDesc1.setText(getResources().getString(R.string.filed_product_finish));

        //请求客服服务电话
        if (TextUtils.isEmpty(AppFruitsShop.getInstance().customerPhone)) {
            // The customer-service phone is requested only while the app-wide value is empty;
            // setCustomer stores the result there for the call button.
            mHandler.sendEmptyMessage(27);
        }
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        //初始化公用
        initTitle(true, true, "", this);
        // Init binds every view used below, flShopCar included, so it has to run before any of
        // them is touched.
        Init();
        ivSharp.setOnClickListener(clickListener);
        tvLeft.setOnClickListener(clickListener);
        // Presale items hide the share icon; setData may hide it again when the product turns out
        // not to exist.
        if (!TextUtils.isEmpty(ispreorder) && !TextUtils.equals("N", ispreorder)) {
            ivSharp.setVisibility(View.INVISIBLE);
        } else {
            ivSharp.setVisibility(View.VISIBLE);
        }
        // Share parameters and product details are requested in parallel, each on its own thread.
        mHandler.sendEmptyMessage(37);
        mHandler.sendEmptyMessage(13);
        // A non-empty employeeno counts as logged in. Every logged-in user gets the cart count
        // through 45. Users whose usertype is "1001" also get a second list through 33, and both
        // totals add into sTotal.
        if (!TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
            if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
                mHandler.sendEmptyMessage(45);
                mHandler.sendEmptyMessage(33);
            } else {
                mHandler.sendEmptyMessage(45);
            }
        } else {
            // Keeping the badge hidden while logged out is what onRestart relies on to detect a
            // later login.
            flShopCar.setVisibility(View.GONE);
        }
    }

    // 先登录再回到本页时, 取购物车数量显示角标
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the badge is still hidden and a user is now logged in, for example after
        // the add-to-cart button sent the user to ActLogin and they came back.
        if (flShopCar.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
            mHandler.sendEmptyMessage(45);
            if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
                mHandler.sendEmptyMessage(33);
            }
        }
    }

    @SuppressLint("NewApi")
    private void Init() {
        tvCall = (TextView) findViewById(R.id.tv_call);
        tvAddCar = (TextView) findViewById(R.id.tv_add_car);
        tvMyCarCount = (TextView) findViewById(R.id.tv_my_car_count);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDesc = (TextView) findViewById(R.id.tv_product_desc);
        tvSalesNo = (TextView) findViewById(R.id.tv_sales_no);
        tvPrice = (TextView) findViewById(R.id.tv_unit_price);
        tvMarketprice = (TextView) findViewById(R.id.tv_marketprice);
        tvGuige = (TextView) findViewById(R.id.tv_product_guige);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvPraisenum = (TextView) findViewById(R.id.tv_praisenum);
        tvDefaultAdd = (TextView) findViewById(R.id.tv_default_add);
        llEvaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        llShare = (LinearLayout) findViewById(R.id.ll_share_detail);
        llPicDetail = (LinearLayout) findViewById(R.id.ll_pic_detail);
        flShopCar = (FrameLayout) findViewById(R.id.fl_shop_car);
        flCancel = (FrameLayout) findViewById(R.id.fl_cancel);
        rlQQ = (RelativeLayout) findViewById(R.id.rl_qq);
        rlQQZone = (RelativeLayout) findViewById(R.id.rl_qqzone);
        rlWeixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rlWXcircle = (RelativeLayout) findViewById(R.id.rl_wxcircle);
        rlXinlang = (RelativeLayout) findViewById(R.id.rl_xinlang);
        mScrollView = (ScrollView) findViewById(R.id.sv_list);
        ivGoto = (ImageView) findViewById(R.id.iv_gogo);
        // The back-to-top button stays hidden until TouchListenerImpl sees a scroll past 100
        // pixels.
        ivGoto.setVisibility(View.GONE);
        ivGoto.setOnClickListener(clickListener);
        mScrollView.setOnTouchListener(new TouchListenerImpl());

        // The cart badge and the share panel start hidden. The badge appears once a count arrives,
        // and the panel opens from the share icon.
        flShopCar.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
        rlQQ.setOnClickListener(clickListener);
        rlQQZone.setOnClickListener(clickListener);
        rlWeixin.setOnClickListener(clickListener);
        rlWXcircle.setOnClickListener(clickListener);
        rlXinlang.setOnClickListener(clickListener);
        llPicDetail.setOnClickListener(clickListener);
        flCancel.setOnClickListener(clickListener);
        llEvaluate.setOnClickListener(clickListener);
        llShare.setOnClickListener(clickListener);
        flCount = findViewById(R.id.fl_count);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        ivPls = (ImageView) findViewById(R.id.iv_pls);
        ivMinis = (ImageView) findViewById(R.id.iv_minis);
        ivCar = (ImageView) findViewById(R.id.iv_car);
        ivCar.setOnClickListener(clickListener);
        llAddCar = (LinearLayout) findViewById(R.id.ll_add_car);
        llAddCar.setOnClickListener(clickListener);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        llTopWeb = (LinearLayout) findViewById(R.id.ll_web_top);
        tvMyCarCount.setText("0");
        tvCount.setText("1");
        // Builds today's and tomorrow's dates as month/day strings, which are inserted into the
        // delivery-date text. Calendar.add rolls over month and year ends, so the last day of a
        // month is followed by the 1st of the next.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String today = formatter.format(curDate);
        //日期加一天
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String tomorrow = sdf.format(c.getTime());
        // 默认配送地址
        if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
            if (!TextUtils.isEmpty(AppFruitsShop.getInstance().Province)) {
                tvDefaultAdd.setText(new StringBuilder(String.valueOf(AppFruitsShop.getInstance().Province))
                        .append(AppFruitsShop.getInstance().City).append(AppFruitsShop.getInstance().District).toString());
            } else {
                tvDefaultAdd.setText("暂无地址信息");
            }
        } else {
            if (TextUtils.isEmpty(AppFruitsShop.getInstance().Address)) {
                tvDefaultAdd.setText(new StringBuilder(String.valueOf(AppFruitsShop.getInstance().Province))
                        .append(AppFruitsShop.getInstance().City).append(AppFruitsShop.getInstance().District).toString());
            } else {
                tvDefaultAdd.setText(AppFruitsShop.getInstance().Address);
            }
        }
        String sDate = String.format(getResources().getString(R.string.msg_send_date_title), today, tomorrow);
        tvDate.setText(sDate);
        // wvTopContents
        wvTopContents = new WebView(this);
        LinearLayout.LayoutParams topParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wvTopContents.setLayoutParams(topParms);
        WebSettings topSettings = wvTopContents.getSettings();
        // Single-column layout with wide viewport and overview mode makes the page fit the screen
        // width. Zoom, file access, geolocation, form saving and caching are off, and JavaScript
        // is on.
        topSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        topSettings.setUseWideViewPort(true);
        topSettings.setLoadWithOverviewMode(true);
        topSettings.setAllowFileAccess(false);
        topSettings.setGeolocationEnabled(false);
        topSettings.setSaveFormData(false);
        topSettings.setSupportZoom(false);
        topSettings.setJavaScriptEnabled(true);
        topSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        topSettings.setAppCacheEnabled(false);
        // wvContents
        wvContents = new WebView(this);
        LinearLayout.LayoutParams parmsBs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wvContents.setLayoutParams(parmsBs);
        WebSettings settings = wvContents.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setGeolocationEnabled(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        // Only the detail WebView gets a client. Returning false lets tapped links load inside the
        // same WebView, load errors are ignored, and the cache is cleared after each page
        // finishes.
        wvContents.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.clearCache(true);
            }
        });
        llWeb.addView(wvContents);
        llTopWeb.addView(wvTopContents);
        // The quantity display starts from byCount, which is 1 here.
        tvCount.setText(Integer.toString(byCount));
        ivPls.setOnClickListener(clickListener);
        ivMinis.setOnClickListener(clickListener);
        tvCall.setOnClickListener(clickListener);

        tvAddCar.setOnClickListener(clickListener);
    }

    /**
     * Runs on the main thread for message 34. It adds every orderqty from ShopCustomerCardList onto
     * sTotal and shows the badge.
     */
    private void setShopData() {
        //赋值
        ArrayList<CustomerCardItem> shopHistories = null;
        if (ShopCustomerCardList != null) {
            shopHistories = ShopCustomerCardList.getArrayList();
        }
        // Example: with sTotal "2" and items whose orderqty values are "3" and "1", sTotal becomes
        // "6". A non-numeric orderqty makes parseInt throw, and this method has no catch.
        for (int i = 0; i < shopHistories.size(); i++) {
            CustomerCardItem item = shopHistories.get(i);
            sTotal = new StringBuilder(String.valueOf(Integer.parseInt(sTotal) + Integer.parseInt(item.getOrderqty()))).toString();
        }
        // Called from mHandler, so it is already on the main thread, and runOnUiThread runs the
        // badge update at once.
        runOnUiThread(new Runnable() {
            public void run() {
                flShopCar.setVisibility(View.VISIBLE);
                tvMyCarCount.setText(sTotal);
            }
        });
    }

    /**
     * Sums orderqty from the list fetched by ThreadGetGenerData into sTotal and shows the badge;
     * message 46 triggers it. Example: sTotal "0" and one item with orderqty "5" gives "5". Parse
     * or list errors are only printed, and the badge is then left as it was.
     */
    private void setGenerData() {
        try {
            //赋值
            ArrayList<CustomerCardItem> histories = null;
            if (CustomerCardList != null) {
                histories = CustomerCardList.getArrayList();
            }
            for (int i = 0; i < histories.size(); i++) {
                CustomerCardItem item = histories.get(i);
                sTotal = new StringBuilder(String.valueOf(Integer.parseInt(sTotal) + Integer.parseInt(item.getOrderqty()))).toString();
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    flShopCar.setVisibility(View.VISIBLE);
                    tvMyCarCount.setText(sTotal);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setShareDetail() {

    }

    /**
     * Applies the add-to-cart response on the main thread (message 32). When "success" is the
     * string "true", the quantity in tvCount is added to the badge and also stored as the app-wide
     * cart count. Otherwise the server's "msg" text is shown as a toast.
     */
    private void setAddToCar() {
        if (Order != null) {
            Map<String, Object> obj = Order.getObject();
            try {
                if (TextUtils.equals((String) obj.get("success"), "true")) {
                    byCount = 1;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            flShopCar.setVisibility(View.VISIBLE);
                            // Example: sTotal "4" and tvCount "3" give sTotal "7" and iMyCarCount
                            // 7, and tvCount then shows 1 again.
                            sTotal = new StringBuilder(String.valueOf(Integer.parseInt(sTotal) + Integer.parseInt(tvCount.getText().toString()))).toString();
                            tvMyCarCount.setText(sTotal);
                            tvCount.setText("1");
                            AppFruitsShop.getInstance().iMyCarCount = Integer.parseInt(sTotal);
                            Utils.ShowToast(getApplicationContext(), getResources().getString(R.string.msg_add_my_car_success));
                        }
                    });

                } else {
                    Utils.ShowToast(getApplicationContext(), (String) obj.get("msg"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void setCustomer() {
        if (Telephone != null) {
            Map<String, Object> obj = Telephone.getObject();
            try {
                // The response field parameter1 becomes the app-wide customer-service number,
                // which the call button dials.
                AppFruitsShop.getInstance().customerPhone = (String) obj.get("parameter1");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void setData() {
        try {
            Map<String, Object> obj = SalenoInfoDetail.getObject();
            if (obj != null) {
                try {
                    if (TextUtils.isEmpty((String) obj.get("saleno")) && TextUtils.isEmpty((String) obj.get("salename"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewEmpty.setVisibility(View.VISIBLE);
                                ivSharp.setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        imageurl = (String) obj.get("imageurl");
                        // Wraps the main image URL in a minimal XHTML page as a full-width img
                        // tag, so the image scales to the WebView's width.
                        String contents = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
                                + " \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
                                + "<html xmlns=\"http://www.w3.org/1999/xhtml\" >"
                                + "<style> *{margin: 3;padding: 0;} </style>"
                                + "<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                                + "<body>"
                                + "<img align=baseline width=\"100% \" src ='"
                                + imageurl.trim() + "'></img></body></html>";
                        // replaceAll takes regular expressions, but these patterns hold no special
                        // characters, so they match literally. Uppercase IMG tags get the
                        // full-width attributes, and uppercase P tags are removed.
                        contents = (contents.replaceAll("<IMG", " <img align=baseline width=\"100% \"")).replaceAll("<P>", "").replaceAll("</P>", "");
                        // The empty base URL and the inline HTML string let the page be loaded
                        // without a separate request for the page itself.
                        wvTopContents.loadDataWithBaseURL("", contents, "text/html", "utf-8", null);
                        String praisenum = (String) obj.get("salenum");
                        // A missing sales number is shown as 0 instead of an empty value.
                        if (TextUtils.isEmpty(praisenum)) {
                            praisenum = "0";
                        }
                        tvPraisenum.setText(String.format(getResources().getString(R.string.filed_peisong), praisenum));
                        tvDesc.setText((String) obj.get("salename"));
                        tvSalesNo.setText(String.format(getResources().getString(R.string.filed_product_sales_no),
                                (String) obj.get("saleno")));
                        tvMarketprice.setText(String.format(getResources().getString(R.string.filed_product_price),
                                (String) obj.get("marketprice")));
                        // The struck-through market price sits next to the actual price shown
                        // below it.
                        tvMarketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间
                        tvPrice.setText("￥" + (String) obj.get("price"));
                        String guige = (String) obj.get("standard");
                        if (!TextUtils.isEmpty(guige)) {
                            // Each "、"-separated specification item goes on its own line, so "a、b"
                            // is shown as "a", then "b".
                            guige = guige.trim().replace("、", "\n");
                        }
                        tvGuige.setText(guige);

                        // Wraps the server's imagedetail markup in a zero-margin page, with the
                        // same tag rewriting as the top image page.
                        contents = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
                                + " \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
                                + "<html xmlns=\"http://www.w3.org/1999/xhtml\" >"
                                + "<style> *{margin: 0;padding: 0;} </style>"
                                + "<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                                + "<body>"
                                + (String) obj.get("imagedetail") + "</body></html>";
                        contents = contents.replaceAll("<IMG", " <img align=baseline width=\"100% \"")
                                .replaceAll("<P>", "").replaceAll("</P>", "");
                        // Saved so the picture-detail screen can show exactly the same HTML.
                        strContent = contents;
                        wvContents.loadDataWithBaseURL("", contents, "text/html", "utf-8", null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back notifies the cart handler with message 54, then closes the screen the same
        // way the title's back button does.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
                if (TextUtils.equals(type, "0")) {
                    Intent intent = new Intent(ActProductDetail.this, ShopCarFragment.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // Each case handles one view id. The share items, the panel background and the cancel
            // button only change the share panel or start a share.
            switch (v.getId()) {
                case R.id.iv_minis:
                    // Minus can never take the quantity below 1: going from 1 to 0 restores 1,
                    // shows a toast and leaves the display as it was. Plus has no upper bound.
                    byCount--;
                    if (byCount <= 0) {
                        byCount = 1;
                        Toast.makeText(ActProductDetail.this, getResources().getString(R.string.msg_my_count), Toast.LENGTH_SHORT).show();
                    } else {
                        tvCount.setText(Integer.toString(byCount));
                    }
                    break;
                case R.id.iv_pls:
                    byCount++;
                    tvCount.setText(Integer.toString(byCount));
                    break;
                case R.id.tv_backup:
                    AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
                    if (TextUtils.equals(type, "0")) {
                        Intent intent = new Intent(ActProductDetail.this, ShopCarFragment.class);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                    break;
                case R.id.iv_share:
                    // The share panel opens only once ThreadShareDetail has stored a response with
                    // a non-null object. Otherwise a "not supported" toast is shown.
                    if (sharePara == null || sharePara.getObject() == null) {
                        Utils.ShowToast(getApplicationContext(), "不支持共享");
                    } else {
                        llShare.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.fl_cancel:
                    llShare.setVisibility(View.GONE);
                    break;
                case R.id.tv_call:
                    // ACTION_VIEW with a tel: URI opens the dialer with the number filled in,
                    // without placing the call.
                    Uri uri = Uri.parse("tel:" + AppFruitsShop.getInstance().customerPhone);
                    Intent callIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(callIntent);
                    break;
                case R.id.iv_car:
                    //跳转至购物车
                    AppManager.getAppManager().finishAllBuyActivity();
                    AppManager.getAppManager().finishAllWxActivity();
                    Intent intTemp = new Intent();
                    intTemp.putExtra("home", "myCar");
                    intTemp.setAction(ActMain.HOME_CHECK);
                    sendBroadcast(intTemp);
                    finish();
                    break;
                case R.id.tv_add_car:
                case R.id.ll_add_car:
                    // A logged-out user is sent to ActLogin with type "0", and onRestart loads the
                    // cart count on return. A logged-in user starts the add request through
                    // message 31.
                    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "0");
                        Intent intent = new Intent(ActProductDetail.this, ActLogin.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        mHandler.sendEmptyMessage(31);
                    }
                    break;
                case R.id.ll_evaluate:
                    //跳转至商品评价
                    Bundle bundle = new Bundle();
                    bundle.putString("saleno", saleno);
                    Intent intent = new Intent(ActProductDetail.this, ActEvaluate.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.iv_gogo:
                    // Jumps the scroll view back to the top and hides the button until the next
                    // scroll past the threshold.
                    mScrollView.setScrollY(0);
                    ivGoto.setVisibility(View.GONE);
                    break;
                case R.id.ll_share_detail:
                    llShare.setVisibility(View.GONE);
                    break;
                case R.id.rl_qq:
                    setShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.rl_qqzone:
                    setShare(SHARE_MEDIA.QZONE);
                    break;
                case R.id.rl_weixin:
                    setShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.rl_wxcircle:
                    setShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.rl_xinlang:
                    setShare(SHARE_MEDIA.SINA);
                    break;
                case R.id.ll_pic_detail:
                    Bundle bundlePic = new Bundle();
                    bundlePic.putString("strContent", strContent);
                    Intent intentPic = new Intent(ActProductDetail.this, ActPicDetail.class);
                    intentPic.putExtras(bundlePic);
                    startActivity(intentPic);
                    break;
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Every set* method therefore may update views directly, while the worker threads only post
     * codes. Several paths post 2 more than once, so hideLoading must tolerate repeated calls.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showLoading(ActProductDetail.this, "");
                    break;
                case 2:
                    hideLoading();
                    break;
                case 13:
                    //请求数据
                    ThreadGetData getData = new ThreadGetData();
                    getData.start();
                    break;
                case 14:
                    setData();
                    break;
                case 45:
                    ThreadGetGenerData myCar = new ThreadGetGenerData();
                    myCar.start();
                    break;
                case 46:
                    setGenerData();
                    break;
                case 31:
                    ThreadAddToCar addToCar = new ThreadAddToCar();
                    addToCar.start();
                    break;
                case 32:
                    setAddToCar();
                    break;
                case 27:
                    ThreadGetCustomerData getCustomer = new ThreadGetCustomerData();
                    getCustomer.start();
                    break;
                case 28:
                    setCustomer();
                    break;
                case 37:
                    ThreadShareDetail sharDetail = new ThreadShareDetail();
                    sharDetail.start();
                    break;
                case 38:
                    setShareDetail();
                    break;
                case 33:
                    ThreadShopGetData getShopData = new ThreadShopGetData();
                    getShopData.start();
                    break;
                case 34:
                    setShopData();
                    break;
            }
        }
    };

    //请求商品详情
    private class ThreadGetData extends Thread {
        public ThreadGetData() {
        }

        @Override
        public void run() {
            // Shows loading, then requests the details for saleno. When the response has no
            // object, the empty view is shown and the thread stops before message 14.
            mHandler.sendEmptyMessage(1);
            try {
                SalenoInfoDetail = searchSalenoInfoDetail.getInstance(saleno, "10", "");
                if (SalenoInfoDetail.getObject() == null) {
                    mHandler.sendEmptyMessage(2);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            viewEmpty.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }
            } catch (Exception ex) {
                mHandler.sendEmptyMessage(2);
                ex.printStackTrace();
            } finally {
                mHandler.sendEmptyMessage(2);
            }
            mHandler.sendEmptyMessage(14);
        }
    }

    //查询购物车数据
    private class ThreadGetGenerData extends Thread {
        public ThreadGetGenerData() {
        }

        @Override
        public void run() {
            // Fetches the cart list for the logged-in user. A null or empty list ends the thread
            // without message 46, and the finally block still posts 2. An exception falls through
            // and posts 46.
            try {
                CustomerCardList = searchCustomerCardList.getInstance(33, AppFruitsShop.getInstance().employeeno);
                if (CustomerCardList == null) {
                    return;
                }
                if (CustomerCardList.size() == 0) {
                    return;
                }
            } catch (Exception ex) {
                mHandler.sendEmptyMessage(2);
                ex.printStackTrace();
            } finally {
                mHandler.sendEmptyMessage(2);
            }
            mHandler.sendEmptyMessage(46);
        }
    }

    //查询1001类型用户的购物车数据
    private class ThreadShopGetData extends Thread {
        public ThreadShopGetData() {
        }

        @Override
        public void run() {
            // Runs only for usertype "1001". It fetches a second list with a different request
            // code, and any exception ends the thread without message 34.
            if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
                try {
                    ShopCustomerCardList = searchCustomerCardList.getInstance(28, AppFruitsShop.getInstance().employeeno);
                    if (ShopCustomerCardList == null) {
                        return;
                    }
                    if (ShopCustomerCardList.size() == 0) {
                        return;
                    }
                } catch (Exception ex) {
                    mHandler.sendEmptyMessage(2);
                    ex.printStackTrace();
                    return;
                } finally {
                    mHandler.sendEmptyMessage(2);
                    mHandler.sendEmptyMessage(2);
                }
                // Sent only for a non-empty list.
                mHandler.sendEmptyMessage(34);
            }
        }
    }

    //加入购物车
    public class ThreadAddToCar extends Thread {
        @Override
        public void run() {
            // Shows loading before sending. The guard ensures the detail response exists, because
            // the request takes saleno and price from it.
            mHandler.sendEmptyMessage(1);
            // 商品详情还没取到时不能加入购物车
            if (SalenoInfoDetail == null) {
                mHandler.sendEmptyMessage(2);
                return;
            }
            Map<String, Object> obj = SalenoInfoDetail.getObject();
            // Presale and normal items use different request codes. Both send the user, phone
            // number, product, tvCount's quantity and price.
            if (!TextUtils.isEmpty(ispreorder) && !TextUtils.equals("N", ispreorder)) {
                //预售加入购物车
                Order = addOrder.getInstance(27,
                        AppFruitsShop.getInstance().employeeno, AppFruitsShop.getInstance().PhoneNumber,
                        (String) obj.get("saleno"),
                        tvCount.getText().toString(), (String) obj.get("price"));
            } else {
                Order = addOrder.getInstance(32, AppFruitsShop.getInstance().employeeno, AppFruitsShop.getInstance().PhoneNumber,
                        (String) obj.get("saleno"),
                        tvCount.getText().toString(), (String) obj.get("price"));
            }
            try {
                // A null response only hides loading. Otherwise 32 is queued before 2, so
                // setAddToCar runs before the loading indicator closes.
                if (Order.getObject() == null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(32);
                    mHandler.sendEmptyMessage(2);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    //获取客服电话
    public class ThreadGetCustomerData extends Thread {
        @Override
        public void run() {
            // Message 28 is posted only when the response holds an object, so customerPhone stays
            // empty on failure and is requested again on the next open.
            Telephone = searchTelephone.getInstance(23);
            try {
                if (Telephone.getObject() != null) {
                    mHandler.sendEmptyMessage(28);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //获取分享参数
    public class ThreadShareDetail extends Thread {
        @Override
        public void run() {
            // sharePara is assigned even when its object is null, which is why the share icon
            // checks both the field and its object.
            sharePara = searchSharePara.getInstance(30, saleno);
            try {
                if (sharePara.getObject() != null) {
                    mHandler.sendEmptyMessage(38);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //是否显示返回顶部
    private class TouchListenerImpl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only move events are checked: a scroll offset above 100 pixels shows the back-to-top
            // button, and 100 or less hides it. For example, 250 shows it and 80 hides it.
            // Returning false lets the ScrollView still handle the touch and scroll.
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    if (view.getScrollY() <= 100) {
                        ivGoto.setVisibility(View.GONE);
                    } else {
                        ivGoto.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return false;
        }
    }

    //分享到指定平台
    private void setShare(SHARE_MEDIA share_media) {
        // Needs a loaded share response, which the share icon checks before it opens the panel
        // whose items call this method. The server's share image is used when given, and the
        // product's main image otherwise.
        Map<String, Object> obj = sharePara.getObject();
        UMImage image;
        if (!TextUtils.isEmpty(((String) obj.get("share_imageurl")))) {
            image = new UMImage(ActProductDetail.this, ((String) obj.get("share_imageurl")));
        } else {
            image = new UMImage(ActProductDetail.this, imageurl);
        }
        String sLink = "";
        String sContent = "", sTitle = "";
        sLink = (String) obj.get("share_link");

        // The server's product link is used when given. Otherwise the app-wide share_link, and
        // the fixed download link when that is empty too.
        if (TextUtils.isEmpty((sLink))) {
            if (TextUtils.isEmpty(AppFruitsShop.getInstance().share_link)) {
                sLink = "http://www.shop-demo.example/mapp/mdownload.html";
            } else {
                sLink = AppFruitsShop.getInstance().share_link;
            }
        }

        // The content falls back from the server's share_content to the app-wide share_content,
        // then to the app name.
        sContent = (String) obj.get("share_content");
        if (TextUtils.isEmpty(sContent)) {
            if (TextUtils.isEmpty(AppFruitsShop.getInstance().share_content)) {
                sContent = getResources().getString(R.string.app_name);
            } else {
                sContent = AppFruitsShop.getInstance().share_content;
            }
        }
        // The title is also read from share_content first, and only then falls back to the
        // app-wide share_title and the app name.
        sTitle = (String) obj.get("share_content");
        if (TextUtils.isEmpty(sTitle)) {
            if (TextUtils.isEmpty(AppFruitsShop.getInstance().share_title)) {
                sTitle = getResources().getString(R.string.app_name);
            } else {
                sTitle = AppFruitsShop.getInstance().share_title;
            }
        }
        // The panel is closed before the share starts. The WeChat Moments branch uses the content
        // text as its title, and every other platform uses sTitle.
        llShare.setVisibility(View.GONE);
        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new ShareAction(ActProductDetail.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText(sContent).withTargetUrl(sLink).withTitle(sContent).withMedia(image).share();
        } else {
            new ShareAction(ActProductDetail.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText(sContent).withTargetUrl(sLink).withTitle(sTitle).withMedia(image).share();
        }
    }

    /**
     * Builds the same kind of share as setShare, but goes straight from the server's values to a
     * fixed download link and the app name, without the app-wide defaults.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            Map<String, Object> obj = sharePara.getObject();
            UMImage image;
            if (!TextUtils.isEmpty(((String) obj.get("share_imageurl")))) {
                image = new UMImage(ActProductDetail.this, ((String) obj.get("share_imageurl")));
            } else {
                image = new UMImage(ActProductDetail.this, imageurl);
            }
            String sLink = (String) obj.get("share_link");
            if (TextUtils.isEmpty(sLink)) {
                sLink = "http://a.app.qq.com/o/simple.jsp?pkgname=com.eltevan.fruitsshop";
            }
            String sContent = (String) obj.get("share_content");
            if (TextUtils.isEmpty(sContent)) {
                sContent = getResources().getString(R.string.app_name);
            }
            String sTitle = (String) obj.get("share_content");
            if (TextUtils.isEmpty(sTitle)) {
                sTitle = getResources().getString(R.string.app_name);
            }
            new ShareAction(ActProductDetail.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText(sContent).withTargetUrl(sLink).withTitle(sTitle).withMedia(image).share();
        }
    };

    /**
     * Every share started on this screen reports back here, and each outcome (success, error or
     * cancel) is shown as a short toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ActProductDetail.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ActProductDetail.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ActProductDetail.this, "取消分享", Toast.LENGTH_SHORT).show();
        }
    };
}
