/*
 * Drives InfoActivity, Store_Lists and Info_WebActivity under Robolectric against the server that
 * Harness.setUp starts. It covers the article HTML put into the WebView, the favourite flow
 * through DBAdapter from saving to deleting, and the URL a web article loads.
 */
package com.talrania.view;

import static com.talrania.view.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.calvedor.db.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@Before
	public void before() throws Exception {
		setUp();
	}

	/**
	 * Builds InfoActivity with the extras a list row passes; type "" opens a plain article and
	 * "stores" one opened from favourites.
	 */
	private InfoActivity open(String cid, String type) {
		Bundle extras = new Bundle();
		extras.putString("cid", cid);
		extras.putString("tit", "标题<1>");
		extras.putString("time", "2016-01-10");
		extras.putString("sfrom", "发改委");
		extras.putString("num", "237");
		extras.putString("img", "null");
		extras.putString("type", type);
		return Robolectric.buildActivity(InfoActivity.class, new Intent().putExtras(extras)).setup().get();
	}

	/**
	 * The page is loaded after setup rather than during it, so this runs the looper until
	 * loadDataWithBaseURL has been called and returns the HTML passed to it.
	 */
	private static String page(InfoActivity info) throws InterruptedException {
		ShadowWebView web = shadowOf((WebView) info.findViewById(R.id.web));
		waitFor("the article", () -> web.getLastLoadDataWithBaseURL() != null);
		return web.getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void plainArticleShowsServerHtmlWithHeaderAndSource() throws Exception {
		String html = page(open("1903", ""));
		assertTrue(html, html.contains("<p>头条：医疗卫生设施（3）。</p>"));
		// The title's angle brackets come out as entities, so the title is HTML-escaped before it
		// goes into the page.
		assertTrue(html.contains("标题&lt;1&gt;"));
		assertTrue(html.contains("2016-01-10"));
		assertTrue(html.endsWith("来源： 发改委</div>"));
		// With type "stores" the page starts with the server's HTML, so no title header is put in
		// front of it.
		String stored = page(open("1903", "stores"));
		assertTrue(stored.startsWith("<p>头条"));
	}

	@Test
	public void favouriteIsSavedOnceListedOpenedAndDeleted() throws Exception {
		InfoActivity info = open("1903", "");
		click(info.findViewById(R.id.item_store));
		waitToast("收藏成功");
		// A second tap on the same article is refused with its own toast and, as the count below
		// shows, stores no second row.
		click(info.findViewById(R.id.item_store));
		waitToast("已收藏");
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		assertEquals(1, db.queryCid("1903"));

		Store_Lists store = Robolectric.buildActivity(Store_Lists.class).setup().get();
		ListView lv = (ListView) store.findViewById(R.id.lv1);
		waitFor("favourites", () -> items(lv) == 1);
		// items counted one entry after the header rows, so position 1 is the single saved
		// article; its like area is hidden in this list.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.zanrl_list).getVisibility());
		click(row.findViewById(R.id.ln_click));
		// Tapping the row finishes Store_Lists and starts InfoActivity, which next builds here.
		assertTrue(store.isFinishing());
		InfoActivity saved = next(InfoActivity.class);
		assertEquals(View.VISIBLE, saved.findViewById(R.id.item_delete).getVisibility());
		assertEquals(View.GONE, saved.findViewById(R.id.item_store).getVisibility());
		click(saved.findViewById(R.id.item_delete));
		waitToast("删除成功");
		assertTrue(saved.isFinishing());

		// Deleting finishes the article and starts a fresh Store_Lists, which with no rows shows
		// tv_store and hides the list.
		Store_Lists empty = next(Store_Lists.class);
		waitFor("no favourites", () -> empty.findViewById(R.id.tv_store).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.lv1).getVisibility());
		click(empty.findViewById(R.id.store_back));
		assertTrue(empty.isFinishing());
	}

	@Test
	public void deletingAnArticleThatIsNotSavedFails() throws Exception {
		// cid 1904 was never saved, so the delete reports failure.
		InfoActivity info = open("1904", "stores");
		click(info.findViewById(R.id.item_delete));
		waitToast("删除失败");
	}

	@Test
	public void webArticleLoadsTheContentPage() throws Exception {
		Info_WebActivity web = Robolectric.buildActivity(Info_WebActivity.class,
				new Intent().putExtra("cid", "1918")).setup().get();
		// The cid goes into the content_id query parameter of the page URL.
		assertEquals("http://www.charts-portal.example:8082/efmisweb/ppp/AndroidCms/QueryContent.do?content_id=1918",
				shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
		click(web.findViewById(R.id.item_back2));
		assertTrue(web.isFinishing());
	}
}
