/*
 * Data holder for one pie slice: a name, the value PieChartView sizes slices by, and a second
 * value that PieChartView does not read.
 */
package com.talrania.peichartool;

/**
 * 饼图的一块：名称和数值（itemValue2 为第二个图的数值）
 */
public class PieItemBean {
	private String itemType;
	private float itemValue;
	private float itemValue2;

	/**
	 * Leaves the name null and both values at 0.
	 */
	public PieItemBean() {
	}

	public PieItemBean(String itemType, float itemValue) {
		this.itemType = itemType;
		this.itemValue = itemValue;
	}

	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public float getItemValue() {
		return itemValue;
	}
	public void setItemValue(float itemValue) {
		this.itemValue = itemValue;
	}
	public float getItemValue2() {
		return itemValue2;
	}
	public void setItemValue2(float itemValue2) {
		this.itemValue2 = itemValue2;
	}
}
