package com.talrania.tool;

import com.talrania.util.ItemCharts;
import com.talrania.util.ItemInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JasonTool {
	/**
	 * Never returns null: on any parse failure the exception is printed and the partial or empty
	 * list is returned.
	 */
	public ArrayList<ItemInfo> Jiexiq(String newsCategoryman) {
		ArrayList<ItemInfo> ee = new ArrayList<ItemInfo>();
		try {
			JSONObject userJson1 = new JSONObject(newsCategoryman);// 将String转换为json对象
			// The "data" field must hold a JSON array encoded as text; any missing key or bad
			// element aborts the loop, leaving only the items parsed so far.
			String data = userJson1.getString("data");

			JSONArray jsonObjects1 = new JSONArray(data);// 直接转换json数组
			for (int j = 0; j < jsonObjects1.length(); j++) {
				ItemInfo bii = new ItemInfo();
				JSONObject newsInfo = jsonObjects1.getJSONObject(j);
				// Id and cid both come from CONTENT_ID, and from and sfrom both come from ORIGIN.
				bii.setId(newsInfo.getString("CONTENT_ID"));
				bii.setCid(newsInfo.getString("CONTENT_ID"));
				bii.setTime(newsInfo.getString("RELEASE_DATE"));
				bii.setTit(newsInfo.getString("TITLE"));
				bii.setImg(newsInfo.getString("TYPE_IMG"));
				bii.setFrom(newsInfo.getString("ORIGIN"));
				bii.setSfrom(newsInfo.getString("ORIGIN"));
				// VIEWS is read as a string, so a numeric value is kept as its text.
				bii.setNum(newsInfo.getString("VIEWS"));
				ee.add(bii);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ee;
	}

	/**
	 * Same contract as Jiexiq, but reads DATAKEY, CREATE_TIME, TITLE and DESCRIPTION per element.
	 */
	public ArrayList<ItemInfo> JiexiMytalk(String newsCategoryman) {
		ArrayList<ItemInfo> ee = new ArrayList<ItemInfo>();
		try {
			JSONObject userJson1 = new JSONObject(newsCategoryman);// 将String转换为json对象
			String data = userJson1.getString("data");

			JSONArray jsonObjects1 = new JSONArray(data);// 直接转换json数组
			for (int j = 0; j < jsonObjects1.length(); j++) {
				ItemInfo bii = new ItemInfo();
				JSONObject newsInfo = jsonObjects1.getJSONObject(j);
				bii.setId(newsInfo.getString("DATAKEY"));
				bii.setTime(newsInfo.getString("CREATE_TIME"));
				bii.setTit(newsInfo.getString("TITLE"));
				bii.setTvinfo(newsInfo.getString("DESCRIPTION"));
				ee.add(bii);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ee;
	}

	/**
	 * Reads the "stat" array instead of "data"; COUNTS and MONEYS must be integers, or parsing
	 * stops at that element.
	 */
	public ArrayList<ItemCharts> jiexiChart(String newsCategoryman) {
		ArrayList<ItemCharts> ee = new ArrayList<ItemCharts>();
		try {
			JSONObject userJson1 = new JSONObject(newsCategoryman);// 将String转换为json对象
			String data = userJson1.getString("stat");

			JSONArray jsonObjects1 = new JSONArray(data);// 直接转换json数组
			for (int j = 0; j < jsonObjects1.length(); j++) {
				ItemCharts bii = new ItemCharts();

				JSONObject newsInfo = jsonObjects1.getJSONObject(j);
				bii.setPietv(newsInfo.getString("NAME"));
				bii.setCounts(newsInfo.getInt("COUNTS"));
				bii.setMoney(newsInfo.getInt("MONEYS"));
				ee.add(bii);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ee;
	}
}
