package com.talrania.view;

import static com.talrania.view.Harness.click;
import static com.talrania.view.Harness.pull;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrania.veiwhelper.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private int refreshes, loads;

	private XListView list() {
		XListView lv = new XListView(RuntimeEnvironment.getApplication());
		lv.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] { "a" }));
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		return lv;
	}

	@Test
	public void pullPastTheHeaderAndReleaseRefreshesOnce() {
		XListView lv = list();
		pull(lv, 50);
		assertEquals(0, refreshes);
		pull(lv, 400);
		assertEquals(1, refreshes);
		pull(lv, 400);
		assertEquals(1, refreshes);
		lv.stopRefresh();
		lv.setRefreshTime("2016-01-10 10:00:00");
		View header = lv.getAdapter().getView(0, null, lv);
		assertEquals(0, header.findViewById(R.id.xlistview_header_content).getLayoutParams().height);
		assertEquals("2016-01-10 10:00:00",
				((TextView) header.findViewById(R.id.xlistview_header_time)).getText().toString());
		pull(lv, 400);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreOnlyWhileEnabled() {
		XListView lv = list();
		View footer = lv.getAdapter().getView(2, null, lv).findViewById(R.id.xlistview_footer_content);
		assertEquals(View.GONE, footer.getVisibility());
		footer.performClick();
		assertEquals(0, loads);
		lv.setPullLoadEnable(true);
		assertEquals(View.VISIBLE, footer.getVisibility());
		click(footer);
		click(footer);
		assertEquals(1, loads);
		lv.stopLoadMore();
		click(footer);
		assertEquals(2, loads);
	}
}
