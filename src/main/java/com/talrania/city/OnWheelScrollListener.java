/*
 * Callbacks for the start and end of a wheel's scrolling.
 */
package com.talrania.city;

public interface OnWheelScrollListener {
	public void onScrollingStarted(WheelView view);

	public void onScrollingFinished(WheelView view);
}
