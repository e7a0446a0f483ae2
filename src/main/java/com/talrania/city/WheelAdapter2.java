package com.talrania.city;

public interface WheelAdapter2 {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
