/*
 * Subclasses report a row type number and build or refill their own row view.
 */
package com.talrania.charttool;

import android.content.Context;
import android.view.View;

/**
 * 图表列表中的一行，由自身生成行视图
 */
public abstract class ChartItem {

	public abstract int getItemType();

	public abstract View getView(int position, View convertView, Context c);
}
