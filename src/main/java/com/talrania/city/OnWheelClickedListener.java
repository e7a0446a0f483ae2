/*
 * Callback for a tap on the item at itemIndex of a wheel.
 */
package com.talrania.city;

public interface OnWheelClickedListener {
	public void onItemClicked(WheelView wheel, int itemIndex);
}
