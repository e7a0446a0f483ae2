package com.talrania.viewutil;

import android.app.Activity;

/**
 * 界面基类，MyActivityManager.activityStack 保存它的实例
 */
public class BaseActivity extends Activity {
}
