/*
 * Stand-in for MPAndroidChart (2.x API), which no registry serves: only the members that the app
 * calls. Charts keep their data and draw one bar or slice per entry.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
