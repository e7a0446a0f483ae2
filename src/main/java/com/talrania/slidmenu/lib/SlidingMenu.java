/*
 * Plain RelativeLayout subclass with only the context constructor and no added behavior.
 */
package com.talrania.slidmenu.lib;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单，SlidingActivityBase 以它为返回类型
 */
public class SlidingMenu extends RelativeLayout {
	public SlidingMenu(Context context) {
		super(context);
	}
}
