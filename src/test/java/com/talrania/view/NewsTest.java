/*
 * Runs the home tab TopMain_tab from the launcher. It covers the splash hand-off, headline and
 * channel lists with paging, pull-to-refresh and opening articles, and the channel buttons kept in
 * step with the pager. It also covers the like animation, the no-network toast, and the footbar
 * with its double back press to exit. tasks and volleyThreads show how many requests a step
 * starts.
 */
package com.talrania.view;

import static com.talrania.view.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Set by startHome; each test that reads it calls startHome first.
	 */
	private TopMain_tab home;

	@Before
	public void before() throws Exception {
		setUp();
	}

	private Main_tab startHome() {
		Main_tab main = start();
		home = (TopMain_tab) main.getLocalActivityManager().getActivity("one");
		return main;
	}

	/**
	 * Counts live Volley dispatcher threads; a started RequestQueue runs its own, so an unchanged
	 * count shows a refresh reused the queue.
	 */
	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	@Test
	public void splashOpensTheTabsOnceAndStops() {
		Splash_normal splash = Robolectric.buildActivity(Splash_normal.class).setup().get();
		// Three seconds of looper time are enough for the splash to start Main_tab.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Main_tab.class.getName(), nextIntent().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// No message 1 is left on the handler hd, so the tabs are not started a second time.
		assertFalse(ReflectionHelpers.<Handler>getField(splash, "hd").hasMessages(1));
	}

	@Test
	public void startShowsHeadlinesThatRefreshAndOpenTheirArticle() throws Exception {
		startHome();
		assertEquals(1, TopMain_tab.netWorkstate);
		ListView lv = page(home, R.id.mViewPager, 0, R.id.lv);
		waitFor("headlines", () -> items(lv) == 5);
		// Load more starts one AsyncTask; while it is held back the list still has 5 items, and it
		// reaches 7 only after the task runs and the looper delivers the result.
		assertEquals(1, tasks(() -> {
			loadMore(lv);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}));
		assertEquals(5, items(lv));
		waitFor("more headlines", () -> items(lv) == 7);
		Object first = lv.getAdapter();
		pull(lv, 400);
		// Pulling down 400 pixels refreshes: a new adapter with only the first 5 again.
		waitFor("headlines again", () -> lv.getAdapter() != first && items(lv) == 5);
		// Child 1 holds the first headline; its cid, type imgnews and title travel as extras.
		click(lv.getChildAt(1).findViewById(R.id.header_ln));
		Intent intent = nextIntent();
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1901", intent.getStringExtra("cid"));
		assertEquals("imgnews", intent.getStringExtra("type"));
		assertEquals("头条：养老服务设施（1）", intent.getStringExtra("tit"));
	}

	@Test
	public void headlineListShowsTheChannelItIsGiven() throws Exception {
		startHome();
		Fragment_new news = new Fragment_new();
		Bundle args = new Bundle();
		args.putString("id", "002");
		news.setArguments(args);
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// Set by hand, as the pager would when the page comes into view; the list then loads
		// channel 002.
		news.setUserVisibleHint(true);
		ListView lv = (ListView) news.getView().findViewById(R.id.lv);
		waitFor("the channel", () -> items(lv) == 3);
		assertEquals("行业动态：垃圾焚烧发电（1）",
				((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.header_tv)).getText().toString());
	}

	@Test
	public void channelButtonsAndPagesFollowEachOther() throws Exception {
		startHome();
		RadioGroup group = (RadioGroup) home.findViewById(R.id.mRadioGroup_content);
		ViewPager pager = (ViewPager) home.findViewById(R.id.mViewPager);
		assertEquals(5, group.getChildCount());
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		// Buttons move the pager and the pager moves the checked button, leaving one button
		// checked.
		click(group.getChildAt(2));
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(4);
		assertTrue(((RadioButton) group.getChildAt(4)).isChecked());
		assertFalse(((RadioButton) group.getChildAt(2)).isChecked());
	}

	@Test
	public void channelListLoadsMoreRefreshesAndOpensArticles() throws Exception {
		startHome();
		click(((RadioGroup) home.findViewById(R.id.mRadioGroup_content)).getChildAt(1));
		ListView lv = page(home, R.id.mViewPager, 1, R.id.lv);
		waitFor("first page", () -> items(lv) == 10);
		long dispatchers = volleyThreads();
		loadMore(lv);
		// Load more appends 3 rows to the first 10.
		waitFor("second page", () -> items(lv) == 13);

		Object paged = lv.getAdapter();
		pull(lv, 400);
		waitFor("first page again", () -> lv.getAdapter() != paged && items(lv) == 10);
		// The refresh started no new Volley dispatchers.
		assertEquals(dispatchers, volleyThreads());

		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivitem).getVisibility());
		assertEquals(View.GONE, lv.getAdapter().getView(5, null, lv).findViewById(R.id.ivitem).getVisibility());
		// Row 1 opens Info_WebActivity while row 2 opens InfoActivity with an empty type, so each
		// row picks its screen by item.
		click(row.findViewById(R.id.ln_click));
		Intent web = nextIntent();
		assertEquals(Info_WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("1918", web.getStringExtra("cid"));
		click(lv.getAdapter().getView(2, null, lv).findViewById(R.id.ln_click));
		Intent info = nextIntent();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1908", info.getStringExtra("cid"));
		assertEquals("", info.getStringExtra("type"));
	}

	@Test
	public void likeShowsPlusOneForASecond() throws Exception {
		startHome();
		click(((RadioGroup) home.findViewById(R.id.mRadioGroup_content)).getChildAt(2));
		ListView lv = page(home, R.id.mViewPager, 2, R.id.lv);
		waitFor("the list", () -> items(lv) == 3);
		View row = lv.getAdapter().getView(1, null, lv);
		click(row.findViewById(R.id.zan_list));
		// The +1 shows at once and is gone after one second of looper time.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_one).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, row.findViewById(R.id.tv_one).getVisibility());
	}

	@Test
	public void noNetworkAsksForOne() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		startHome();
		// With no active network, netWorkstate is 0 and a toast asks for a connection.
		assertEquals(0, TopMain_tab.netWorkstate);
		waitToast("请连接网络");
	}

	@Test
	public void footbarSwitchesTabsAndBackTwiceCloses() throws Exception {
		Main_tab main = startHome();
		LinearLayout linear = (LinearLayout) main.findViewById(R.id.linear1);
		int[] buttons = { R.id.ln2, R.id.ln3, R.id.ln4, R.id.ln1 };
		String[] tags = { "tow", "thress", "four", "one" };
		Class<?>[] tabs = { Maintab_talk_activity.class, Maintab_find_activity.class, Maintab_my_activity.class,
				TopMain_tab.class };
		// Each footbar button selects itself, starts its tab's activity under its tag, and puts
		// that activity's window at index 0 of linear1.
		for (int i = 0; i < 4; i++) {
			click(main.findViewById(buttons[i]));
			assertTrue(main.findViewById(buttons[i]).isSelected());
			android.app.Activity tab = main.getLocalActivityManager().getActivity(tags[i]);
			assertEquals(tabs[i], tab.getClass());
			assertSame(tab.getWindow().getDecorView(), linear.getChildAt(0));
		}
		// The first back press shows a toast and keeps Main_tab; the second, right after, finishes
		// it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
