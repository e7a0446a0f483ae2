/*
 * Covers the find and my tabs of Main_tab, the statistics screen My_total with its bar and pie
 * charts, PieChartView drawing, and the network and device-id helpers. tab and statistics reach
 * each screen the way a user would, by clicking from the launcher, while values and sweeps read
 * back what a chart holds or draws. tasks counts the AsyncTasks a click starts, which shows when
 * data is fetched again and when it is not.
 */
package com.talrania.view;

import static com.talrania.view.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.talrania.charts.ListViewMultiChartFragment;
import com.talrania.globle.Globle_interface;
import com.talrania.peichartool.PieChartView;
import com.talrania.peichartool.PieItemBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindMyTest {

	@Before
	public void before() throws Exception {
		setUp();
	}

	/**
	 * Main_tab's LocalActivityManager starts the tab activity only once the looper runs, so idle
	 * must come before the lookup by tag.
	 */
	private static Activity tab(int button, String tag) {
		Main_tab main = start();
		click(main.findViewById(button));
		shadowOf(Looper.getMainLooper()).idle();
		return main.getLocalActivityManager().getActivity(tag);
	}

	/**
	 * Opens the my tab and taps my_rl2, which starts My_total.
	 */
	private static My_total statistics() {
		Activity my = tab(R.id.ln4, "four");
		click(my.findViewById(R.id.my_rl2));
		return next(My_total.class);
	}

	/**
	 * Y values of one data set, in entry order.
	 */
	private static List<Float> values(ChartData<?> data, int set) {
		List<Float> out = new ArrayList<Float>();
		for (Entry e : data.getDataSets().get(set).getYVals()) {
			out.add(e.getVal());
		}
		return out;
	}

	/** Sweep angles that a PieChartView draws. */
	private static List<Float> sweeps(PieChartView pie) {
		// The Canvas subclass records the sweep of every drawArc call instead of drawing; the
		// layout gives the view a 600 by 300 size before draw.
		final List<Float> out = new ArrayList<Float>();
		pie.layout(0, 0, 600, 300);
		pie.draw(new Canvas() {
			@Override
			public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
				out.add(sweep);
			}
		});
		return out;
	}

	@Test
	public void findTabOpensUnitsAndProjects() throws Exception {
		FragmentActivity find = (FragmentActivity) tab(R.id.ln3, "thress");
		assertEquals("发现", ((TextView) find.findViewById(R.id.top_tit)).getText().toString());
		// The top bar's add button is hidden on this tab.
		assertEquals(View.GONE, find.findViewById(R.id.top_iv_jia).getVisibility());
		ListView units = page(find, R.id.twotab_pager, 0, R.id.lv);
		waitFor("units", () -> items(units) == 4);
		// A unit row opens FindInfo with image f1 and a project row with f2, so the picture shows
		// which list the detail came from.
		click(units.getAdapter().getView(1, null, units).findViewById(R.id.ln_click_find1));
		FindInfo unit = next(FindInfo.class);
		assertEquals(R.drawable.f1, shadowOf(unit.findViewById(R.id.fiv).getBackground()).getCreatedFromResId());
		// tab_rb_2 moves the pager to page 1, whose fragment is then found by its switcher tag.
		click(find.findViewById(R.id.tab_rb_2));
		ListView projects = page(find, R.id.twotab_pager, 1, R.id.lv);
		waitFor("projects", () -> items(projects) == 3);
		View row = projects.getAdapter().getView(1, null, projects);
		assertEquals("山西省", ((TextView) row.findViewById(R.id.fd2_sheng)).getText().toString());
		click(row.findViewById(R.id.ln_click_fd2));
		FindInfo project = next(FindInfo.class);
		assertEquals(R.drawable.f2, shadowOf(project.findViewById(R.id.fiv).getBackground()).getCreatedFromResId());
	}

	@Test
	public void myPageShowsTheUserAndOpensFavourites() throws Exception {
		Activity out = tab(R.id.ln4, "four");
		// Before any login the name is empty; the tab is opened again after login so it reads the
		// saved user.
		assertEquals("", ((TextView) out.findViewById(R.id.my_tv_name)).getText().toString());
		login("lihua", "abc123");
		Activity my = tab(R.id.ln4, "four");
		assertEquals("李华", ((TextView) my.findViewById(R.id.my_tv_name)).getText().toString());
		assertEquals("广东省", ((TextView) my.findViewById(R.id.my_tv_ads)).getText().toString());
		click(my.findViewById(R.id.my_rl1));
		// Only the intent is checked; Store_Lists is not built.
		assertEquals(Store_Lists.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void statisticsFollowTheServersCountsAndAmounts() throws Exception {
		login("zhangming", "123456");
		My_total total = statistics();
		// My_total keeps its running instance in a static field.
		assertSame(total, My_total.instance);
		ListView bars = page(total, R.id.mViewPager2, 0, R.id.barchart_lv1);
		// Two charts: counts first, then amounts, each with one bar per district.
		waitFor("district bars", () -> bars.getAdapter() != null && bars.getAdapter().getCount() == 2);
		BarChart counts = (BarChart) bars.getAdapter().getView(0, null, bars).findViewById(R.id.barchart);
		BarChart amounts = (BarChart) bars.getAdapter().getView(1, null, bars).findViewById(R.id.barchart);
		assertEquals(Arrays.asList("太原市", "大同市", "阳泉市"), counts.getData().getXVals());
		// Bars keep the server's order rather than sorting: 3, 1, 2 go with 太原市, 大同市, 阳泉市.
		assertEquals(Arrays.asList(3f, 1f, 2f), values(counts.getData(), 0));
		assertEquals(Arrays.asList(74000f, 8000f, 45000f), values(amounts.getData(), 0));
		assertEquals("地区金额统计", ((BarDataSet) amounts.getData().getDataSets().get(0)).getLabel());
		ListView industry = page(total, R.id.mViewPager2, 1, R.id.barchart_lv1);
		waitFor("industry bars", () -> industry.getAdapter() != null);
		BarChart byIndustry = (BarChart) industry.getAdapter().getView(0, null, industry).findViewById(R.id.barchart);
		assertEquals(Arrays.asList("市政工程", "交通运输", "生态环保", "医疗卫生"), byIndustry.getData().getXVals());

		RadioGroup group = (RadioGroup) total.findViewById(R.id.mRadioGroup_content2);
		assertEquals(6, group.getChildCount());
		// Three clicks over pages 2, 1 and 2 start one AsyncTask in all, so returning to page 2
		// once it holds data does not fetch again.
		assertEquals(1, tasks(() -> {
			click(group.getChildAt(2));
			click(group.getChildAt(1));
			click(group.getChildAt(2));
		}));
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position.
		View page = total.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager2 + ":2").getView();
		LinearLayout ln = (LinearLayout) page.findViewById(R.id.ln_paichar);
		// One pie for counts and one for amounts.
		waitFor("type pies", () -> ln.getChildCount() == 2);
		assertEquals("项目类型数量统计", ((TextView) ln.getChildAt(0).findViewById(R.id.tv_peichar)).getText().toString());
		// 240 and 120 degrees split 360 in the ratio 2 to 1, so the two project types have counts
		// in that ratio.
		assertEquals(Arrays.asList(240f, 120f), sweeps((PieChartView) ln.getChildAt(0).findViewById(R.id.pie_chart)));
		List<Float> money = sweeps((PieChartView) ln.getChildAt(1).findViewById(R.id.pie_chart));
		// The first amount slice is 113000 of a 127000 total: 360 × 113000 / 127000 ≈ 320.3
		// degrees.
		assertEquals(360f * 113000 / 127000, money.get(0), 0.01f);
		// The amount pie hides its views row.
		assertEquals(View.GONE, ln.getChildAt(1).findViewById(R.id.views).getVisibility());
		click(total.findViewById(R.id.my_tj_back));
		assertTrue(total.isFinishing());
	}

	@Test
	public void emptyStatisticsShownAgainAreReplaced() throws Exception {
		// Without a login the statistics are empty, yet two pie blocks are still added.
		My_total total = statistics();
		RadioGroup group = (RadioGroup) total.findViewById(R.id.mRadioGroup_content2);
		click(group.getChildAt(2));
		View page = total.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager2 + ":2").getView();
		LinearLayout ln = (LinearLayout) page.findViewById(R.id.ln_paichar);
		waitFor("empty pies", () -> ln.getChildCount() == 2);
		// Returning to an empty page 2 fetches again with one new task; afterwards the layout
		// still has two children, so the old pies are replaced rather than added to.
		assertEquals(1, tasks(() -> {
			click(group.getChildAt(1));
			click(group.getChildAt(2));
		}));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ln.getChildCount());
	}

	@Test
	public void multiChartFragmentShowsTheSamePies() throws Exception {
		My_total total = statistics();
		ListViewMultiChartFragment pies = new ListViewMultiChartFragment();
		Bundle args = new Bundle();
		args.putInt("id", 6);
		pies.setArguments(args);
		total.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pies).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// Even with netWorkstate 0 the visible hint starts one task.
		TopMain_tab.netWorkstate = 0;
		assertEquals(1, tasks(() -> pies.setUserVisibleHint(true)));
		shadowOf(Looper.getMainLooper()).idle();
		TopMain_tab.netWorkstate = 1;
		login("zhangming", "123456");
		// With network and a login, two visible hints in a row start only one task.
		assertEquals(1, tasks(() -> {
			pies.setUserVisibleHint(true);
			pies.setUserVisibleHint(true);
		}));
		ListView lv = (ListView) pies.getView().findViewById(R.id.barchart_lv1);
		waitFor("pies", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View amounts = lv.getAdapter().getView(1, null, lv);
		assertEquals("项目阶段金额统计", ((TextView) amounts.findViewById(R.id.pie_tv)).getText().toString());
		PieChart chart = (PieChart) amounts.findViewById(R.id.chart);
		assertEquals(Arrays.asList("识别阶段", "采购阶段", "执行阶段", "准备阶段"), chart.getData().getXVals());
		// These stage amounts add up to 127000, the same total as the amount pie on My_total's
		// page 2.
		assertEquals(Arrays.asList(12000f, 62000f, 38000f, 15000f), values(chart.getData(), 0));
	}

	@Test
	public void pieSlicesFollowTheirValues() {
		PieChartView pie = new PieChartView(RuntimeEnvironment.getApplication(), null);
		// With no items nothing is drawn. Items 1, 0, 3 total 4, giving 360 × 1/4 = 90, then 0,
		// then 360 × 3/4 = 270; a zero item still draws an empty arc.
		assertTrue(sweeps(pie).isEmpty());
		pie.setPieItems(new PieItemBean[] { new PieItemBean("a", 1), new PieItemBean("b", 0), new PieItemBean("c", 3) });
		assertEquals(Arrays.asList(90f, 0f, 270f), sweeps(pie));
	}

	@Test
	public void statisticsWithoutNetworkAskForOne() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how ConnectivityManager reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		statistics();
		waitToast("请连接网络");
	}

	@Test
	public void deviceIdsComeFromTheTelephonyService() {
		Context app = RuntimeEnvironment.getApplication();
		// Reading device ids needs READ_PHONE_STATE, granted here; both helpers return the
		// TelephonyManager values unchanged.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("861234567890123");
		shadowOf(tm).setSubscriberId("460001234567890");
		assertEquals("861234567890123", Globle_interface.GetImei(app));
		assertEquals("460001234567890", Globle_interface.GetImsi(app));
	}
}
