/*
 * Text adapter giving a wheel its item count, item strings and maximum length.
 */
package com.talrania.city;

public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
