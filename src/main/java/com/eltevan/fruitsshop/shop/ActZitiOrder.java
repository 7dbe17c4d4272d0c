/*
 * Lists orders for the signed-in user (the app's srid) and offers driving navigation to a chosen
 * order's location. A Handler on the main thread connects the steps by message number: 27 starts
 * the list fetch, 1 and 2 show and hide the loading indicator, and 28 binds the fetched list.
 * Picking a row sends 35 to fetch that order's detail, and 36 checks the coordinates and opens a
 * popup that hands the route to an installed map app. Worker threads write the shared fields
 * myOrderList and orderDetail, and the main thread reads them after the matching message arrives.
 */
package com.eltevan.fruitsshop.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.ShopExpandableListAdapter;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.cs.searchSendOrderBySr;
import com.eltevan.fruitsshop.api.vo.OrderDetailItem;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;
import com.eltevan.fruitsshop.utils.Gps;
import com.eltevan.fruitsshop.utils.PositionUtil;
import com.eltevan.fruitsshop.utils.Utils;

public class ActZitiOrder extends ActBase implements EventClick
{

    ShopExpandableListAdapter adapter;

    RadioGroup rgMenu;
    searchSendOrderBySr myOrderList;
    searchOrderDetail orderDetail;

    ExpandableListView exList; // ListView对象

    /**
     * Filter code sent with the list request and given to the adapter; 106 matches the left tab
     * checked in onCreate, and the center and right tabs both set 109.
     */
    int code=106;

    PopupWindow PopMenu;

    TextView tvDesc, tvMsg;

    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_my_ziti_orders);
        // Root layout view, later used as the anchor the navigation popup is shown against.
        view = this.findViewById(R.id.ll_mz_order);
        initTitle(true, false,
                "自提订单列表",
                this);
        initView();

        tvMsg=(TextView)findViewById(R.id.tv_msg);
        tvDesc=(TextView)findViewById(R.id.tv_desc);
        tvMsg.setText("");
        tvDesc.setText(getResources().getString(R.string.msg_empty_data));

        // The tab is checked before the change listener is registered below, so this does not fire
        // the listener; the explicit message 27 starts the first load instead.
        RadioButton rb=(RadioButton)this.findViewById(R.id.rb_my_order_left);
        rb.setChecked(true);
        mHandler.sendEmptyMessage(27);

        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_my_order_left:
                        code=106;
                        mHandler.sendEmptyMessage(27);
                        break;

                    case R.id.rb_my_order_center:
                        code=109;
                        mHandler.sendEmptyMessage(27);
                        break;

                    case R.id.rb_my_order_right:
                        code=109;
                        mHandler.sendEmptyMessage(27);
                        break;

                    default:
                        break;
                }
            }

        });

    }

    private void initView()
    {
        exList=(ExpandableListView)findViewById(R.id.lv_list);
        rgMenu=(RadioGroup)findViewById(R.id.tab_menu);
        exList.setGroupIndicator(null);

        // The empty-state view stays hidden until a fetch comes back with no rows.
        viewEmpty=this.findViewById(R.id.ll_empty);
        viewEmpty.setVisibility(View.GONE);

    }

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views; the worker threads only post message numbers to it.
	 */
	private Handler mHandler = new Handler() {

        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 27:
                    // Each request starts a new thread, so switching tabs starts another fetch
                    // with the code current at that moment.
                    ThreadGetData ti = new ThreadGetData();
                    ti.start();
                    break;

                case 1:
                    showLoading(ActZitiOrder.this, "");
                    break;

                case 2:
                    hideLoading();
                    break;

                case 28:
                    setListData();
                    break;

                case 36:
                    setData();
                    break;

                case 35:
                    ThreadGetOrderDetail tt = new ThreadGetOrderDetail();
                    tt.start();
                    break;

            }// switch

        }// handleMessage
    };

    View viewEmpty;

    /**
     * Background fetch of the order list; it must stay off the main thread because
     * searchSendOrderBySr.getInstance performs the request synchronously here.
     */
    private class ThreadGetData extends Thread
    {
        public ThreadGetData()
        {

        }

        @Override

        public void run()
        {
            mHandler.sendEmptyMessage(1);

            try
            {
                // The result goes into the shared field that setListData reads once message 28 is
                // handled.
                myOrderList=searchSendOrderBySr.getInstance(code, AppFruitsShop.getInstance().srid);

				// A null or empty result swaps the list for the empty view and ends the thread, so
				// no message 28 is sent and the old adapter stays attached.
				if(myOrderList==null || myOrderList.size()<=0)
				{
					mHandler.sendEmptyMessage(2);
					runOnUiThread(new Runnable() {
						public void run() {
							exList.setVisibility(View.GONE);
							viewEmpty.setVisibility(View.VISIBLE);
						}

					});
					return;
				}
            }
            catch(Exception ex)
            {
                mHandler.sendEmptyMessage(2);
                ex.printStackTrace();
                return;
            }
            finally
            {
                // The finally block runs on every path, including the early returns, so message 2
                // is sent a second time on the empty and failure paths; hideLoading simply runs
                // twice.
                mHandler.sendEmptyMessage(2);
            }

			// Reached only when the list is non-empty; a failed request returns above and keeps
			// the list shown.
			runOnUiThread(new Runnable() {

				public void run() {
					exList.setVisibility(View.VISIBLE);
					viewEmpty.setVisibility(View.GONE);
				}

			});
			// Posted after the visibility Runnable on the same main queue, so the list is visible
			// before its adapter is replaced.
			mHandler.sendEmptyMessage(28);
        }
    }

    @SuppressLint("HandlerLeak")
    private void setData()
    {
        // Only reached through message 36, which ThreadGetOrderDetail sends after confirming at
        // least one element, so index 0 exists.
        detailItem = orderDetail.get(0);

        // The app's own position and the order's position are both required; if either is an empty
        // string, a toast is shown and no popup opens.
        if(TextUtils.isEmpty(AppFruitsShop.getInstance().Longitude)
                || TextUtils.isEmpty(AppFruitsShop.getInstance().Latitude))
        {
            Utils.ShowToast(getApplicationContext(),
                    "没有马仔位置信息,不能导航");
            return;
        }

        if(TextUtils.isEmpty(detailItem.getlatitude())
                || TextUtils.isEmpty(detailItem.getlongitude()))
        {
            Utils.ShowToast(getApplicationContext(),
                    "没有马仔位置信息,不能导航");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPopup(view);
            }
        });

    }

    /**
     * Set by setData and read later by the popup's click handlers, so those handlers see the most
     * recently fetched order.
     */
    OrderDetailItem detailItem=null;

    protected void showPopup(View parent)
    {
        // Acts as a toggle: with no popup, or a hidden one, a fresh layout and PopupWindow are
        // built; if one is already showing, it is dismissed instead.
        if (PopMenu == null || !PopMenu.isShowing())
        {

            runOnUiThread(new Runnable() {
                public void run() {

                    LinearLayout llPopup = (LinearLayout) LayoutInflater
                            .from(ActZitiOrder.this).inflate(
                                    R.layout.dialog_guide, null, false);

                    TextView tvAMap = (TextView) llPopup
                            .findViewById(R.id.tv_amap);
                    TextView tvTengxun = (TextView) llPopup
                            .findViewById(R.id.tv_tengxun);
                    TextView tvBaidu = (TextView) llPopup.findViewById(R.id.tv_baidu);
                    TextView tvCancel = (TextView) llPopup
                            .findViewById(R.id.tv_cancel);

                    tvAMap.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (Utils.isAMapClientAvailable(getApplicationContext())) {
                                // The order's coordinates are converted with
                                // PositionUtil.bd09_To_Gcj02 before use, while the app's own
                                // position goes into slat/slon unchanged; a non-numeric coordinate
                                // string makes parseDouble throw inside this click handler.
                                Gps gps = PositionUtil.bd09_To_Gcj02(Double
                                        .parseDouble(detailItem
                                                .getlatitude()), Double
                                        .parseDouble(detailItem
                                                .getlongitude()));
                                // A route URI is built with the converted order point as
                                // destination, the order address as dname, and empty poiname and
                                // sname; setPackage limits delivery to the one app that
                                // isAMapClientAvailable checked for.
                                Intent intent = new Intent(
                                        "android.intent.action.VIEW",
                                        Uri
                                                .parse("androidamap://route?sourceApplication="
                                                        + "空中水果店" + "&poiname="
                                                        + "" + "&dlat="
                                                        + gps.getWgLat()
                                                        + "&dlon="
                                                        + gps.getWgLon()
                                                        + "&slon="
                                                        + AppFruitsShop.getInstance().Longitude
                                                        + "&slat="
                                                        + AppFruitsShop.getInstance().Latitude
                                                        + "&sname="
                                                        + ""
                                                        + "&dname="
                                                        + detailItem
                                                        .getaddress()
                                                        + "&dev=0&m=0&t=0"));

                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setPackage("com.autonavi.minimap");
                                startActivity(intent);
                            } else {
                                Utils.ShowToast(getApplicationContext(),
                                        "请安装高德地图后在使用");
                            }

                            // Runs whether or not the map app was found, so the popup always
                            // closes after a tap.
                            PopMenu.dismiss();
                        }

                    });

                    tvBaidu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            PopMenu.dismiss();
                            // Here the app's own position is passed through
                            // PositionUtil.bd_encrypt, and the order's coordinates are used
                            // unchanged; the returned array is read as [0] latitude and [1]
                            // longitude, matching LatLng's argument order.
                            double baidu[]= PositionUtil.bd_encrypt(Double.parseDouble(AppFruitsShop.getInstance().Latitude),
                                    Double.parseDouble(AppFruitsShop.getInstance().Longitude));

                            LatLng pt1 = new LatLng(baidu[0], baidu[1]);
                            LatLng pt2 = new LatLng(Double
                                    .parseDouble(detailItem
                                            .getlatitude()), Double
                                    .parseDouble(detailItem
                                            .getlongitude()));

                            RouteParaOption para = new RouteParaOption()
                                    .startPoint(pt1).endPoint(pt2)
                                    .endName(detailItem.getaddress())
                                    .cityName("");
                            // A failure while launching the Baidu route is caught and reported
                            // with a toast instead of crashing.
                            try {

                                BaiduMapRoutePlan
                                        .openBaiduMapDrivingRoute(para,
                                                ActZitiOrder.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.ShowToast(getApplicationContext(),
                                        "请安百度地图后在使用");
                            }

                        }

                    });

                    tvCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PopMenu.dismiss();
						}
					});

					// Full-screen size, a background drawable and focusable plus outside-touchable
					// settings let a tap outside the content or the back key dismiss the popup.
					PopMenu = new PopupWindow(ActZitiOrder.this);
					PopMenu.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.trans));
					PopMenu.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
					PopMenu.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
					PopMenu.setOutsideTouchable(true);
					PopMenu.setFocusable(true);
					PopMenu.update();
					PopMenu.setContentView(llPopup);

					Rect rect = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(
							rect);
					// Anchored to the bottom of the window that holds the given parent view.
					PopMenu.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }

            });
        } else {
            PopMenu.dismiss();
        }
    }

	/**
	 * The adapter receives this activity as its EventClick, which is how a row tap reaches
	 * eventClick(View); on an exception the previous adapter stays.
	 */
	private void setListData()
    {
        try
        {

            adapter = new ShopExpandableListAdapter(this,myOrderList.getList(),"",code,this);
            exList.setAdapter(adapter);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the detail of the order chosen in eventClick(View), using the orderId field as it
     * stands when the thread runs.
     */
    public class ThreadGetOrderDetail extends Thread
    {

        @Override
        public void run()
        {
            mHandler.sendEmptyMessage(1);
            try
            {

                orderDetail = searchOrderDetail.getInstance(55, orderId,"1");

                // With no detail rows, only the loader is hidden; message 36 is not sent, so no
                // popup appears and the user gets no message.
                if (orderDetail == null || orderDetail.size() <= 0)
                {
                    mHandler.sendEmptyMessage(2);
                    return;
                }

                mHandler.sendEmptyMessage(2);
                // The popup step runs only after a non-empty result, which keeps
                // orderDetail.get(0) in setData within range.
                mHandler.sendEmptyMessage(36);
            }
            catch (Exception ex)
            {
                mHandler.sendEmptyMessage(2);
                ex.printStackTrace();
            }
            finally
            {
                mHandler.sendEmptyMessage(2);
            }

        }
    }

    /**
     * Left empty; of the EventClick callbacks, only eventClick(View) acts in this screen.
     */
    @Override
    public void eventClick() {

    }

    String orderId,address;

	@Override
	public void eventClick(View view) {

		// The clicked view's tag must be a SendOrderBySrItem; any other tag type throws a
		// ClassCastException here.
		SendOrderBySrItem temp=(SendOrderBySrItem)view.getTag();
        orderId = temp.getorderid();
        address=temp.getdeliveryaddressnm();

        //查询订单详情和获取马仔地理位置信息接口
        mHandler.sendEmptyMessage(35);
	}

    /**
     * No-op, like the other callbacks below.
     */
    @Override
    public void eventViewASView(View view, int position) {

    }

    @Override
    public void eventViewAS(View view, int position) {

    }

    @Override
    public void eventViewOrderClick(View source, int position) {



    }

    @Override
    public void eventPayChangeClick(View source) {

    }
}
