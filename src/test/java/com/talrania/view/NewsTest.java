package com.talrania.view;

import static com.talrania.view.Harness.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void before() throws Exception {
		setUp();
	}

	@Test
	public void startShowsHeadlines() throws Exception {
		Main_tab main = start();
		TopMain_tab home = (TopMain_tab) main.getLocalActivityManager().getActivity("one");
		ListView lv = (ListView) home.findViewById(R.id.mViewPager).findViewById(R.id.lv);
		waitFor("headlines", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);
		System.out.println(texts(main.getWindow().getDecorView()));
	}
}
