/*
 * Statistics screen that adds one tab per name in NAMES and pairs each with a chart page, bar
 * charts for the first two and pie charts for the rest. Each page receives its 1-based position as
 * the "id" argument.
 */
package com.talrania.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.talrania.charts.ListViewBarChartFragment;
import com.talrania.charts.PeiCharsFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 数据统计：地区、行业为柱状图，项目类型、回报机制、运作方式、项目阶段为饼图
 */
public class My_total extends FragmentActivity {
	/** 图表页面在创建时读取它 */
	public static My_total instance;
	private static final String[] NAMES = { "地区", "行业", "项目类型", "回报机制", "运作方式", "项目阶段" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_total);
		instance = this;
		findViewById(R.id.my_tj_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RadioGroup group = (RadioGroup) findViewById(R.id.mRadioGroup_content2);
		Fragment[] pages = new Fragment[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			TopMain_tab.addColumn(group, NAMES[i]);
			pages[i] = (i < 2) ? new ListViewBarChartFragment() : new PeiCharsFragment();
			Bundle bundle = new Bundle();
			// Ids run from 1 to 6; for example "行业" gets 2 and "项目阶段" gets 6.
			bundle.putInt("id", i + 1);
			pages[i].setArguments(bundle);
		}
		// Called after the loop so the group already holds one button per page.
		TopMain_tab.bindPages(this, group, (ViewPager) findViewById(R.id.mViewPager2), pages);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
