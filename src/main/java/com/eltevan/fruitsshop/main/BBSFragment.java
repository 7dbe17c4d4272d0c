/*
 * Shows a paged, pull-to-refresh list of comments, with pinned top-content entries placed above
 * the comments on the first page. Loading runs as a chain of messages on mHandler. Message 68
 * starts ThreadGetTopData, which always ends by sending 27. Message 27 starts ThreadGetData for
 * the page in CurrentPage, and 28 hands the result back to the handler thread, where setData
 * rebuilds or extends items. The threads and the handler share commentList, GuoquanTopContent and
 * CurrentPage, and both click paths index into items to choose a screen by each entry's view
 * content type.
 */
package com.eltevan.fruitsshop.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActHomeDetail;
import com.eltevan.fruitsshop.ActHomeList;
import com.eltevan.fruitsshop.ActWeb;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.CommentAdapter;
import com.eltevan.fruitsshop.api.cs.searchCommentList;
import com.eltevan.fruitsshop.api.cs.searchGuoquanTopContent;
import com.eltevan.fruitsshop.api.vo.CommentItem;
import com.eltevan.fruitsshop.api.vo.GuoquanTopContentItem;
import com.eltevan.fruitsshop.api.vo.OrderCommentItem;
import com.eltevan.fruitsshop.product.ActAlbumView;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.utils.InitView;
import com.eltevan.fruitsshop.utils.Utils;
import com.eltevan.fruitsshop.widget.SwipeListView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public class BBSFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener,
	EventClick
{

	TextView tvDesc;
	TextView tvMsg;
	View viewEmpty;
	ImageView ivGoto;


	Context			      mContext;
	
    CommentAdapter  adapter;    
    searchCommentList commentList;
    searchGuoquanTopContent GuoquanTopContent;

	/**
	 * The page number starts at 1. ThreadGetData turns it into an offset of (page-1)*10, so page 3
	 * asks for offset "20".
	 */
	int CurrentPage=1;
	int oldPage=-1;
	/**
	 * Set once paging stops, either because a page repeated the last comment already shown or
	 * because a later page came back empty.
	 */
	boolean bRemove=false;
	boolean bRefresh=false;
	/**
	 * True for one second after a refresh starts. exitHandler clears it, and onRefresh ignores any
	 * pull while it is set.
	 */
	boolean bExitReady=false;

    protected SwipeListView mListView;
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * The last first-visible position that onScroll saw, used to tell scrolling down from
     * scrolling up.
     */
    private int lastVisibleItemPosition = 0;

	/**
	 * Holds everything the adapter shows: top-content entries first, then comments in page order.
	 * Both click handlers index into it directly.
	 */
	ArrayList<CommentItem> items = new ArrayList<CommentItem>();
    ArrayList<CommentItem> itemsAll;
    
	protected SwipeRefreshLayout swipeLayout;
	
    public BBSFragment(){
    	
    }
    
    /**
     * This constructor gives items a fresh list too. setData and both click handlers read it; the
     * no-argument constructor keeps the empty list from the declaration.
     */
    public BBSFragment(Context context)
    {
        mContext = context;
        
        AppFruitsShop.getInstance().bNew=false;
        items=new ArrayList<CommentItem>();
    }
	
    @Override
    public void onPause() {
      super.onPause();
      AppFruitsShop.getInstance().bNew=false;
    }    
    @Override
    public void onStop() {
      super.onStop();
      AppFruitsShop.getInstance().bNew=false;
    } 	  
    @Override
    public void onStart() {
      super.onStart();
      // The constructor, onPause and onStop all clear bNew, so a normal start marks bNew and loads
      // data. A start that finds bNew already true only clears it and loads nothing.
      if (!AppFruitsShop.getInstance().bNew) {
    	  AppFruitsShop.getInstance().bNew=true;
          // Message 68 is sent from a background task but handled on mHandler's thread, which then
          // starts the top-content fetch.
          BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
              try {
            	  mHandler.sendEmptyMessage(68);
              } catch (Throwable throwable) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
              }
            }
          });
      }
      else
    	  AppFruitsShop.getInstance().bNew=false;
    } 
    
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates the fragment. Message 28 touches views, so that thread has to be the UI thread.
	 * Codes 1 and 2, which the threads also send, match no case.
	 */
	private Handler mHandler= new Handler(){
		public void handleMessage(Message message){
			switch(message.what) {
			case 68:
				ThreadGetTopData topData=new ThreadGetTopData();
				topData.start();
				break;
			case 27:
				ThreadGetData getData=new ThreadGetData();
				getData.start();
				break;
			case 28:
				setData();			
				// Posting through the layout stops the spinner after setData has updated the list.
				swipeLayout.post(new Runnable() {
	                 @Override
	                 public void run() {
	                     swipeLayout.setRefreshing(false);
	                 }
	             });           	            	
				break;
			case 69:
				setTopContentData();
				break;
			}
		}
	};
	  
	@Override
	public void setContentView(ViewGroup container) {
		this.rootView = mInflater.inflate(R.layout.bbs_fragment, container, false);
	}
	
	@Override
	public void initView() {
		init();
	}

	/**
	 * Smooth scrolling is available from API level 8; older versions jump straight to the
	 * position.
	 */
	private void setListViewPos(int pos) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	        mListView.smoothScrollToPosition(pos);
	    } else {
	        mListView.setSelection(pos);
	    }
	}	

	private void init()
	{
	        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
			mListView = (SwipeListView) rootView.findViewById(R.id.listview);

			ivGoto = (ImageView) rootView.findViewById(R.id.iv_comment);
			ivGoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					setListViewPos(0);
				}
			
			});	
			
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                	switch (scrollState) {
			        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			            scrollFlag = true;
			            break;
			        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			            scrollFlag = false;
	                	// Shows the jump-to-top button near the end of the list: with 20 rows, it
	                	// appears once the last visible position is 16 or more. The first-row
	                	// check runs after this one, so on a list short enough to show both row 0
	                	// and the end, the button stays hidden.
	                	if (mListView.getLastVisiblePosition() >= mListView.getCount() - 4) {
	                		ivGoto.setVisibility(View.VISIBLE);
	                	}
	                	if (mListView.getFirstVisiblePosition() == 0) {
	                		ivGoto.setVisibility(View.GONE);
	                	}	                	

			            break;
			        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			            scrollFlag = false;
                        break;
			        }
                }

                 public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                  // Reacts only while a finger drags the list and the list's bottom reaches the
                  // screen height. A larger first visible position means scrolling down and shows
                  // the button; a smaller one hides it. An equal one returns early without
                  // updating lastVisibleItemPosition.
                  if (scrollFlag && Utils.getScreenViewBottomHeight(mListView)
    	                        >= Utils.getScreenHeight(getActivity())) {
    	                    if (firstVisibleItem > lastVisibleItemPosition) {
                             ivGoto.setVisibility(View.VISIBLE);
                         } else if (firstVisibleItem < lastVisibleItemPosition) {
                             ivGoto.setVisibility(View.GONE);
                         } else {
                        	 return;
                         }
                         lastVisibleItemPosition = firstVisibleItem;
                     }
                 } 
            });		
						
			viewEmpty=rootView.findViewById(R.id.ll_empty);

			tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
			tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);

            
            tvMsg.setText("");
            tvDesc.setText(getResources().getString(R.string.filed_not_comment));
            
            swipeLayout.setOnRefreshListener(this);
            
            InitView.instance().initSwipeRefreshLayout(swipeLayout);

            InitView.instance().initListView(mListView,getActivity());
            mListView.setOnBottomListener(new View.OnClickListener() {
            	
                @Override
                public void onClick(View v) { 
                	// The page number moves forward before the fetch, so ThreadGetData reads the
                	// new page. It is not stepped back if that page fails.
                	CurrentPage++;
                	  
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                        public void execute() {
                          try {
                        	  mHandler.sendEmptyMessage(27);
                          } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                          }
                        }
                      });                    
                }
            });			
	}

	private void setTopContentData()
	{
		
	}
	
	/**
	 * Runs on the handler thread after message 28. Page 1 rebuilds items and installs a new
	 * adapter and item click listener; later pages append to the existing adapter.
	 */
	private void setData() {
		try {
    		if (CurrentPage==1) {
    			oldPage=-1;
    			
    			items.clear();
    			
    			int i;
    			// Top entries are copied into CommentItem objects so one adapter can show both
    			// kinds. Because they carry a view content type, clicks on them take the
    			// navigation branch.
    			if (GuoquanTopContent!=null && GuoquanTopContent.size()>0 ) {
    				for (i=0; i < GuoquanTopContent.size(); i++) {
        				GuoquanTopContentItem temptop=GuoquanTopContent.get(i);
        				
        				CommentItem tempitem=new CommentItem();
        				tempitem.setsubtitle(temptop.getsubtitle());
        				tempitem.settitle(temptop.gettitle());
        				tempitem.setorderid(temptop.getorderid());
        				tempitem.setviewcontenttype(temptop.getviewcontenttype());
        				tempitem.setsaleno(temptop.getsaleno());
        				tempitem.setimageurl(temptop.getimageurl());
        				tempitem.setimageurl(temptop.getimageurl());
        				tempitem.setdetailimageurl(temptop.getdetailimageurl());
        				items.add(tempitem);
            		}
    			}
    			
    			itemsAll=commentList.getList();
    			for (i=0; i < commentList.size(); i++) {
    				CommentItem tempitem=commentList.get(i);
    				items.add(tempitem);
        		}    			

                adapter=new CommentAdapter(this.getActivity(), items,this); 
                mListView.setAdapter(adapter);
                
            	mListView.setOnItemClickListener(onItemClickListener);
            	
    		} else {
        		// A later page counts as a repeat when its last comment id equals the last id
        		// already shown. In that case paging ends instead of adding duplicates. For
        		// example, with 2 top entries and 10 comments, items holds 12, and a new second
        		// page of 10 brings it to 22.
        		if (commentList!=null) {
        	        	CommentItem tempitem1=commentList.get(commentList.size()-1);
        	        	CommentItem tempitem2=items.get(items.size()-1);
        	        	if (!tempitem1.getCommentid().equals(tempitem2.getCommentid())) {
            	        	for (int i=0;i<commentList.size();i++) {
            	        		CommentItem tempitem=commentList.get(i);
            	        		items.add(tempitem);
            	        	}
                			adapter.notifyDataSetChanged();
                			
                			if (items.size()%10!=0) {
                				getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
									}
                				});         				
                			}
        	        	} else {
        	        		bRemove=true;
                			mListView.setHasMore(false);            			
        	        	}        
        		} 
    		}
    		// Tells the list that the bottom load has finished, so it can start the next one.
    		mListView.onBottomComplete();    		      
		} catch (Exception ex) {
        	ex.printStackTrace();			
		}
	}


	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3)
	    {
			CommentItem temp;
			
			// The raw adapter position is used as the index into items.
			temp=items.get(position);
			
			// Entries with a view content type navigate by that type. An empty type marks a plain
			// comment, which opens the image album only when its type is "1".
			if (!TextUtils.isEmpty(temp.getviewcontenttype())) {
				if ("1004".equals(temp.getviewcontenttype())) {	//纯显示，不关联
				} else {
					Bundle bundle = new Bundle();			    			
			        Intent mIntent=null;
	
					// 1001 opens the product by saleno. 1003 opens a list screen and 1002 a detail
					// screen, both keyed by orderid with content type 1006. 1005 opens a web page
					// whose url comes from detailimageurl.
					if ("1001".equals(temp.getviewcontenttype()) || TextUtils.isEmpty(temp.getviewcontenttype())) { //商品详情 
						bundle.putString("saleno", temp.getsaleno());  
						mIntent = new Intent(BBSFragment.this.getActivity(), ActProductDetail.class);
					}
					else if (temp.getviewcontenttype().equals("1003")) { //查看集合
						bundle.putString("title", temp.gettitle());  
						bundle.putString("contenttype", "1006");
						bundle.putString("orderid", temp.getorderid());  			 	
						mIntent = new Intent(BBSFragment.this.getActivity(), ActHomeList.class);
					}
				    else if ("1002".equals(temp.getviewcontenttype())) {  //查看订单详情
						bundle.putString("contenttype", "1006");
						bundle.putString("orderid", temp.getorderid());  			 	
						mIntent = new Intent(BBSFragment.this.getActivity(), ActHomeDetail.class);
					}
				    else if (temp.getviewcontenttype().equals("1005")) {	//打开网页
				    	bundle.putString("url", temp.getdetailimageurl());  
				    	mIntent = new Intent(BBSFragment.this.getActivity(), ActWeb.class);
						mIntent.putExtras(bundle);				    	
				    }
					mIntent.putExtras(bundle);
					startActivity(mIntent);		
				}
			}
			else {
				// Copies the comment's image list and text into an OrderCommentItem, which is
				// passed to the album as a serializable extra.
				OrderCommentItem mItem = new OrderCommentItem();
				mItem.setList(temp.getList());
				mItem.setcommentdesc(temp.getCommentdesc());
				if ("1".equals(temp.gettype())) { 
			    	Bundle bundle = new Bundle();
				    bundle.putSerializable("comment", mItem);
				    bundle.putString("type", "0"); 
				    Intent i = new Intent(getActivity(), ActAlbumView.class);
				    i.putExtras(bundle);
				    startActivity(i);
				}
			}
		  }
	};	
    @Override
    public void onRefresh() {
        // The first pull resets paging to page 1 and turns loading-more back on. exitHandler
        // clears bExitReady a second later, and any pull before then only stops the spinner.
        if(!bExitReady)
        {
            oldPage=-1;
            CurrentPage=1;
            mListView.setHasMore(true); 
            bExitReady=true;
            exitHandler.sendEmptyMessageDelayed(0, 1000);
            // After two seconds only message 27 is sent. The comments reload, while setData reuses
            // the top content already held in GuoquanTopContent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	bRefresh=true;
                    swipeLayout.setRefreshing(false);
                    
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                        public void execute() {
                          try {
                        	  mHandler.sendEmptyMessage(27);
                          } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                          }
                        }
                      });                    
                }
            }, 2000);
        }
        else
            swipeLayout.setRefreshing(false);
    }
    
     private class ThreadGetData extends Thread {
      public void run() {
       mHandler.sendEmptyMessage(1);
      
        try {
        	// The first argument is passed as it stands. The second is the page offset as a
        	// string: "0" for page 1 and "10" for page 2.
        	commentList=searchCommentList.getInstance(35, Integer.toString((CurrentPage-1)*10));
  
        	// A null or empty result returns without sending 28, so the list keeps whatever it
        	// held before. On page 1 it shows the empty view; a later page ends paging.
        	if ((commentList==null)|| (commentList.size()<=0)) {
        		mHandler.sendEmptyMessage(2);
                swipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                });           	
                
    			getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {  				
                    	// 以后的页没有评论: 同重复页一样停止分页, 不盖住已有的列表
                    	if (CurrentPage > 1) {
                    		bRemove = true;
                    		mListView.setHasMore(false);
                    		mListView.onBottomComplete();
                    		return;
                    	}
                    	viewEmpty.setVisibility(View.VISIBLE);
                    	ivGoto.setVisibility(View.GONE);
                    }
    			});
        		return;
        	}
        } catch (Exception ex) {
        	mHandler.sendEmptyMessage(2);
        	ex.printStackTrace();			
        	return;
        }
        mHandler.sendEmptyMessage(28);
      }
    }  
    
     private class ThreadGetTopData extends Thread {
      public void run() {
       mHandler.sendEmptyMessage(1);
      
        try {       	
        	// A fetch error still falls through to the message 27 below, so comments load with the
        	// previous or null top content. An empty result also ends in 27.
        	GuoquanTopContent=searchGuoquanTopContent.getInstance(99);
        	if ((GuoquanTopContent==null)|| (GuoquanTopContent.size()<=0)) {
        		
        		mHandler.sendEmptyMessage(27);
        		
        		return;
        	}
        } catch (Exception ex) {
        	mHandler.sendEmptyMessage(2);
        	ex.printStackTrace();			
        }
        mHandler.sendEmptyMessage(27);
      }
    }       
    
	@Override
	public void onDestroyView() {
        super.onDestroyView();
	}


	/**
	 * Kept apart from mHandler so that the one-second delayed message 0 does nothing but reset the
	 * refresh guard.
	 */
	private Handler exitHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				bExitReady = false;
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void bindData() {
		
	}

	@Override
	public void eventClick() {
		
	}
	
	@Override	
	public void eventClick(View view) 
	{
		CommentItem temp;
		
		// The clicked view's id is read as the position in items, and its tag is passed on as the
		// album index. Views sent here therefore need their id set to the position, and a tag when
		// the album opens.
		temp=items.get(view.getId());
		
		// Routes the same way as onItemClickListener. Only the album branch differs, by adding
		// that index.
		if (!TextUtils.isEmpty(temp.getviewcontenttype())) {
			if ("1004".equals(temp.getviewcontenttype())) {	//纯显示，不关联
			} else {
				Bundle bundle = new Bundle();			    			
		        Intent mIntent=null;

				if ("1001".equals(temp.getviewcontenttype()) || TextUtils.isEmpty(temp.getviewcontenttype())) { //商品详情 
					bundle.putString("saleno", temp.getsaleno());  
					mIntent = new Intent(BBSFragment.this.getActivity(), ActProductDetail.class);
				}
				else if (temp.getviewcontenttype().equals("1003")) { //查看集合
					bundle.putString("title", temp.gettitle());  
					bundle.putString("contenttype", "1006");
					bundle.putString("orderid", temp.getorderid());  			 	
					mIntent = new Intent(BBSFragment.this.getActivity(), ActHomeList.class);
				}
			    else if ("1002".equals(temp.getviewcontenttype())) {  //查看订单详情
					bundle.putString("contenttype", "1006");
					bundle.putString("orderid", temp.getorderid());  			 	
					mIntent = new Intent(BBSFragment.this.getActivity(), ActHomeDetail.class);
				}
			    else if (temp.getviewcontenttype().equals("1005")) {	//打开网页
			    	bundle.putString("url", temp.getdetailimageurl());  
			    	mIntent = new Intent(BBSFragment.this.getActivity(), ActWeb.class);
					mIntent.putExtras(bundle);				    	
			    }
				mIntent.putExtras(bundle);
				startActivity(mIntent);		
			}
		}
		else {
			OrderCommentItem mItem = new OrderCommentItem();
			mItem.setList(temp.getList());
			mItem.setcommentdesc(temp.getCommentdesc());
			if ("1".equals(temp.gettype())) { 
		    	Bundle bundle = new Bundle();
			    bundle.putSerializable("comment", mItem);
			    bundle.putString("type", "0"); 
			    bundle.putString("index", view.getTag().toString());
			    Intent i = new Intent(getActivity(), ActAlbumView.class);
			    i.putExtras(bundle);
			    startActivity(i);
			}
		}		
	}

	@Override
	public void eventViewOrderClick(View arg0, int arg1) {
		
	}

    @Override    
    public void eventViewAS(View arg0, int arg1)
    {
		
    }
    @Override    
    public void eventViewASView(View arg0, int arg1)
    {
		
    }
    @Override	
	public void eventPayChangeClick(View arg0) {
		
	}
    
}
