/*
 * Builds the server URLs used across the app and reads phone identifiers. Fixed endpoints are held
 * in constants. GetChars joins an endpoint name and a token without encoding, so
 * "statByReturnMode" and "abc" give ".../androidPPP/statByReturnMode.do?tokenid=abc".
 * getStringLoad puts the user name and password into a one-element JSON array with fixed year and
 * code fields, then percent-encodes the whole array as the paramjson query value. GetImei and
 * GetImsi ask TelephonyManager for the device and subscriber ids.
 */
package com.talrania.globle;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

public class Globle_interface {

	public static final String URL = "http://www.charts-portal.example:8082/efmisweb/ppp/AndroidCms/QueryPage.do";
	public static final String INFO = "http://www.charts-portal.example:8082/efmisweb/ppp/AndroidCms/QueryContent.do";

	/**
	 * 获取 Imei号
	 */
	public static String GetImei(Context act) {
		// Reading these ids needs the phone-state permission, and they may be null on devices
		// without telephony.
		TelephonyManager mTm = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTm.getDeviceId();
		return imei;
	}

	/**
	 * 获取 imsi号
	 */
	public static String GetImsi(Context act) {
		TelephonyManager mTm = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = mTm.getSubscriberId();
		return imsi;
	}
	/**
	 * 登陆接口
	 */
	public static String getStringLoad(String uname, String psd) {
		// 用户名和密码按 JSON 转义，整段参数再按 URL 编码，引号、& 等字符原样到达服务器
		String json = "[{\"usercode\":"
				+ JSONObject.quote(uname) + ", \"year\": \"2016\", "
				+ "\"validatecode\":\"1856\",\"k\":\"1856\",\"standingstr\":"
				+ JSONObject.quote(psd) + "}]";
		String url="http://www.charts-portal.example:8082/portal/login/loginId.rcp?method=portallogin&paramjson=" + Uri.encode(json);
		return url;
		
	}
	/**
	 * 环形图接口
	 */
	public static String GetChars(String item,String tid){
		String s="http://www.charts-portal.example:8082/efmisweb/ppp/androidPPP/"+item+".do?tokenid="+tid;
		return s;
		
	}

	/**
	 * Ends with "tokenid=", so callers append the token directly.
	 */
	public static String GETUSERS = "http://www.charts-portal.example:8082/efmisweb/ppp/AndroidCms/getUserInfo.do?tokenid=";
	public static String UPLOAD = "http://www.charts-portal.example:8082/efmisweb/ppp/AndroidCms/submitTopic.do";
	public static String MYTALK = "http://www.charts-portal.example:8082/efmisweb/ppp/AndroidCms/getUserTopicList.do";
}
