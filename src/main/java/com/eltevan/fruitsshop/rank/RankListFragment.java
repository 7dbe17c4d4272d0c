/*
 * Shows a paged list of hot-sale items with pull-to-refresh, and opens the product detail screen
 * when an item is tapped. Loading goes through mHandler. loadData posts message 7 after 800 ms,
 * which starts ThreadGetData. That thread fetches one page into SalenoInfoList and posts 8, and
 * setListData then merges the page into alSaleInfo on the handler's thread. CurrentPage, sortType,
 * bRemove and SalenoInfoList are shared between the UI thread, BackgroundExecutor tasks and the
 * fetch thread. Pull-to-refresh returns to page 1, reaching the list bottom moves to the next
 * page, and a type "1" fragment also reloads with a new sort order on a LIST_UPDATE broadcast.
 */
package com.eltevan.fruitsshop.rank;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.CardsAnimationAdapter;
import com.eltevan.fruitsshop.adapter.RankListtAdapter;
import com.eltevan.fruitsshop.api.cs.searchSalenoInfoList;
import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;
import com.eltevan.fruitsshop.main.BaseFragment;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.utils.InitView;
import com.eltevan.fruitsshop.widget.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 热销
 */
public class RankListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The message codes of mHandler below are 1 (show loading on
     * page 1), 2 (hide loading), 7 (show refresh spinner and start the fetch thread) and 8 (merge
     * the fetched page into the list).
     */
    protected SwipeRefreshLayout swipeLayout;
    protected SwipeListView mListView;
    /**
     * Set when paging ends, either because a page came back empty or because a page repeated the
     * last item. onRefresh uses it to turn the footer and paging back on.
     */
    boolean bRemove = false;
    /**
     * setListData merges a fetched page only while this is false.
     */
    boolean bReset = false;

    searchSalenoInfoList SalenoInfoList;
    RankListtAdapter adapter;

    public static String LIST_UPDATE = "list_update";

    /**
     * Holds the sale number of the last item merged, and is cleared on refresh.
     */
    String SaleNo;

    /**
     * Comes from the "id" argument. It picks the rank code in ThreadGetData and decides whether
     * the update receiver is registered.
     */
    String type = "";
    /**
     * Either "0" or "1". ThreadGetData sets it for types "0" and "2", and the broadcast receiver
     * sets it for type "1".
     */
    String sortType = "0";
    /**
     * Counts pages from 1, and the fetch sends CurrentPage - 1.
     */
    int CurrentPage = 1;

    /**
     * The list the adapter shows. Click positions index into it directly.
     */
    ArrayList<HotSaleNoInfo> alSaleInfo = new ArrayList<HotSaleNoInfo>();

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment must be created with an arguments
        // Bundle.
        type = getArguments().getString("id");
        if (TextUtils.equals("1", type)) {
            IntentFilter subKeyEventFilter = new IntentFilter();
            subKeyEventFilter.addAction(LIST_UPDATE);
            // Registered only for type "1", and onDestroy unregisters under the same test.
            getActivity().registerReceiver(mSubKeyEventReceiver, subKeyEventFilter);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Unregisters only for variant "1", mirroring the registration in onCreate. Any
            // exception here is swallowed so that super.onDestroy still runs.
            if (TextUtils.equals("1", type)) {
                if (null != mSubKeyEventReceiver) {
                    getActivity().unregisterReceiver(mSubKeyEventReceiver);
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Messages
     * sent from worker threads are therefore handled on that thread.
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // The blocking loading dialog appears only for the first page, so paging at the
                // bottom does not cover the list.
                case 1:
                    if (CurrentPage == 1)
                        showLoading(getActivity(), "");
                    break;
                case 2:
                    hideLoading();
                    break;
                case 7:
                    // The spinner change is queued on the view, while the fetch thread starts at
                    // once.
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {

                            swipeLayout.setRefreshing(true);
                        }
                    });
                    ThreadGetData get = new ThreadGetData();
                    get.start();
                    break;
                case 8:
                    // Merges the page first and then stops the spinner, both through a posted
                    // Runnable and directly.
                    setListData();
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {

                            swipeLayout.setRefreshing(false);
                        }
                    });
                    swipeLayout.setRefreshing(false);

                    break;
                default:
                    break;
            }
        }
    };

    private void loadData(String url) {
        // The argument is ignored. The 800 ms delayed message can be sent from any thread, and
        // each call that lands starts its own fetch thread.
        mHandler.sendEmptyMessageDelayed(7, 800);
    }

    /**
     * Page 1 replaces the whole list and rebuilds the adapter and listeners. A later page is
     * appended unless its last sale number equals the list's current last one, which is treated as
     * a repeat that ends paging. For example, if the list ends with "A" and page 2 also ends with
     * "A", nothing is added and hasMore becomes false.
     */
    private void setListData() {
        try {
            if (!bReset) {
                // An empty page leaves the current list untouched and, like a repeated page,
                // ends paging.
                if (SalenoInfoList.size() == 0) {
                    bRemove = true;
                    mListView.setHasMore(false);
                    mListView.onBottomComplete();
                    return;
                }

                if (CurrentPage == 1) {
                    if (alSaleInfo.size() >= 0) {
                        alSaleInfo.clear();
                    }
                    if (SalenoInfoList != null) {
                        for (int i = 0; i < SalenoInfoList.size(); i++) {
                            HotSaleNoInfo item = SalenoInfoList.get(i);
                            // After the loop this holds the last item's sale number.
                            SaleNo = item.getSaleno();

                            alSaleInfo.add(item);
                        }

                        adapter = new RankListtAdapter(getActivity(), alSaleInfo);
                        AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
                        animationAdapter.setAbsListView(mListView);

                        mListView.setAdapter(animationAdapter);
                        // The second setAdapter replaces the animation wrapper, so the plain
                        // adapter is the one in use.
                        mListView.setAdapter(adapter);
                        // Replaces the bottom listener set in initView. This one increments
                        // CurrentPage and calls loadData directly on the UI thread.
                        mListView.setOnBottomListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CurrentPage += 1;

                                loadData("");
                            }
                        });

                        mListView.setOnItemClickListener(onItemClickListener);
                    }
                } else {
                    if (SalenoInfoList != null) {
                        // Only the last items of the new page and the current list are compared to
                        // detect a repeat.
                        HotSaleNoInfo temp = SalenoInfoList.get(SalenoInfoList.size() - 1);
                        HotSaleNoInfo temp1 = alSaleInfo.get(alSaleInfo.size() - 1);
                        if (!temp.getSaleno().equals(temp1.getSaleno())) {

                            for (int i = 0; i < SalenoInfoList.size(); i++) {
                                HotSaleNoInfo item = SalenoInfoList.get(i);
                                alSaleInfo.add(item);
                                SaleNo = item.getSaleno();
                            }

                            adapter.notifyDataSetChanged();
                            if (SalenoInfoList.size() % 10 != 0) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        } else {
                            bRemove = true;
                            mListView.setHasMore(false);
                        }

                    }

                }
            }
            // Clears the list's bottom-loading state after any merge on page 1 or a later page.
            mListView.onBottomComplete();
        } catch (Exception ex) {
            // Failures are only printed, and the list keeps its previous contents.
            ex.printStackTrace();
        }

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is used directly as an index into alSaleInfo, and the item's sale
            // number goes to the detail screen as the "saleno" extra.
            HotSaleNoInfo item = alSaleInfo.get(position);

            Bundle bundle = new Bundle();

            bundle.putString("saleno", item.getSaleno());

            Intent intent = new Intent(getActivity(), ActProductDetail.class);

            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        // Waits 2 s before resetting the page. Old items stay visible until page 1 arrives and
        // clears them, and loadData then adds its own 800 ms before the fetch starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CurrentPage = 1;
                SaleNo = "";

                // The footer and paging are turned back on only if an earlier page had ended
                // paging.
                if (bRemove) {
                    bRemove = false;
                    mListView.setFooterVisible(true);
                    mListView.setHasMore(true);

                }

                BackgroundExecutor.execute(
                        new BackgroundExecutor.Task("", 0, "") {
                            @Override
                            public void execute() {
                                try {
                                    loadData("");
                                } catch (Throwable e) {
                                    // Errors are handed to the default uncaught exception handler
                                    // instead of being dropped.
                                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                }
                            }
                        }
                );
            }
        }, 2000);
    }

    private class ThreadGetData extends Thread {
        public ThreadGetData() {
        }

        @Override
        public void run() {
            // Picks the rank code from type. Type "0" also forces sortType "0" and shows the
            // loading dialog, "1" keeps the sortType chosen by the broadcast, "2" forces "0", and
            // any other type uses "1000" with the current sortType.
            String rank = "1000";
            if ("0".equals(type)) {
                rank = "1001";
                sortType = "0";
                mHandler.sendEmptyMessage(1);
            } else if ("1".equals(type)) {
                rank = "1002";
            } else if ("2".equals(type)) {
                rank = "1000";
                sortType = "0";
            }
            try {
                // The page argument counts from zero, so CurrentPage 1 sends "0".
                SalenoInfoList = searchSalenoInfoList.getInstance(rank, "10", Integer.toString(CurrentPage - 1), sortType);

                // On this early return and in the catch, message 8 is never sent. The list and the
                // refresh spinner are left as they are.
                if (SalenoInfoList.getObject() == null) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }

            } catch (Exception ex) {
                mHandler.sendEmptyMessage(2);

                ex.printStackTrace();
                return;

            } finally {
                // Runs on every path, so the loading dialog is hidden even when the fetch succeeds
                // and message 8 follows.
                mHandler.sendEmptyMessage(2);
            }
            mHandler.sendEmptyMessage(8);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.rank_list_fragment, container, false);
        swipeLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) contentView.findViewById(R.id.listview);
        // initView wires the listeners and starts the first load, so both views must already be
        // found.
        initView();
        return contentView;
    }

    @Override
    public void setContentView(ViewGroup view) {

    }

    @Override
    public void initView() {

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        // Only warns when there is no network. The load below is still started.
        if (!AppFruitsShop.getInstance().hasNetWork()) {
            Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_LONG).show();
        }
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            loadData("");
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
        // Used until the first page-1 merge replaces it, and runs each next-page load through
        // BackgroundExecutor.
        mListView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CurrentPage += 1;

                BackgroundExecutor.execute(
                        new BackgroundExecutor.Task("", 0, "") {
                            @Override
                            public void execute() {
                                try {
                                    loadData("");
                                } catch (Throwable e) {
                                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                }
                            }
                        }
                );

            }

        });
    }

    @Override
    public void bindData() {

    }

    private BroadcastReceiver mSubKeyEventReceiver = new BroadcastReceiver() {
        String UPDATE = "update";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any value other than "asc", including a missing extra, selects sortType "1".
            String update = intent.getStringExtra(UPDATE);
            if ("asc".equals(update)) {
                sortType = "0";
            } else {
                sortType = "1";
            }
            mListView.setFooterVisible(true);
            mListView.setHasMore(true);
            CurrentPage = 1;
            // The list is cleared and redrawn at once, before the new page 1 arrives through
            // loadData.
            alSaleInfo.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            loadData("");
        }
    };
}
