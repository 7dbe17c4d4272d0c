/*
 * Runs the application form for becoming a deliverer of one of two kinds, chosen by two check
 * boxes that act as a pair. The form collects a name, an 18-digit ID number, a delivery range, a
 * car type from a popup, and up to nine ID-card photos picked in the local album. Car types are
 * loaded off the main thread when the screen opens: handler message 31 starts the load and message
 * 32 sorts the results into the two per-kind lists. Submission uploads the fields and photos as a
 * multipart post whose reply arrives in getResult. On success, message 27 reloads the deliverer's
 * info, and message 28 stores it and closes the screen.
 */
package com.eltevan.fruitsshop.mazai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.LocalAlbum;
import com.eltevan.fruitsshop.Log;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.searchCartypeList;
import com.eltevan.fruitsshop.api.cs.searchDeliverInfo;
import com.eltevan.fruitsshop.api.vo.carTypeItem;
import com.eltevan.fruitsshop.ctrl.FilterImageView;
import com.eltevan.fruitsshop.ctrl.LocalImageHelper;
import com.eltevan.fruitsshop.ctrl.PopMenu;
import com.eltevan.fruitsshop.utils.AlbumViewPager;
import com.eltevan.fruitsshop.utils.HttpMultipartPost;
import com.eltevan.fruitsshop.utils.IdcardUtils;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * getResult is the callback that HttpMultipartPost uses to hand back the server reply for the
 * submission started from the apply button.
 */
public class ActApplyMazai extends ActBase implements HttpMultipartPost.CalInterface{

    TextView tvCar, mCountView;

    /**
     * picContainer holds one thumbnail per entry of pictures, in the same order, with the
     * add-picture button kept as its last child.
     */
    private LinearLayout picContainer;
    private TextView picRemain;

    FilterImageView fiView;
    View editContainer, pagerContainer;
    AlbumViewPager viewpager;

    HorizontalScrollView scrollView;

    CheckBox cbMazai,cbMafu;
    RadioGroup rgDriver,rgXingche;

    ImageView ivApply,ivGoto,ivMazai,ivMafu;
    EditText etName,etIdCard,etCanFanwei;

    DisplayImageOptions options;

    LinearLayout llApply,llDesc,llDirver,llXingche;

    /**
     * Thumbnail side length and right margin in pixels, read from dimension resources in initView
     * and used for each thumbnail built in onActivityResult.
     */
    int size, padding;

    PopMenu pop;

    HttpMultipartPost httpmultipartpost = null;

    /**
     * The photos currently shown and submitted; index i here matches child i of picContainer and
     * entry i of files, and the removal code relies on that.
     */
    private List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();
    /**
     * Starts as the album helper's checked list; onActivityResult reassigns it to that list after
     * each confirmed album pick.
     */
    List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems(); //获得选中的图片
    searchDeliverInfo DeliverInfo;
    searchCartypeList CartypeList;

    /**
     * Car types split by setCarData: entries for the first kind go to mazaiCar and all others to
     * mafuCar; the popup and its click listener index into whichever list matches the checked box.
     */
    ArrayList<carTypeItem> mazaiCar = new ArrayList<carTypeItem>();
    ArrayList<carTypeItem> mafuCar = new ArrayList<carTypeItem>();

    int ii;

    /**
     * Server reply converted by getObject into plain maps and lists; the UI runnables in getResult
     * read "msg" from it.
     */
    protected Map<String, Object> responseData;
    /**
     * Domain code of the chosen car type, sent as "cartype"; "-1" means nothing has been chosen
     * yet and is restored whenever the kind changes.
     */
    String carType="-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_mazai);
        initTitle(true, false, getResources().getString(R.string.filed_my_mazai), this);

        tvLeft.setOnClickListener(ClickListener);

        // load the car types
        mHandler.sendEmptyMessage(31);
        // Message 31, queued just above, is handled only after onCreate returns, so the car-type
        // thread starts once these views exist.
        initView();

        // When the stored status equals "1002", the description panel shows first; the iv_goto
        // button switches to the form.
        if("1002".equals(AppFruitsShop.getInstance().srStatus)){
            llDesc.setVisibility(View.VISIBLE);
            llApply.setVisibility(View.GONE);
        }else{
            llDesc.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
        }

        // Starts with no selected photos so an earlier album selection does not carry over into
        // this form.
        files.clear();
        LocalImageHelper.getInstance().getCheckedItems().clear();
    }

    /**
     * Looks up the views and wires the shared click listener. The driver and driving-licence rows
     * start hidden because the form opens with the first kind checked.
     */
    private void initView() {
        cbMazai = (CheckBox) this.findViewById(R.id.cb_mazai);
        cbMafu = (CheckBox) this.findViewById(R.id.cb_mafu);

        rgDriver = (RadioGroup) this.findViewById(R.id.radioGroup);
        rgXingche = (RadioGroup) this.findViewById(R.id.rg_xingche);

        llApply = (LinearLayout) this.findViewById(R.id.ll_apply);
        llDesc = (LinearLayout) this.findViewById(R.id.ll_desc);
        ivGoto = (ImageView) this.findViewById(R.id.iv_goto);
        ivMazai = (ImageView) this.findViewById(R.id.iv_mazai);
        ivMafu = (ImageView) this.findViewById(R.id.iv_mafu);
        ivMafu.setVisibility(View.GONE);


        tvCar = (TextView) this.findViewById(R.id.tv_car);

        picRemain = (TextView) findViewById(R.id.post_pic_remain);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);

        editContainer = findViewById(R.id.post_edit_container);
        pagerContainer = findViewById(R.id.pagerview);

        picContainer = (LinearLayout) findViewById(R.id.post_pic_container);

        scrollView = (HorizontalScrollView) findViewById(R.id.post_scrollview);

        fiView = (FilterImageView) findViewById(R.id.post_add_pic);

        ivApply = (ImageView) findViewById(R.id.iv_apply);

        etName = (EditText) findViewById(R.id.et_name);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        etCanFanwei = (EditText) findViewById(R.id.et_can_fanwei);

        llDirver = (LinearLayout) findViewById(R.id.ll_dirver);
        llXingche = (LinearLayout) findViewById(R.id.ll_xingche);

        size = (int) getResources().getDimension(R.dimen.size_100);
        padding = (int) getResources().getDimension(R.dimen.padding_10);

        llDirver.setVisibility(View.GONE);
        llXingche.setVisibility(View.GONE);
        rgDriver.setVisibility(View.GONE);
        rgXingche.setVisibility(View.GONE);

        tvCar.setOnClickListener(ClickListener);
        ivGoto.setOnClickListener(ClickListener);
        fiView.setOnClickListener(ClickListener);
        ivApply.setOnClickListener(ClickListener);
        cbMazai.setOnClickListener(ClickListener);
        cbMafu.setOnClickListener(ClickListener);
    }

    /**
     * One listener for every clickable view, dispatched by view id; thumbnails built at runtime
     * have no matching id and reach the default branch.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Hides the keyboard and opens the album; request code 2 is the case handled in
                // onActivityResult.
                case R.id.post_add_pic:
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Intent albumIntent = new Intent(ActApplyMazai.this, LocalAlbum.class);
                    albumIntent.putExtra("type", "1");
                    startActivityForResult(albumIntent, 2);
                    break;
                case R.id.iv_goto:
                    llDesc.setVisibility(View.GONE);
                    llApply.setVisibility(View.VISIBLE);

                    break;
                // Switching kind clears the car choice, because the two kinds offer different car
                // lists; the empty text then makes the apply check ask for a car again.
                case R.id.cb_mazai:
                    actTitle.setText(getResources().getString(R.string.filed_my_mazai));
                    carType="-1";
                    tvCar.setText("");
                    cbMazai.setChecked(true);
                    cbMafu.setChecked(false);

                    llDirver.setVisibility(View.GONE);
                    llXingche.setVisibility(View.GONE);
                    rgDriver.setVisibility(View.GONE);
                    rgXingche.setVisibility(View.GONE);

                    ivMazai.setVisibility(View.VISIBLE);
                    ivMafu.setVisibility(View.GONE);
                    break;
                // Same reset as above for the second kind, which also reveals the driver and
                // driving-licence groups.
                case R.id.cb_mafu:
                    actTitle.setText(getResources().getString(R.string.filed_my_mafu));
                    tvCar.setText("");
                    carType="-1";

                    cbMazai.setChecked(false);
                    cbMafu.setChecked(true);

                    llDirver.setVisibility(View.VISIBLE);
                    llXingche.setVisibility(View.VISIBLE);

                    ivMazai.setVisibility(View.GONE);
                    ivMafu.setVisibility(View.VISIBLE);

                    rgDriver.setVisibility(View.VISIBLE);
                    rgXingche.setVisibility(View.VISIBLE);

                    break;
                // The popup lists the cars of the checked kind; popmenuItemClickListener uses the
                // same check to read the clicked item from the same list.
                case R.id.tv_car:
                    if(cbMazai.isChecked()){
                        pop = new PopMenu(ActApplyMazai.this,mazaiCar,tvCar);

                        pop.showAsDropDown(tvCar);
                        pop.setOnItemClickListener(popmenuItemClickListener);

                    }else{
                        pop = new PopMenu(ActApplyMazai.this, mafuCar,tvCar);
                        pop.showAsDropDown(tvCar);
                        pop.setOnItemClickListener(popmenuItemClickListener);

                    }
                    break;
                // Checks run in order and only the first failure is shown: name, ID present, ID
                // valid as 18 digits, range, at least one photo, car chosen.
                case R.id.iv_apply:

                    if(TextUtils.isEmpty(etName.getText().toString())){
                        Utils.ShowToast(getApplicationContext(), "请输入姓名");

                    }else if(TextUtils.isEmpty(etIdCard.getText().toString())){
                        Utils.ShowToast(getApplicationContext(), "输入的身份证号");

                    }else if(! IdcardUtils.validateIdCard18(etIdCard.getText().toString())){
                        Utils.ShowToast(getApplicationContext(), "输入的身份证号有误，请重新输入");

                    }else if(TextUtils.isEmpty(etCanFanwei.getText().toString())){
                        Utils.ShowToast(getApplicationContext(),"输入可配送范围");

                    }else if(pictures.size()<=0){
                        Utils.ShowToast(getApplicationContext(),"请选择身份证照片");

                    }else if(TextUtils.isEmpty(tvCar.getText().toString())){
                        Utils.ShowToast(getApplicationContext(),"请选择车型");

                    }else{
                        // Delivery type code sent to the server: "1000" for the first kind, "1001"
                        // for the second.
                        String type;
                        if(cbMazai.isChecked()){
                            type = "1000";
                        }else{
                            type = "1001";
                        }
                        InputMethodManager imms = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imms.hideSoftInputFromWindow(etName.getWindowToken(), 0);

                        // The upload sends each picture's default URL, taken in the order of
                        // pictures.
                        List<String> uploadFilePathList = new ArrayList<String>();

                        if (pictures.size() > 0) {
                            for (LocalImageHelper.LocalFile file : pictures) {
                                uploadFilePathList.add(file.getDefaultUrl());
                            }
                        }

                        // Request fields; customerid comes from the app-wide employee number and
                        // cartype from the popup choice.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("customerid", AppFruitsShop.getInstance().employeeno);
                        params.put("delivertype", type);
                        params.put("cartype",carType);
                        params.put("identifyid",etIdCard.getText().toString());
                        params.put("customer", etName.getText().toString());
                        params.put("address",etCanFanwei.getText().toString());

                        // The upload runs asynchronously via execute(); the result comes back
                        // through getResult because this activity is passed as the callback.
                        httpmultipartpost = new HttpMultipartPost(ActApplyMazai.this,
                                params, uploadFilePathList, 0, 100, ActApplyMazai.this);
                        httpmultipartpost.execute();



                    }

                    break;
                // Back control: if the photo pager is open it closes, otherwise the activity
                // finishes, matching onBackPressed.
                case R.id.tv_backup:
                    if (pagerContainer.getVisibility() != View.VISIBLE) {
                        finish();
                    } else {
                        hideViewPager();
                    }
                    break;
                default:
                    // A thumbnail was tapped: its child index is also its index in pictures and
                    // files, so all three drop the same entry. For example, with 3 photos, tapping
                    // the second removes index 1 and the counter reads "2/9".
                    if (v instanceof FilterImageView) {
                        if (pictures.size() > 0) {
                            for (int i = 0; i < picContainer.getChildCount(); i++) {
                                if (v == picContainer.getChildAt(i)) {
                                    picContainer.removeViewAt(i);
                                    pictures.remove(i);
                                    files.remove(i);
                                    // A place is free again: the add button, the counter and
                                    // the helper's size follow the remaining pictures.
                                    fiView.setVisibility(View.VISIBLE);
                                    picRemain.setText(new StringBuilder().append(pictures.size()).append("/").append(9).toString());
                                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                                }
                            }
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Stores the clicked car's domain code for submission and shows its name in the car field,
     * then closes the popup.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            if(cbMazai.isChecked()){
                carType = mazaiCar.get(position).getdomaincode();
                tvCar.setText(mazaiCar.get(position).getdomainname());

            }else{
                carType = mafuCar.get(position).getdomaincode();
                tvCar.setText(mafuCar.get(position).getdomainname());
            }
            pop.dismiss();
        }
    };

    /**
     * The system back key closes the photo pager first and leaves the screen only when the pager
     * is hidden.
     */
    @Override
    public void onBackPressed() {
        if (pagerContainer.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            hideViewPager();
        }
    }

    /**
     * Rebuilds the thumbnail row from the album helper's full checked list rather than appending,
     * so a repeat pick replaces what was shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:

                // Backing out of the album confirms nothing, so the shown pictures stay.
                if (!LocalImageHelper.getInstance().isResultOk())
                    break;
                // files now refers to the helper's checked list, which holds the whole selection
                // made in the album.
                files = LocalImageHelper.getInstance().getCheckedItems();

                // Removes every thumbnail but keeps the last child, the add button, before the row
                // is rebuilt.
                if (files.size() > 0 && picContainer.getChildCount() > 1) {
                    picContainer.removeViews(0, picContainer.getChildCount() - 1);

                }
                pictures.clear();

                if (LocalImageHelper.getInstance().isResultOk()) {
                    // Clears the helper's confirmation flag so the same result is not applied
                    // twice.
                    LocalImageHelper.getInstance().setResultOk(false);
                    //获取选中的图片

                    for (int i = 0; i < files.size(); i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                        params.rightMargin = padding;
                        FilterImageView imageView = new FilterImageView(this);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(files.get(i).getThumbnailUri(), new ImageViewAware(
                                        imageView), options, null,
                                null);
                        imageView.setOnClickListener(ClickListener);
                        pictures.add(files.get(i));

                        // The add button disappears at the nine-photo limit; for example, the
                        // ninth photo gives "9/9" with no add button.
                        if (pictures.size() == 9) {
                            fiView.setVisibility(View.GONE);
                        } else {
                            fiView.setVisibility(View.VISIBLE);
                        }

                        // Inserting at childCount - 1 places each thumbnail just before the add
                        // button, so the button stays last.
                        picContainer.addView(imageView, picContainer.getChildCount() - 1);
                        picRemain.setText(new StringBuilder().append(pictures.size()).append("/").append(9).toString());
                        LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                        String defaultUrl = files.get(i).getDefaultUrl();
                        Log.d("DynamicPost", "onActivityResult-->defaultUrl=" + defaultUrl);
                    }
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());

                    // The 50 ms delay lets the new thumbnails be laid out before the row scrolls
                    // to its right end.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_RIGHT);
                        }
                    }, 50);

                }
                break;

            default:

                break;
        }
    }

    /**
     * Opens the full-screen pager at a zero-based index over the current pictures; index 2 of 5
     * shows "3/5". It scales up from 90% around the centre while fading in over 200 ms.
     */
    private void showViewPager(int index) {
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(index);
        mCountView.setText(new StringBuilder().append(index + 1).append("/").append(pictures.size()).toString());
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(set);
    }

    /**
     * Reverse of showViewPager: returns to the edit view and plays a 200 ms shrink and fade-out on
     * the pager.
     */
    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        set.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(set);
    }

    /**
     * UI work here goes through runOnUiThread so toasts and view changes run on the main thread
     * whichever thread delivers the reply.
     */
    @Override
    public void getResult(String response) {
        if (!TextUtils.isEmpty(response)) {
            // Strips a callback(...) wrapper to bare JSON: callback({"success":"true","msg":"ok"})
            // becomes {"success":"true","msg":"ok"}. Every "(" and ")" is removed, including any
            // inside the message text.
            String body = response.replace("callback", "").replace("\r\n", "").replace("(", "").replace(")", "");
            // A reply that cannot be parsed gives null, which getObject turns into an empty map;
            // with no "success" key it falls to the generic failure toast.
            JSONObject json = (JSONObject) JSONValue.parse(body);
            this.responseData = getObject(json);
            if(responseData.get("success") != null){
                // Only the text "true" (any case) counts as success; a reply without it is
                // reported as a failed submission below.
                boolean success = new Boolean(responseData.get("success").toString());
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ShowToast(ActApplyMazai.this, responseData.get("msg").toString());
                            // Removes thumbnails from the front while any remain besides the add
                            // button, lowering the helper's count and dropping its first checked
                            // item once per removal.
                            if (pictures.size() > 0) {
                                for (int i = 0; i < pictures.size(); i++) {
                                    if (picContainer.getChildCount() - 1 != 0) {
                                        picContainer.removeView(picContainer.getChildAt(0));
                                        int size = LocalImageHelper.getInstance().getCurrentSize();
                                        LocalImageHelper.getInstance().setCurrentSize(size - 1);

                                        if (LocalImageHelper.getInstance().getCheckedItems().size() > 0) {
                                            LocalImageHelper.getInstance().getCheckedItems().remove(0);
                                        }
                                    }
                                }

                            }
                            // Resets the counter to "0/9"; message 27 then reloads the deliverer's
                            // info, which ends in setData closing this screen.
                            pictures.clear();
                            picRemain.setText(new StringBuilder().append(pictures.size()).append("/").append(9).toString());

                            // reload the deliver info
                            mHandler.sendEmptyMessage(27);

                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ShowToast(ActApplyMazai.this, responseData.get("msg").toString());
                        }
                    });

                }
            }else{
                // A reply without a "success" field counts as a failed submission.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.ShowToast(ActApplyMazai.this,"提交失败");
                    }
                });


            }


        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.ShowToast(ActApplyMazai.this, "提交失败");
                }
            });
        }
    }

    /**
     * Turns a json-simple array into a plain list: nested objects and arrays are converted
     * recursively, nulls stay as null entries so positions match, and other values are kept as
     * parsed. Only an exact JSONObject or JSONArray class is recursed into.
     */
    private List<Object> getArray(JSONArray array){
        List<Object> result = new ArrayList<Object>();
        for (Object value : array){
            if (value == null){
                result.add(null);
            }else if (value.getClass() == JSONObject.class){
                result.add(getObject((JSONObject)value));
            }else if (value.getClass() == JSONArray.class){
                result.add(getArray((JSONArray)value));
            }else{
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Same conversion for objects. A null object gives an empty map, never null.
     */
    private Map<String, Object> getObject(JSONObject object){
        Map<String, Object> map = new HashMap<String, Object>();
        if (object != null){
            for (Object key : object.keySet()){
                Object value = object.get(key);
                if (value == null){
                    map.put(key.toString(), null);
                }else if (value.getClass() == JSONObject.class){
                    map.put(key.toString(), getObject((JSONObject)value));
                }else if (value.getClass() == JSONArray.class){
                    map.put(key.toString(), getArray((JSONArray)value));
                }else{
                    map.put(key.toString(), value);
                }
            }
        }
        return map;
    }

    /**
     * Loads the car-type list off the main thread and reports back through mHandler.
     */
    private class ThreadGetCarType extends Thread {

        public ThreadGetCarType() {
        }
        public void run() {
            try {
                // Result is kept in CartypeList for setCarData, which runs on the main thread
                // after message 32.
                CartypeList = searchCartypeList.getInstance(85);

                // A null or empty list returns early, so message 32 is not sent and both car lists
                // stay empty; after a caught exception, execution continues and 32 is still sent.
                if(CartypeList == null){
                    return;
                }
                if(CartypeList.size() <=0 ){
                    return;
                }

            } catch (Exception ex) {
                mHandler.sendEmptyMessage(2);
                ex.printStackTrace();
            }finally {
                // Message 2 reaches the handler's default branch, which does nothing in this
                // class.
                mHandler.sendEmptyMessage(2);
                mHandler.sendEmptyMessage(2);
            }

            mHandler.sendEmptyMessage(32);
        }
    }

    /**
     * Loads the current deliverer record for the logged-in employee off the main thread; started
     * by message 27 after a successful submission or by 55.
     */
    private class ThreadGetData extends Thread {

        public ThreadGetData() {
        }
        public void run() {
            try {
                // Kept in DeliverInfo for setData, which reads it on the main thread.
                DeliverInfo = searchDeliverInfo.getInstance(65,AppFruitsShop.getInstance().employeeno);

                // A missing result or missing object returns before message 28, so setData does
                // not run and the screen stays open.
                if(DeliverInfo == null){
                    return;
                }
                if(DeliverInfo.getObject() == null){
                    return;
                }

            } catch (Exception ex) {
                mHandler.sendEmptyMessage(2);
                ex.printStackTrace();
            }finally {
                mHandler.sendEmptyMessage(2);
                mHandler.sendEmptyMessage(2);
            }

            // Reached only when the record loaded or an exception was caught; setData wraps its
            // own work in a try.
            mHandler.sendEmptyMessage(28);
        }
    }

    /**
     * Copies the deliverer's srid, status and type into preferences and the app singleton, then
     * closes the activity. The stored status is what onCreate compares with "1002" the next time
     * this screen opens.
     */
    private void setData() {
        try {
            Map<String, Object> obj = DeliverInfo.getmObject();

            if (obj != null) {
                AppFruitsShop.getInstance().setPrefString("user_srid", (String) obj.get("srid"));
                AppFruitsShop.getInstance().setPrefString("user_status", (String) obj.get("deliverstatus"));
                AppFruitsShop.getInstance().setPrefString("delivertype", (String) obj.get("delivertype"));

                AppFruitsShop.getInstance().srid = (String) obj.get("srid");
                AppFruitsShop.getInstance().srStatus = (String) obj.get("deliverstatus");
                AppFruitsShop.getInstance().delivertype =(String) obj.get("delivertype");

            }

            // Runs even when the object is null, so a successful reload always leaves this screen
            // unless an exception is thrown first.
            this.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Sorts the loaded car types by their cartype text: an exact match of "马仔" goes to mazaiCar
     * and everything else to mafuCar. The lists are appended to without being cleared first.
     */
    private void setCarData() {
        try {
            for(int i = 0;i < CartypeList.size(); i++){
                carTypeItem item = CartypeList.get(i);
                if("马仔".equals(item.getcartype())){
                    mazaiCar.add(item);
                }else{
                    mafuCar.add(item);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Created on the main thread without an explicit looper, so setCarData and setData run on the
     * UI thread. The worker threads only post message codes here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 31 starts the car-type load; 32 applies its result.
                case 31:
                    ThreadGetCarType getCarData = new ThreadGetCarType();
                    getCarData.start();

                    break;
                case 32:
                    setCarData();

                    break;
                // 27 and 55 both start the deliver-info reload; 28 applies it. Any other code,
                // including 2, is ignored.
                case 27:
                case 55:
                    ThreadGetData getData = new ThreadGetData();
                    getData.start();
                    break;

                case 28:
                    setData();
                    break;
                default:
                    break;
            }
        }
    };
}
