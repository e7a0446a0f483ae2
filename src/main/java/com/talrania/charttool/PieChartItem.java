/*
 * Pie chart row that puts one PieData into its chart and picks its caption from the title list by
 * the row position.
 */
package com.talrania.charttool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.talrania.util.ItemCharts;
import com.talrania.view.R;

import java.util.ArrayList;

/**
 * 饼图行：标题取该行位置对应的统计名称
 */
public class PieChartItem extends ChartItem {
	private PieData data;
	private ArrayList<String> tits;

	public PieChartItem(PieData data, Context c, ArrayList<ItemCharts> listcharts, ArrayList<String> tits) {
		this.data = data;
		this.tits = tits;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, Context c) {
		// tits must hold an entry for every position this item is drawn at, or get throws
		// IndexOutOfBoundsException; a reused view is only refilled, not rebuilt.
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(R.layout.list_item_piechart, null);
		}
		((TextView) convertView.findViewById(R.id.pie_tv)).setText(tits.get(position));
		((PieChart) convertView.findViewById(R.id.chart)).setData(data);
		return convertView;
	}
}
