/*
 * Mutable holder for the signed-in user's name, province text and token; the profile screen reads
 * it when the app reports a login.
 */
package com.talrania.util;

/**
 * 登录用户：姓名、省份和登录令牌
 */
public class User {
	private String uname;
	private String adres;
	private String tid;

	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getAdres() {
		return adres;
	}
	public void setAdres(String adres) {
		this.adres = adres;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
}
