/*
 * Holds two shared static lists, one of BaseActivity instances and one of Views.
 */
package com.talrania.viewutil;

import android.view.View;

import java.util.ArrayList;

/**
 * activity管理类
 * */
public class MyActivityManager {
	public static ArrayList<BaseActivity> activityStack = new ArrayList<BaseActivity>();
	public static ArrayList<View> activityofHomeStack = new ArrayList<View>();

}
