/*
 * Two-step form for adding a bank card. The first panel takes the holder name, a bank chosen from
 * a fetched list and the card number. The second panel asks the user to type their id number
 * again, and it must equal AppFruitsShop's identifyid before anything is submitted. onCreate sends
 * message 27, whose thread fetches the bank list and posts 28 so setListData fills the dialog's
 * choices. A matching id sends 31, whose thread submits the card and posts 32 so setAdd can report
 * the result. Messages 1 and 2 show and hide the loading dialog around both requests.
 */
package com.eltevan.fruitsshop.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.addSrBank;
import com.eltevan.fruitsshop.api.cs.searchBanknameList;
import com.eltevan.fruitsshop.ctrl.DialogList;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.Map;

public class ActAddBank extends ActBase {
    LinearLayout llIdcard;
    LinearLayout llBankInfo;

    TextView tvBank;
    TextView tvIdCardNo;
    EditText etUserName;
    EditText etBankNo;
    EditText etIdcardNo;

    /**
     * Bank names in the same order as BanknameList, so a dialog index is also a BanknameList
     * index.
     */
    String[] array;

    /**
     * Stays -1 until a bank is chosen. Validation blocks on it, and ThreadAddBank uses it to pick
     * the bank name.
     */
    int currentIndex = -1;

    searchBanknameList BanknameList;
    addSrBank SrBank;

    ImageView ivApply;
    ImageView ivNext;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cases that return skip the validation below. Cases that break (iv_tx_apply and
            // tv_backup) fall through to it.
            switch (v.getId()) {
                case R.id.tv_sel_bank:
                    new DialogList.Builder(ActAddBank.this)
                            .setTitle("")
                            .setSingleChoiceItems(
                                    array, -1,
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            tvBank.setText(BanknameList.get(which).getdomainname());
                                            currentIndex = which;
                                        }
                                    }).show();
                    return;
                case R.id.iv_tx_apply:
                    break;
                case R.id.iv_next:
                    // Compares the typed id number to the stored one as an exact string.
                    // TextUtils.equals accepts null on either side.
                    if (TextUtils.equals(etIdcardNo.getText().toString(), AppFruitsShop.getInstance().identifyid)) {
                        mHandler.sendEmptyMessage(31);
                    } else {
                        Utils.ShowToast(getApplicationContext(), "跟预留的身份证号不一致，请重新输入");
                    }
                    return;
                case R.id.tv_backup:
                    if (llIdcard.getVisibility() == View.VISIBLE) {
                        llBankInfo.setVisibility(View.VISIBLE);
                        llIdcard.setVisibility(View.GONE);
                        initTitle(true, false, "添加银行卡", ActAddBank.this);
                    } else {
                        finish();
                    }
                    break;
                default:
                    return;
            }
            // validate the bank info before moving on to the id card step
            if (TextUtils.isEmpty(etUserName.getText().toString())) {
                Utils.ShowToast(getApplicationContext(), "请输入开户人姓名");
            } else if (currentIndex == -1) {
                Utils.ShowToast(getApplicationContext(), "请选择开户银行");
            } else if (TextUtils.isEmpty(etBankNo.getText().toString())) {
                Utils.ShowToast(getApplicationContext(), "请输入银行卡卡号");
            } else {
                // Only when all three bank fields pass does the form switch to the id card panel
                // and its title.
                initTitle(true, false, "验证身份证", ActAddBank.this);
                llBankInfo.setVisibility(View.GONE);
                llIdcard.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_bank);
        initTitle(true, false, "添加银行卡", this);
        initView();

        // Starts the bank list fetch as soon as the views are ready.
        mHandler.sendEmptyMessage(27);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showLoading(ActAddBank.this, "");
                    break;
                case 2:
                    hideLoading();
                    break;
                case 27:
                    ThreadGetData get = new ThreadGetData();
                    get.start();
                    break;
                case 28:
                    setListData();
                    break;
                case 31:
                    ThreadAddBank add = new ThreadAddBank();
                    add.start();
                    break;
                case 32:
                    setAdd();
                    break;
            }
        }
    };

    private void initView() {
        llIdcard = (LinearLayout) findViewById(R.id.ll_idcard);
        llBankInfo = (LinearLayout) findViewById(R.id.ll_bank_info);

        tvBank = (TextView) findViewById(R.id.tv_sel_bank);
        tvIdCardNo = (TextView) findViewById(R.id.tv_idcard_no);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etBankNo = (EditText) findViewById(R.id.et_bank_no);
        etIdcardNo = (EditText) findViewById(R.id.et_idcard_no);

        String temp = AppFruitsShop.getInstance().identifyid;
        if (!TextUtils.isEmpty(temp)) {
            // Masks the stored id number, keeping the first and last four characters. An
            // 18-character id shows 4 characters, 10 asterisks and 4 characters. A value shorter
            // than 4 makes substring throw, and up to 8 characters produces no asterisks.
            String left = temp.substring(0, 4);
            String right = temp.substring(temp.length() - 4, temp.length());

            int count = temp.length() - 8;
            String tt = "";
            for (int i = 0; i < count; i++) {
                tt += "*";
            }
            tvIdCardNo.setText(left + tt + right);
        }

        ivApply = (ImageView) findViewById(R.id.iv_tx_apply);
        ivNext = (ImageView) findViewById(R.id.iv_next);

        tvBank.setOnClickListener(clickListener);
        ivApply.setOnClickListener(clickListener);
        ivNext.setOnClickListener(clickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the id card panel returns to the bank panel instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // 获取返回按钮事件
                if (llIdcard.getVisibility() == View.VISIBLE) {
                    llBankInfo.setVisibility(View.VISIBLE);
                    llIdcard.setVisibility(View.GONE);
                } else {
                    finish();
                }
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    private class ThreadGetData extends Thread {
        public ThreadGetData() {
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            try {
                BanknameList = searchBanknameList.getInstance(115, AppFruitsShop.getInstance().srid);
                // A null or empty list posts only message 2, so array is never filled and no
                // message 28 follows.
                if (BanknameList == null || BanknameList.size() <= 0) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }

            } catch (Exception ex) {
                mHandler.sendEmptyMessage(2);
                ex.printStackTrace();
                return;
            } finally {
                mHandler.sendEmptyMessage(2);
            }
            mHandler.sendEmptyMessage(28);
        }
    }

    private class ThreadAddBank extends Thread {
        public ThreadAddBank() {
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            try {
                // Reads the EditText contents from this worker thread. The bank name comes from
                // the validated currentIndex, and the typed id number is not among the values
                // sent.
                SrBank = addSrBank.getInstance(116,
                        AppFruitsShop.getInstance().srid, BanknameList
                                .get(currentIndex).getdomainname(), etUserName
                                .getText().toString(), etBankNo.getText()
                                .toString());
                if (SrBank.getObject() == null) {
                    mHandler.sendEmptyMessage(2);
                    return;
                }

            } catch (Exception ex) {
                mHandler.sendEmptyMessage(2);
                ex.printStackTrace();
                return;
            } finally {
                mHandler.sendEmptyMessage(2);
            }
            mHandler.sendEmptyMessage(32);
        }
    }

    private void setAdd() {
        // Called through the handler after a successful request. The server's "msg" is always
        // shown, and the screen closes only when "success" equals the string "true".
        final Map<String, Object> obj = SrBank.getObject();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.ShowToast(getApplicationContext(), (String) obj.get("msg"));
            }
        });
        if (obj.get("success").equals("true")) {
            finish();
        }
    }

    private void setListData() {
        // Builds the dialog's choices in list order, so a chosen index maps back to the same
        // BanknameList entry.
        array = new String[BanknameList.size()];
        for (int i = 0; i < BanknameList.size(); i++) {
            array[i] = BanknameList.get(i).getdomainname();
        }
    }

    private void loadData(String url) {
        // Ignores its argument and restarts the bank list fetch through message 27.
        mHandler.sendEmptyMessage(27);
    }
}
