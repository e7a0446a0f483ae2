/*
 * Shows one bar chart per list row, giving each BarData held by the ArrayAdapter to the chart in
 * that row's layout.
 */
package com.talrania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.talrania.view.R;

import java.util.List;

/**
 * 柱状图列表：每个 BarData 一行
 */
public class BarchartAdapter extends ArrayAdapter<BarData> {

	public BarchartAdapter(Context context, List<BarData> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers none to reuse; a reused row keeps its chart
		// and just receives the new data.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_barchart, null);
		}
		((BarChart) convertView.findViewById(R.id.barchart)).setData(getItem(position));
		return convertView;
	}
}
