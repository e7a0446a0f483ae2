/*
 * Mutable bean whose fields carry what list rows need, with each adapter reading only its own
 * subset: titles and summaries for topics and finds, and name, address, time and answer for
 * replies.
 */
package com.talrania.util;

/**
 * 列表条目：文章、话题、回复和发现页的数据
 */
public class ItemInfo {
	private String id;
	private String cid;
	/**
	 * Shown as the side text by Myadapter_mytalk and as the reply time by
	 * Myadapter_talk_info_list.
	 */
	private String time;
	private String tit;
	private String img;
	private String from;
	private String sfrom;
	/**
	 * Kept as a string; Myadapter_talk appends its suffix to it without parsing.
	 */
	private String num;
	private String tvinfo;
	private String name;
	private String address;
	private String answer;
	/**
	 * Shown in the sheng view of Myadapter_find2.
	 */
	private String fd1;
	/**
	 * Drawable resource id passed straight to setImageResource by the find adapters, unlike img,
	 * which holds a string.
	 */
	private int imgid;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTit() {
		return tit;
	}
	public void setTit(String tit) {
		this.tit = tit;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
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
	public String getTvinfo() {
		return tvinfo;
	}
	public void setTvinfo(String tvinfo) {
		this.tvinfo = tvinfo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getFd1() {
		return fd1;
	}
	public void setFd1(String fd1) {
		this.fd1 = fd1;
	}
	public int getImgid() {
		return imgid;
	}
	public void setImgid(int imgid) {
		this.imgid = imgid;
	}
}
