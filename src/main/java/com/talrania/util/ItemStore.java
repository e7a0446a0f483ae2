/*
 * Public fields mirror a stored row; equals and hashCode look only at cid, so sets and contains
 * checks collapse records that share it.
 */
package com.talrania.util;

/**
 * 收藏的文章，一条对应数据库中的一行；同一 cid 视为同一篇
 */
public class ItemStore {
	public int ID;
	public String tit;
	public String time;
	public String img;
	public String cid;
	public String sfrom;
	public String num;

	public String getTit() {
		return tit;
	}
	public void setTit(String tit) {
		this.tit = tit;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getSfrom() {
		return sfrom;
	}
	public void setSfrom(String sfrom) {
		this.sfrom = sfrom;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}

	@Override
	public boolean equals(Object o) {
		// String.valueOf turns a null cid into "null", so two records with null cid are equal and
		// no NullPointerException arises; ID, title and the other fields are ignored.
		return o instanceof ItemStore && String.valueOf(cid).equals(String.valueOf(((ItemStore) o).cid));
	}

	@Override
	public int hashCode() {
		return String.valueOf(cid).hashCode();
	}
}
