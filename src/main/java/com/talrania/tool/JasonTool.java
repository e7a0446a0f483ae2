/*
 * Turns JSON response text into lists of items for list rows and charts. Each method parses the
 * top-level object and reads one named member as text. It then parses that text as an array and
 * copies fixed keys of each entry onto setters of a fresh item.
 */
package com.talrania.tool;

import com.talrania.util.ItemCharts;
import com.talrania.util.ItemInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JasonTool {
	/**
	 * Builds news-style items from the "data" array; CONTENT_ID fills both id and cid, and ORIGIN
	 * fills both from and sfrom.
	 */
	public ArrayList<ItemInfo> Jiexiq(String json) {
		ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);// 将String转换为json对象
			String data = jsonObject.getString("data");

			JSONArray jsonArray = new JSONArray(data);// 直接转换json数组
			for (int j = 0; j < jsonArray.length(); j++) {
				ItemInfo item = new ItemInfo();
				JSONObject newsInfo = jsonArray.getJSONObject(j);
				item.setId(newsInfo.getString("CONTENT_ID"));
				item.setCid(newsInfo.getString("CONTENT_ID"));
				item.setTime(newsInfo.getString("RELEASE_DATE"));
				item.setTit(newsInfo.getString("TITLE"));
				item.setImg(newsInfo.getString("TYPE_IMG"));
				item.setFrom(newsInfo.getString("ORIGIN"));
				item.setSfrom(newsInfo.getString("ORIGIN"));
				item.setNum(newsInfo.getString("VIEWS"));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same shape as Jiexiq but maps DATAKEY, CREATE_TIME, TITLE and DESCRIPTION, leaving cid, img
	 * and the source fields unset.
	 */
	public ArrayList<ItemInfo> JiexiMytalk(String json) {
		ArrayList<ItemInfo> list = new ArrayList<ItemInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);// 将String转换为json对象
			String data = jsonObject.getString("data");

			JSONArray jsonArray = new JSONArray(data);// 直接转换json数组
			for (int j = 0; j < jsonArray.length(); j++) {
				ItemInfo item = new ItemInfo();
				JSONObject newsInfo = jsonArray.getJSONObject(j);
				item.setId(newsInfo.getString("DATAKEY"));
				item.setTime(newsInfo.getString("CREATE_TIME"));
				item.setTit(newsInfo.getString("TITLE"));
				item.setTvinfo(newsInfo.getString("DESCRIPTION"));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the "stat" member rather than "data"; NAME goes to pietv, and COUNTS and MONEYS are
	 * read as integers, so a value that cannot be read as an integer throws and stops the loop
	 * just like a missing key.
	 */
	public ArrayList<ItemCharts> jiexiChart(String json) {
		ArrayList<ItemCharts> list = new ArrayList<ItemCharts>();
		try {
			JSONObject jsonObject = new JSONObject(json);// 将String转换为json对象
			String data = jsonObject.getString("stat");

			JSONArray jsonArray = new JSONArray(data);// 直接转换json数组
			for (int j = 0; j < jsonArray.length(); j++) {
				ItemCharts item = new ItemCharts();

				JSONObject newsInfo = jsonArray.getJSONObject(j);
				item.setPietv(newsInfo.getString("NAME"));
				item.setCounts(newsInfo.getInt("COUNTS"));
				item.setMoney(newsInfo.getInt("MONEYS"));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
