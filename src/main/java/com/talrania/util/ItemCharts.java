/*
 * Holds one chart entry: a label and two integer totals. JasonTool.jiexiChart fills pietv, counts
 * and money; name and pietvsize are not set there.
 */
package com.talrania.util;

public class ItemCharts {
	private int counts;
	private int money;
	private String name;
	private String pietv;
	private int pietvsize;
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}

	public int getPietvsize() {
		return pietvsize;
	}
	public void setPietvsize(int pietvsize) {
		this.pietvsize = pietvsize;
	}
	public String getPietv() {
		return pietv;
	}
	public void setPietv(String pietv) {
		this.pietv = pietv;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
