/*
 * Bare View subclass with only the context constructor, so it draws nothing of its own.
 */
package com.talrania.city;

import android.content.Context;
import android.view.View;

/**
 * 滚轮选择控件，监听器接口以它为参数
 */
public class WheelView extends View {
	public WheelView(Context context) {
		super(context);
	}
}
