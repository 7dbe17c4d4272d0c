/*
 * Activity screen for writing a text comment with up to nine attached photos and sending it as a
 * multipart upload. Tapping the add-picture view opens LocalAlbum with request code 2, and
 * onActivityResult turns the photos checked in the LocalImageHelper singleton into thumbnail views
 * in picContainer while appending them to pictures. Sending needs a logged-in employee number and
 * non-empty text, then runs HttpMultipartPost with this activity as its callback, so the server
 * reply comes back through getResult. getResult unwraps and parses the reply with getObject and
 * getArray, and on success clears the attached photos and finishes. The pictures list and
 * picContainer's thumbnail children are kept in the same order, and the helper's current size is
 * updated to match the pictures count.
 */
package com.eltevan.fruitsshop.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.ActLogin;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.LocalAlbum;
import com.eltevan.fruitsshop.Log;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.ctrl.FilterImageView;
import com.eltevan.fruitsshop.ctrl.LocalImageHelper;
import com.eltevan.fruitsshop.utils.AlbumViewPager;
import com.eltevan.fruitsshop.utils.HttpMultipartPost;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class ActAddComment extends ActBase implements HttpMultipartPost.CalInterface{
	 HttpMultipartPost httpmultipartpost = null;
	 EditText etComment;
	 FilterImageView fiView;
	 Button btnSend;
	 private LinearLayout picContainer;
	 private TextView picRemain;// 已选图片个数
	 /**
	  * Thumbnail edge length and right margin in pixels, read from dimension resources in initView
	  * and used when onActivityResult builds each thumbnail.
	  */
	 int size;
	 int padding;
	 HorizontalScrollView  scrollView;
	 /**
	  * Photos currently attached, in the same order as the thumbnail children of picContainer, so
	  * one index serves both when removing and clearing.
	  */
	 private List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();
	 /**
	  * Plain map form of the last server reply, built by getObject in getResult.
	  */
	 protected Map<String, Object> responseData;
	 //当前要操作的商品id
	 String itemid;
	 String saleno;
	 String orderid;
	 /**大图查看**/
	 TextView mCountView; // 最上方计数view

	 /** 中间的容器 */
	 View editContainer;
	 
	 /** 中间的的ViewPager */
	 AlbumViewPager viewpager;
	 /** 中间的查看大图片时的容器*/
	 View pagerContainer;
	 /** 发表的容器  */
	 View llSend;
	 /**
	  * Holds the list returned by the helper's getCheckedItems; onCreate clears it so selections
	  * from an earlier screen are not carried over.
	  */
	 List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();  // 已选中的图片
	 
	 DisplayImageOptions options;// imageloader属性
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.act_add_comment);
	  initTitle(true, false, getResources().getString(R.string.filed_send_fatie), this);
	  initMenoyList(this, getResources().getString(R.string.filed_comment_send));
	 
	  tvAdd.setOnClickListener(clickListener);
	  initView();
	 
	  tvLeft.setOnClickListener(clickListener);
	  
	  //清除pic内数据
	  files.clear();
	 }
	 


/**
 * Binds the layout's views and the shared click listener, and converts the thumbnail size and
 * padding resources to whole pixels.
 */
private void initView() {
	etComment = (EditText)findViewById(R.id.et_comment);
	fiView = (FilterImageView)findViewById(R.id.post_add_pic);
	btnSend = (Button)findViewById(R.id.btn_send);
	picRemain = (TextView) findViewById(R.id.post_pic_remain);
	mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
	llSend = findViewById(R.id.ll_send);
	viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
	editContainer = findViewById(R.id.post_edit_container);
	pagerContainer = findViewById(R.id.pagerview);
	picContainer = (LinearLayout) findViewById(R.id.post_pic_container);
	scrollView = (HorizontalScrollView)findViewById(R.id.post_scrollview);
	
	btnSend.setOnClickListener(clickListener);
	fiView.setOnClickListener(clickListener);
	//图片尺寸
	 size = (int) this.getResources().getDimension(R.dimen.size_100);
	 padding = (int) this.getResources().getDimension(R.dimen.padding_10);
}
 
 /**
  * One listener serves the add-picture view, the send button, the title's menu text, the back text
  * and every thumbnail; thumbnails have no id of their own and fall into the default branch.
  */
 private View.OnClickListener clickListener = new View.OnClickListener() {

  @Override
  public void onClick(View v) {
   switch (v.getId()) {
   case R.id.post_add_pic:// 添加图片
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    Intent albumIntent = new Intent(ActAddComment.this, LocalAlbum.class);
    albumIntent.putExtra("type", "1");
    // Request code 2 is the only case handled in onActivityResult.
    startActivityForResult(albumIntent, 2);
    break;
   case R.id.btn_send:// 发表数据
   case R.id.tv_menoy_list:
    // An empty employee number opens ActLogin instead of sending, so nothing is uploaded until a
    // user is logged in.
    if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
		 Bundle bundle = new Bundle();
	     bundle.putString("type", "0");
	  	 Intent intent = new Intent(ActAddComment.this.getApplicationContext(), ActLogin.class);
	  	 intent.putExtras(bundle);
	  	 startActivity(intent);
	  } else {
		  
		  if (TextUtils.isEmpty(etComment.getText().toString())) { 
				Utils.ShowToast(getApplicationContext(), "请输入内容");
		  } else {
	   
	    InputMethodManager imm1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm1.hideSoftInputFromWindow(etComment.getWindowToken(), 0);

	    List<String> uploadFilePathList = new ArrayList<String>();
	    if (pictures.size() >0) {
	       for(LocalImageHelper.LocalFile file : pictures){
	    	   uploadFilePathList.add(file.getDefaultUrl());
	       }
	    }
	   
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("customerid", AppFruitsShop.getInstance().employeeno);
	    params.put("commented", "0");
	    // The text is sent Base64-encoded; the DEFAULT flag inserts line breaks into long output.
	    params.put("commentdesc", Base64.encodeToString(etComment.getText().toString().getBytes(), Base64.DEFAULT));
	    
	    // Passing this activity as the callback makes HttpMultipartPost deliver the reply to
	    // getResult.
	    httpmultipartpost = new HttpMultipartPost(ActAddComment.this, params, uploadFilePathList, 0, 0, ActAddComment.this);
	    httpmultipartpost.execute();
	   
	  }	  
	  }
    break;
   case R.id.tv_backup:
	   // While the large-image pager is shown, back only closes it and restores the send bar;
	   // otherwise the screen finishes, as in onBackPressed.
	   if(pagerContainer.getVisibility() != View.VISIBLE) {
	    ActAddComment.this.finish();
	   } else {
	    llSend.setVisibility(View.VISIBLE);
	    hideViewPager();
	   }
	   break;
   default:
	   //修改删除图片
	    if(v instanceof FilterImageView){
	    	if(pictures.size()>0){
		    	// The clicked thumbnail's child index is also its index in pictures, because both
		    	// are filled in the same order in onActivityResult.
		    	for (int i = 0; i < picContainer.getChildCount(); i++) {
		    		if(v == picContainer.getChildAt(i)){
		    			picContainer.removeViewAt(i);
		    			pictures.remove(i);
		    		}
		    	}
	        }
	    }
    break;
   }
  }
 };
 
 @Override
 public void onBackPressed() {// 如果显示viewpager则只隐藏
  if (pagerContainer.getVisibility() != View.VISIBLE) {
   super.onBackPressed();
  } else {
   llSend.setVisibility(View.VISIBLE);
   hideViewPager();
  }
 }
 /**
  * 显示大图查看
  * @param position
  */
 private void showViewPager(int position) {
   llSend.setVisibility(View.GONE);
   pagerContainer.setVisibility(View.VISIBLE);
   editContainer.setVisibility(View.GONE);
   viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
   viewpager.setCurrentItem(position);
   mCountView.setText((position + 1) + "/" + pictures.size());
   // 显示动画
   AnimationSet spreadIn = new AnimationSet(true);
   ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2,
     pagerContainer.getHeight() / 2);
   scaleAnimation.setDuration(200);
   spreadIn.addAnimation(scaleAnimation);
   AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
   alpha.setDuration(200);
   spreadIn.addAnimation(alpha);
   pagerContainer.startAnimation(spreadIn);
  }

  /**
   * 隐藏大图查看
   */
  private void hideViewPager() {
   pagerContainer.setVisibility(View.GONE);
   editContainer.setVisibility(View.VISIBLE);
   // 隐藏动画
   AnimationSet spreadIn = new AnimationSet(true);
   ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2,
     pagerContainer.getHeight() / 2);
   scaleAnimation.setDuration(200);
   spreadIn.addAnimation(scaleAnimation);
   AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
   alpha.setDuration(200);
   spreadIn.addAnimation(alpha);
   pagerContainer.startAnimation(spreadIn);
  }

  /**
   * 相册选择完成后的回调
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   switch (requestCode) {

   case 2:// 手机相册返回
    // The helper's result flag is reset at once, so a later return from the album without a new
    // confirmed choice adds nothing.
    if (LocalImageHelper.getInstance().isResultOk()) {
     LocalImageHelper.getInstance().setResultOk(false);
     //获取图片路径 显示图片及路径
     files = LocalImageHelper.getInstance().getCheckedItems();
     for (int i = 0; i < files.size(); i++) {
    	 //填充数据，显示图片
           LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		   lp.rightMargin = padding;
		   //多张图片创建多个view
		   FilterImageView iv = new FilterImageView(this);
		   iv.setLayoutParams(lp);
		   
		   iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		   ImageLoader.getInstance().displayImage(files.get(i).getThumbnailUri(), new ImageViewAware(iv), options, null,
		     null);
		   //点击事件监听
		   iv.setOnClickListener(clickListener);
		   pictures.add(files.get(i));
		   //达到最大数量后，不显示添加图片的view
		   if (pictures.size() == 9) {
			   fiView.setVisibility(View.GONE);
		   }else{
			   fiView.setVisibility(View.VISIBLE);
		   }
		   // Inserting before the container's last child keeps that child at the end of the row.
		   picContainer.addView(iv, picContainer.getChildCount() - 1);
			   
		  //显示图片的添加个数
		  picRemain.setText(pictures.size() + "/9");
		  // Reports the running count to the helper after each added photo.
		  LocalImageHelper.getInstance().setCurrentSize(pictures.size());
		  String defaultUrl = files.get(i).getDefaultUrl(); // 获取某个图片路径
		  Log.d("DynamicPost", "onActivityResult-->defaultUrl=" + defaultUrl);
     }
     files.clear();
     LocalImageHelper.getInstance().setCurrentSize(pictures.size());

     //延时后将图片列表滚动到最右侧
     new Handler().postDelayed(new Runnable() {
   		  public void run() {
   			 scrollView.fullScroll(View.FOCUS_RIGHT);
		  }
      }, 50);
    }
    // Clears the helper's checked list whether or not a result was accepted.
    LocalImageHelper.getInstance().getCheckedItems().clear();
    break;
   }

  }

@Override
public void getResult(String response) {
	if (!TextUtils.isEmpty(response)) {
		// Strips a JSONP-style wrapper; for example, callback({"success":"true"}) with a trailing
		// CRLF becomes {"success":"true"}.
		response = response.replace("callback", "").replace("\r\n", "")
				.replace("(", "").replace(")", "");
		JSONObject json = (JSONObject) JSONValue
				.parse(response);
		// If parsing yields null, getObject returns an empty map, so "success" is missing and the
		// generic failure toast is shown.
		responseData = this.getObject(json);
		if (responseData.get("success") != null) {
			// The flag is expected as a string; Boolean(String) is true only for "true" in any
			// letter case.
			Boolean success = new Boolean((String) responseData.get("success"));
			if (success) {
				runOnUiThread(new Runnable() {
					public void run() {
						Utils.ShowToast(
								ActAddComment.this,
								getResources().getString(
										R.string.msg_send_sucees));
						if (pictures.size() > 0) {
		  					   etComment.setText("");
		  					  }
						// Removes child 0 once per photo while more than one child remains; with 2
						// photos and 3 children, two removals leave only the last child, and the
						// helper's count drops by 2.
						for (int i = 0; i < pictures.size(); i++) {
							if ((picContainer.getChildCount() - 1) != 0) {
								picContainer.removeView(picContainer
										.getChildAt(0));
								int size = LocalImageHelper.getInstance()
										.getCurrentSize();
								LocalImageHelper.getInstance().setCurrentSize(
										size - 1);
								if (LocalImageHelper.getInstance()
										.getCheckedItems().size() > 0) {
									LocalImageHelper.getInstance()
											.getCheckedItems().remove(i);
								}
							}
						}
						pictures.clear();
						// 显示图片的添加个数
						picRemain.setText(pictures.size() + "/9");
						ActAddComment.this.finish();
					}
				});

			} else {
				// On a reported failure, the server's own "msg" text is shown.
				Utils.ShowToast(this, responseData.get("msg").toString());
			}
		} else{
			Utils.ShowToast(this, "提交失败");
		}
	}
	else{
		Utils.ShowToast(this, "提交失败");
	}
}


	/**
	 * Recursively turns a json-simple array into a plain List, converting nested objects and
	 * arrays and keeping null entries in place.
	 */
	private List<Object> getArray(JSONArray array) {
		List<Object> result = new ArrayList<Object>();
		Iterator<Object> iterator = array.iterator();
		while (iterator.hasNext()) {
			Object value = iterator.next();
			if (value == null) {
				result.add(null);
				continue;
			}
			// Exact class comparison, so only JSONObject and JSONArray themselves are converted;
			// other values are added as parsed.
			if (value.getClass() == JSONObject.class) {
				result.add(getObject((JSONObject) value));
				continue;
			}
			if (value.getClass() == JSONArray.class) {
				result.add(getArray((JSONArray) value));
				continue;
			}
			result.add(value);
		}
		return result;
	}

	/**
	 * Recursively turns a json-simple object into a HashMap with string keys, using getArray for
	 * nested arrays; a null object gives an empty map.
	 */
	private Map<String, Object> getObject(JSONObject object) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (object != null) {
			
			for (Object key : object.keySet()) {
				Object value = object.get(key);

				if (value == null) {
					map.put(key.toString(), null);
					continue;
				}
				if (value.getClass() == JSONObject.class) {
					map.put(key.toString(),
							getObject((JSONObject) value));
					continue;
				}
				if (value.getClass() == JSONArray.class) {
					map.put(key.toString(), getArray((JSONArray) value));
					continue;
				}
				map.put(key.toString(), value);
			}

		}

		return map;
	}

}
