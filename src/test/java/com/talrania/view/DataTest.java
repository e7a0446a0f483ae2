/*
 * Checks the data layer without screens: JasonTool parsing of article, topic and statistics JSON,
 * DBAdapter favourite storage, Store_Lists.removemore deduplication, and MyGet requests to the
 * server Harness.setUp starts.
 */
package com.talrania.view;

import static org.junit.Assert.*;

import com.calvedor.db.DBAdapter;
import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.tool.JasonTool;
import com.talrania.util.ItemCharts;
import com.talrania.util.ItemInfo;
import com.talrania.util.ItemStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	private JasonTool jason = new JasonTool();

	@Test
	public void jasonToolReadsArticlesTopicsAndStats() {
		// VIEWS is a JSON number, yet getNum returns the string "12".
		List<ItemInfo> articles = jason.Jiexiq("{\"data\":[{\"CONTENT_ID\":\"7\",\"RELEASE_DATE\":\"2016-01-10\","
				+ "\"TITLE\":\"t\",\"TYPE_IMG\":\"null\",\"ORIGIN\":\"o\",\"VIEWS\":12}]}");
		assertEquals(1, articles.size());
		assertEquals("7", articles.get(0).getCid());
		assertEquals("o", articles.get(0).getSfrom());
		assertEquals("12", articles.get(0).getNum());
		List<ItemInfo> topics = jason.JiexiMytalk("{\"data\":[{\"DATAKEY\":\"1\",\"CREATE_TIME\":\"c\","
				+ "\"TITLE\":\"t\",\"DESCRIPTION\":\"d\"}]}");
		assertEquals("d", topics.get(0).getTvinfo());
		List<ItemCharts> stats = jason.jiexiChart("{\"stat\":[{\"NAME\":\"n\",\"COUNTS\":2,\"MONEYS\":300}]}");
		assertEquals("n", stats.get(0).getPietv());
		assertEquals(2, stats.get(0).getCounts());
		assertEquals(300, stats.get(0).getMoney());
	}

	@Test
	public void malformedBodiesGiveEmptyLists() {
		// An empty body, a data value that is not an array and a non-numeric COUNTS each yield an
		// empty list rather than an exception; one bad item empties the whole result.
		assertTrue(jason.Jiexiq("").isEmpty());
		assertTrue(jason.JiexiMytalk("{\"data\":5}").isEmpty());
		assertTrue(jason.jiexiChart("{\"stat\":[{\"NAME\":\"n\",\"COUNTS\":\"many\",\"MONEYS\":1}]}").isEmpty());
	}

	@Test
	public void dbAdapterSavesCountsListsAndDeletesFavourites() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		// An empty table gives null, not an empty array.
		assertNull(db.queryAllData());
		ItemStore a = new ItemStore();
		// The apostrophe in the cid checks that insert, queryCid and deleteOne quote the value.
		a.setCid("it's 1");
		a.setTit("t");
		assertTrue(db.insert(a) > 0);
		assertEquals(1, db.queryCid("it's 1"));
		assertEquals(0, db.queryCid("2"));
		assertEquals("t", db.queryAllData()[0].tit);
		// deleteOne returns the number of rows removed, here 1.
		assertEquals(1, db.deleteOne("it's 1"));
		assertNull(db.queryAllData());
	}

	@Test
	public void storeListDropsRepeatsByCid() {
		ItemStore a = new ItemStore(), b = new ItemStore(), c = new ItemStore();
		a.cid = "1";
		b.cid = "2";
		c.cid = "1";
		// The later c with cid "1" is dropped while first occurrences keep their order; the
		// comparison uses the same objects.
		assertEquals(Arrays.asList(a, b), Store_Lists.removemore(Arrays.asList(a, b, c)));
	}

	@Test
	public void myGetSendsRawJsonLoginAndFormDataIntactAndFailsEmpty() throws Exception {
		// MyGet needs the server that setUp starts.
		Harness.setUp();
		MyGet get = new MyGet();
		// Login answers are JSON strings: an unknown user and a wrong password each get their own
		// quoted code, and a good login gets a quoted 32-digit hex token.
		assertEquals("\"11010000\"", get.sendPost(Globle_interface.getStringLoad("nobody", "x"), ""));
		assertEquals("\"11010003\"", get.sendPost(Globle_interface.getStringLoad("zhangming", "x"), ""));
		String tid = get.sendPost(Globle_interface.getStringLoad("zhangming", "123456"), "").replace("\"", "");
		assertTrue(tid.matches("[0-9a-f]{32}"));
		// A password containing & and a quote must still log in, so it reaches the server
		// unbroken.
		assertTrue(get.sendPost(Globle_interface.getStringLoad("zhaolei", "abc&\"123"), "").matches("\"[0-9a-f]{32}\""));
		java.util.Map<String, String> form = new java.util.HashMap<String, String>();
		form.put("title", "污水 & 处理?");
		form.put("detail", "100% 完成");
		// Values with &, ? and % must survive the form encoding; reading the topics back through
		// MYTALK shows they arrive unchanged.
		assertEquals("{\"result\":\"success\"}", get.submitPostData(Globle_interface.UPLOAD + "?tokenid=" + tid, form, "utf-8"));
		String mine = get.sendPost(Globle_interface.MYTALK + "?tokenid=" + tid + "&cp=1&ps=10", "");
		assertEquals("污水 & 处理?", jason.JiexiMytalk(mine).get(0).getTit());
		assertEquals("100% 完成", jason.JiexiMytalk(mine).get(0).getTvinfo());
		// A port with nothing listening gives an empty string, not an exception.
		assertEquals("", get.sendPost("http://127.0.0.1:1/none", ""));
	}
}
