/*
 * Stand-in for MPAndroidChart (2.x API), which no registry serves: only the members that the app
 * calls. Charts keep their data and draw one bar or slice per entry.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
