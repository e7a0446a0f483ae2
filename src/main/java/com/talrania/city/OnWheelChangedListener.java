/*
 * Callback for a wheel whose value changes from oldValue to newValue.
 */
package com.talrania.city;

public interface OnWheelChangedListener {
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
