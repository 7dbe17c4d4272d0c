package com.eltevan.fruitsshop.ctrl;

/**
 * 进度对话框(同加载框)
 */
public class CustomProgressDialog extends LoadingFragment {
}
