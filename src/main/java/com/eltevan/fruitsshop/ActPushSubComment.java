/*
 * Shows one comment with up to three images, a paged list of its replies, and a box for sending a
 * reply with optional picked images. onCreate and onNewIntent read the "orderId" extra into
 * commentId and send message 35; ThreadGetDetailData fetches the comment and sends 36, and
 * setDetailData then renders it and sends 27 to start the reply fetch, which ends in 28 and
 * setData. The bottom-of-list listener and onRefresh drive further fetches through the same 27/28
 * pair, sharing CurrentPage, commentList, items and bRemove between worker threads and the UI
 * thread. A reply is posted with HttpMultipartPost, whose answer arrives in getResult, which
 * clears the form and reloads page 1.
 */
package com.eltevan.fruitsshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.adapter.SubCommentListtAdapter;
import com.eltevan.fruitsshop.api.cs.addFeedback;
import com.eltevan.fruitsshop.api.cs.searchCommentDetail;
import com.eltevan.fruitsshop.api.cs.searchSubCommentList;
import com.eltevan.fruitsshop.api.vo.CommentItem;
import com.eltevan.fruitsshop.api.vo.OrderCommentItem;
import com.eltevan.fruitsshop.ctrl.LocalImageHelper;
import com.eltevan.fruitsshop.product.ActAlbumView;
import com.eltevan.fruitsshop.utils.AnimateFirstDisplayListener;
import com.eltevan.fruitsshop.utils.HttpMultipartPost;
import com.eltevan.fruitsshop.utils.InitView;
import com.eltevan.fruitsshop.utils.Utils;
import com.eltevan.fruitsshop.widget.SwipeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class ActPushSubComment extends Activity implements
		HttpMultipartPost.CalInterface,SwipeRefreshLayout.OnRefreshListener{
	
	/**
	 * Id of the comment on screen, taken from the "orderId" extra and sent with every fetch, like
	 * and reply.
	 */
	String commentId;
	public ImageLoader loader;
	private DisplayImageOptions options;
	searchCommentDetail CommentDetail;
	searchSubCommentList commentList;
	SubCommentListtAdapter adapter;
	ArrayList<CommentItem> items;
  ImageView ivIcon;
  TextView tvDate;
  TextView tvName;
  TextView tvContent;
  TextView tvZan;
  TextView tvComment;
  LinearLayout llImages;
  ImageView ivOne;
  ImageView ivTwo;
  ImageView ivThree;
  protected SwipeListView mListView;
  View llEmpty;
	
	 EditText etContent;
		/** 增加图片 */
	ImageView ivAddImg;
	TextView tvSend;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	List<String> displayedImages = Collections
		.synchronizedList(new LinkedList<String>());	
	HttpMultipartPost httpmultipartpost = null;

	 /**
	  * Images picked in LocalAlbum; onActivityResult appends to it, so several picks add up until
	  * a successful send clears it in getResult.
	  */
	 private List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();
	 private Handler mHandler;
	 /**
	  * 1-based page number; ThreadGetData turns it into an offset of (CurrentPage - 1) * 10 and
	  * setData uses it to choose between replacing and appending.
	  */
	 int CurrentPage = 1;
	 /**
	  * Set when paging has been stopped; onRefresh reads it to turn the list footer and paging
	  * back on.
	  */
	 boolean bRemove = false;
	 CommentItem mItem;
	 /**
	  * Built in setDetail from the shown comment so a tap on the image strip can hand it to
	  * ActAlbumView.
	  */
	 OrderCommentItem mOrderItem;
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes items directly, which holds because the adapter is built over
				// the same list.
				CommentItem item = items.get(position);
				OrderCommentItem temp = new OrderCommentItem();
				temp.setList(item.getList());
				temp.setcommentdesc(item.getCommentdesc());
			
				// Only rows whose type is "1" open the album; other rows ignore the tap.
				if("1".equals(item.gettype())){
					Bundle bundle = new Bundle();
					bundle.putSerializable("comment", temp);				
					Intent intent = new Intent(ActPushSubComment.this, ActAlbumView.class);
					intent.putExtras(bundle);
					ActPushSubComment.this.startActivity(intent);
				}				
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sub_comment);
		// Bundle can be null when the activity is started without extras, leaving commentId null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			commentId = bundle.getString("orderId");
		}	
		
		loader = ImageLoader.getInstance();
		// The default icon stands in while loading, for an empty URL and on failure; images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
		
		ivIcon = (ImageView)findViewById(R.id.iv_icon);
		
		View viewTop = findViewById(R.id.view_top);
		viewTop.setVisibility(View.GONE);
		
		items = new ArrayList<CommentItem>();
		tvDate = (TextView)findViewById(R.id.tv_data);
		tvName = (TextView)findViewById(R.id.tv_name);
		tvContent = (TextView)findViewById(R.id.tv_content);
		tvZan = (TextView)findViewById(R.id.tv_zan);
		tvComment = (TextView)findViewById(R.id.tv_comment);
		tvZan.setOnClickListener(clickListener);
		ivOne = (ImageView)findViewById(R.id.iv_news_one);
		ivTwo = (ImageView)findViewById(R.id.iv_news_two);
		ivThree = (ImageView)findViewById(R.id.iv_news_three);
		llImages = (LinearLayout)findViewById(R.id.ll_images);
		llImages.setOnClickListener(clickListener);
		

		// titleBar
		View llSharp = findViewById(R.id.ll_share);

		View llOther = findViewById(R.id.ll_other);
		View llHome = findViewById(R.id.ll_home);
		llHome.setVisibility(View.GONE);
		llOther.setVisibility(View.VISIBLE);
		TextView tvLeft = (TextView) findViewById(R.id.tv_backup);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		ImageView ivSharp = (ImageView) findViewById(R.id.iv_share);
		llEmpty = findViewById(R.id.ll_empty);
		
		ivSharp.setVisibility(View.INVISIBLE);
		llSharp.setVisibility(View.INVISIBLE);

		tvTitle.setText(getResources()
				.getString(R.string.msg_comment_detail_title));
		mListView = (SwipeListView) findViewById(R.id.listview);
		InitView.instance().initListView(mListView, this);		

		ivAddImg = (ImageView)findViewById(R.id.iv_add_pic);
		tvSend = (TextView)findViewById(R.id.tv_send);
		etContent = (EditText)findViewById(R.id.et_content);

		tvLeft.setOnClickListener(clickListener);	
		tvSend.setOnClickListener(clickListener);
		ivAddImg.setOnClickListener(clickListener);
		
		// 27/28: load and show the sub-comment list; 35/36: load and show the comment detail
		mHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {

         // The handler was created on the UI thread in onCreate, so every case here runs there;
         // the fetch cases start a worker thread rather than doing network work on it.
         switch (msg.what) {
         case 27:
        	ThreadGetData getData = new ThreadGetData();
        	getData.start();
			break;
         case 28:				
				setData();
			break;
         case 35:
        	ThreadGetDetailData getDetail = new ThreadGetDetailData();
        	getDetail.start();
 			break;
         case 36:
				setDetailData();			
				break;
         default:
        	break;
         }
      }
   };
   
   // Starts the load chain with the comment itself; the reply list is only requested later, from
   // setDetailData once the detail has arrived.
   mHandler.sendEmptyMessage(35);
 
   mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page number moves forward before the fetch, so ThreadGetData computes the
				// next offset, e.g. page 2 asks from "10".
				CurrentPage++;
				BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") { 
					@Override
					public void execute() { 
						try { 
							mHandler.sendEmptyMessage(27);
						} catch (Throwable e) { 
							Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e); 
						} 															
					} 				
				});   				
			}
					
		});
	}
	
	@Override
	public void onNewIntent(Intent intent) {
	    // A reused instance takes the new id from the new intent and restarts the chain at 35.
	    super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			commentId = bundle.getString("orderId");
		}	
	    mHandler.sendEmptyMessage(35);
	}
	
	 /**
	  * Reached through message 36 on the UI thread; it queues 27 to fetch the first reply page and
	  * then fills the header, and runOnUiThread runs setDetail at once because the caller is
	  * already on the UI thread.
	  */
	 private void setDetailData() {		
		 BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") { 
				@Override
				public void execute() { 
					try { 
						mHandler.sendEmptyMessage(27);
					} catch (Throwable e) { 
						Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e); 
					} 															
				} 				
			}); 

		runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				setDetail();
			}
		});
		
	 }
	 
	 private void setDetail(){
		    // Only the first result of the detail query is displayed.
		    mItem = CommentDetail.get(0);
		    // 点图片看大图用
		    mOrderItem = new OrderCommentItem();
		    mOrderItem.setList(mItem.getList());
		    mOrderItem.setcommentdesc(mItem.getCommentdesc());
		    // Type "1" marks a comment with images; other types hide the strip and show only text.
		    if("1".equals(mItem.gettype())){
				llImages.setVisibility(View.VISIBLE);
				String[] list = mItem.getList();
				if(list != null){
					tvDate.setText(Utils.formatDisplayTime(mItem.getCommentdate(), "yyyy-MM-dd HH:mm"));
					tvName.setText(mItem.getcustomer());
					// The leading space is kept in the count; the like handler trims it before
					// parsing.
					tvZan.setText(" " + mItem.getlikes());
					tvComment.setText(" " + mItem.getsubcomments());
					tvContent.setText(mItem.getCommentdesc());

					// Image URLs are relative and are prefixed with the app's base image URL; only
					// indices 0 to 2 have a view, and extra entries fall to default and are
					// skipped.
					for (int i = 0; i < list.length; i++) {
		               String url = list[i];
		               url = AppFruitsShop.getInstance().defaultImgUrl + url;
		               switch (i) {
					   case 0:
						   loader.displayImage(url, ivOne, options, animateFirstListener);
						   ivOne.setVisibility(View.VISIBLE);
						   break;
					   case 1:
						   loader.displayImage(url, ivTwo, options, animateFirstListener);
						   ivTwo.setVisibility(View.VISIBLE);
						   break;
					   case 2:
						   loader.displayImage(url, ivThree, options, animateFirstListener);
						   ivThree.setVisibility(View.VISIBLE);
						   break;

					default:
						break;
					}
					}
				}
				
			
		    }else{
		    	llImages.setVisibility(View.GONE);
				tvDate.setText(Utils.formatDisplayTime(mItem.getCommentdate(), "yyyy-MM-dd HH:mm"));
				tvName.setText(mItem.getcustomer());
				tvZan.setText(" " + mItem.getlikes());
				tvComment.setText(" " + mItem.getsubcomments());
				tvContent.setText(mItem.getCommentdesc());
		    }
	 }

	 /**
	  * Runs on the UI thread through message 28 and binds the page ThreadGetData stored in
	  * commentList.
	  */
	 private void setData() {	
			try{
				if (CurrentPage == 1) {
					// Page 1 replaces the whole list and adapter, which is how a refresh or a
					// newly sent reply drops the old rows.
					items = commentList.getList();
					adapter = new SubCommentListtAdapter(this,items);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(onItemClickListener);
				} else {
					if (commentList != null) {
						CommentItem temp = commentList.get(commentList.size()-1);
						CommentItem temp1 = items.get(items.size()-1);
						// A later page whose last date equals the last date already shown is taken
						// as a repeat of data already listed, so nothing is appended and paging
						// ends.
						if (!temp.getCommentdate().equals(temp1.getCommentdate())) {
						    
							for(int i=0; i<commentList.size();i++) {
								CommentItem item = commentList.get(i);
							   items.add(item);	
							}
							adapter.notifyDataSetChanged();
							if (items.size()%10 != 0) {
								runOnUiThread(new Runnable() {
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
				// Called in every path that does not throw, so the list leaves its
				// loading-at-bottom state.
				mListView.onBottomComplete();	
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
	}

	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
				case 2:
					// The helper's result flag is reset first so a later return without a pick
					// does not add the same files again.
					if (LocalImageHelper.getInstance().isResultOk()) {
						LocalImageHelper.getInstance().setResultOk(false);

						// 获取选中的图片
						List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance()
								.getCheckedItems();

						for (int i = 0; i < files.size(); i++) {
							pictures.add(files.get(i));

						}
						files.clear();
						// The checked list was just cleared, so the helper's current size is set
						// to 0.
						LocalImageHelper.getInstance().setCurrentSize(files.size());
					}
					// 本次图片选择结束(可能取消)，清空列表，防止影响下次选择
					LocalImageHelper.getInstance().getCheckedItems().clear();
					break;

				default:
					break;
				}
			}
	   /**
	    * One listener serves the like count, the image strip, send, add-picture and back views,
	    * told apart by view id.
	    */
	   private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_zan:					
					new Thread() {
							@Override
							public void run() {
								
								// The like request blocks, so it runs on its own thread; the
								// success field is compared as the string "true".
								addFeedback like = addFeedback.getInstance(61, commentId, AppFruitsShop.getInstance().employeeno, true);
								if (like.getObject() != null && ((String)like.getObject().get("success")).equals("true")) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The count text is trimmed before parsing because
											// setDetail writes it with a leading space, e.g. " 5"
											// becomes 6.
											tvZan.setText(String.valueOf(Integer.parseInt(tvZan.getText().toString().trim()) + 1));
								    }
									}); 
		
						    		
								}
							}			
						}.start();
					
				    break;
				case R.id.ll_images:
					Bundle Imgbundle = new Bundle();
					// Unlike a row tap, opening from the header adds a "type" of "0" for
					// ActAlbumView.
					Imgbundle.putSerializable("comment", mOrderItem);
					Imgbundle.putString("type", "0");

					Intent Imgintent = new Intent(ActPushSubComment.this, ActAlbumView.class);
					Imgintent.putExtras(Imgbundle);
					ActPushSubComment.this.startActivity(Imgintent);

					break;

				  case R.id.tv_send:
				    // An empty employee number means no user is logged in, so send opens ActLogin
				    // instead of posting.
				    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {		
				    	
				    	Bundle bundle = new Bundle();
					    bundle.putString("type", "0");

						Intent intent = new Intent(getApplicationContext(), ActLogin.class);
						intent.putExtras(bundle);
						startActivity(intent);	
						
				    } else {			    	
				     // Only a completely empty box is refused; text made only of spaces is sent.
				     if("".equals(etContent.getText().toString())) {
					   Utils.ShowToast(getApplicationContext(), "请输入内容");
					   break;
				     } else {
				    	 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					     imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
					
					    //提交留言信息	
					 	List<String> uploadFilePathList = new ArrayList<String>();
					 	 if (pictures.size()>0) {
					 		 for (LocalImageHelper.LocalFile localfile : pictures) {
					 			uploadFilePathList.add(localfile.getDefaultUrl());
					 		}
					 	}

					 	 Map<String, String> params = new HashMap<String, String>();
					 	params.put("customerid", AppFruitsShop.getInstance().employeeno);
					 	params.put("commentid", commentId);
					 	// The reply text is Base64 encoded with the platform default charset
					 	// before being put in the form fields.
					 	params.put("commentdesc", Base64.encodeToString(etContent.getText().toString().getBytes(), Base64.DEFAULT));
					 	// Passing this as the callback makes HttpMultipartPost deliver its answer
					 	// to getResult.
					 	httpmultipartpost = new HttpMultipartPost(ActPushSubComment.this, params, uploadFilePathList, 0, 0, ActPushSubComment.this);
				        httpmultipartpost.execute();
				        
				     }				     
				    }
				    break;
				case R.id.iv_add_pic:
					Intent albumIntent = new Intent(ActPushSubComment.this,
							LocalAlbum.class);
					startActivityForResult(albumIntent, 2);
				 break;
				 
				case R.id.tv_backup:
				 finish();
				 break;
					 
				default:
				    break;
				}
			}

		};
		
		protected Map<String, Object> responseData;
		@Override
		public void getResult(String str_json) {
			if (!TextUtils.isEmpty(str_json)) {
				// 去除str_json中的callback
				String body = str_json.replace("callback", "").replace("\r\n", "")
						.replace("(", "").replace(")", "");
				// Every "callback", CRLF pair and parenthesis is removed, so a body such as
				// callback({...}) parses as plain JSON; text that is not JSON yields null, which
				// getObject turns into an empty map.
				org.json.simple.JSONObject json = (org.json.simple.JSONObject) JSONValue
						.parse(body);
				// Kept in a field so the success runnable can read msg later.
				responseData = getObject(json);
				if (responseData.get("success") != null) {
					// success is read through toString, so both a JSON boolean and the string
					// "true" count as success.
					if (Boolean.parseBoolean(responseData.get("success").toString())) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// After a successful send, the text box and the picked images are
								// cleared so the next reply starts empty. Message 27 then reloads
								// the list from page 1.
								etContent.setText("");
								pictures.clear();
								Utils.ShowToast(ActPushSubComment.this, responseData.get("msg").toString());
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										tvComment.setText(String.valueOf(Integer.parseInt(tvComment.getText().toString().trim()) + 1));
									}									
								});
								
								CurrentPage = 1;
								mListView.setHasMore(true);
								mHandler.sendEmptyMessage(27);
						    }

						}); 

					} else {
						// A false success still shows the server's msg, which must then be
						// present.
						Utils.ShowToast(this, responseData.get("msg").toString());
					}

				} else {
					Utils.ShowToast(this, "提交失败");
				}
			} else {
				Utils.ShowToast(this, "提交失败");
			}
		}
		 	
		/**
		 * Deep-copies a json-simple array into plain lists, recursing into nested objects and
		 * arrays and keeping nulls in place.
		 */
		private List<Object> getArray(JSONArray array) {
			List<Object> result = new ArrayList<Object>();
			for (Object value : array) {
				if (value == null) {
					result.add(null);
				} else if (value.getClass() == org.json.simple.JSONObject.class) {
					result.add(getObject((org.json.simple.JSONObject) value));
				} else if (value.getClass() == JSONArray.class) {
					result.add(getArray((JSONArray) value));
				} else {
					result.add(value);
				}

			}
			return result;
		}

		/**
		 * Deep-copies a json-simple object into a HashMap keyed by the keys' string form; a null
		 * object gives an empty map rather than null.
		 */
		private Map<String, Object> getObject(org.json.simple.JSONObject object) {
			Map<String, Object> result = new HashMap<String, Object>();
			if (object != null) {
				for (Object key : object.keySet()) {
					Object value = object.get(key);
					if (value == null) {
						result.put(key.toString(), null);
					} else if (value.getClass() == org.json.simple.JSONObject.class) {
						result.put(key.toString(),
								getObject((org.json.simple.JSONObject) value));
					} else if (value.getClass() == JSONArray.class) {
						result.put(key.toString(), getArray((JSONArray) value));
					} else {
						result.put(key.toString(), value);
					}
				}
			}

			return result;
		}

		@Override
		public void onRefresh() {
			
			  // The 2000 ms delay runs on the UI thread's handler, so the page reset and footer
			  // changes are made there.
			  new Handler().postDelayed(new Runnable() {
			      @Override
			      public void run() {
			    	  CurrentPage = 1;
			    	  // Paging is only turned back on if an earlier fetch stopped it.
			    	  if(bRemove) {
			          bRemove = false;
			    	  mListView.setFooterVisible(true);
			          mListView.setHasMore(true);
			    	  }
			    	  
			    	  BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") { 
							@Override
							public void execute() { 
								try { 
									mHandler.sendEmptyMessage(27);
								} catch (Throwable e) { 
									Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e); 
								} 															
							} 				
				      }); 
				   }
			  }, 2000);			
		}
		
		/**
		 * Fetches the comment itself off the UI thread; an empty or failed result shows the empty
		 * view and stops the chain, otherwise it hides that view and sends 36.
		 */
		private class ThreadGetDetailData extends Thread {
			public ThreadGetDetailData() {
				
			}

			@Override
			public void run() {
				// Messages 1 and 2 have no case in mHandler's switch and fall to its default
				// branch.
				mHandler.sendEmptyMessage(1);	
				try{					
					// Blocking network query, which is why it runs on this thread and not in the
					// handler.
					CommentDetail = searchCommentDetail.getInstance(101, commentId);
					if(CommentDetail == null||CommentDetail.size() <= 0){	
						runOnUiThread(new Runnable() {
					
							@Override
							public void run() {
								llEmpty.setVisibility(View.VISIBLE);
							}
						});
						
						mHandler.sendEmptyMessage(2);

						return;
					}					
				}catch(Exception ex){					   
				    mHandler.sendEmptyMessage(2);

					ex.printStackTrace();
					return;
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						llEmpty.setVisibility(View.GONE);
					}
				});
				
				// Only this path continues the chain, leading to setDetailData and the reply
				// fetch.
				mHandler.sendEmptyMessage(36);

			}
		}
		
		/**
		 * Fetches one page of sub-comments for commentId off the UI thread. An empty first page shows
		 * the empty view, an empty later page stops paging; otherwise it sends 28 so the page is
		 * bound on the UI thread.
		 */
		private class ThreadGetData extends Thread {
			public ThreadGetData() {
				
			}

			@Override
			public void run() {
				try{
					// The offset is passed as a string; page 1 asks from "0", page 3 from "20".
					commentList = searchSubCommentList.getInstance(62, commentId, Integer.toString((CurrentPage - 1) * 10));
					if(commentList == null||commentList.size() <= 0){						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// 后面的页没有了: 不再翻页, 已有的回复留着
								if (CurrentPage > 1) {
									bRemove = true;
									mListView.setHasMore(false);
									mListView.onBottomComplete();
									return;
								}
								llEmpty.setVisibility(View.VISIBLE);
							}
						});
						mHandler.sendEmptyMessage(2);

						return;
					}					
				}catch(Exception ex){
					mHandler.sendEmptyMessage(2);

					ex.printStackTrace();
				}finally{
					mHandler.sendEmptyMessage(2);
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						llEmpty.setVisibility(View.GONE);
					}
				});
				// Reached also after a caught exception, in which case setData works on whatever
				// commentList holds.
				mHandler.sendEmptyMessage(28);
			}
		}
}
