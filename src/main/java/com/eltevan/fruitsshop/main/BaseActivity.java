package com.eltevan.fruitsshop.main;

import android.support.v4.app.FragmentActivity;

/**
 * 主界面基类, 各页签为support Fragment
 */
public class BaseActivity extends FragmentActivity {
}
