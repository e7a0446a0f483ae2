/*
 * Home screen that builds a row of channel buttons and a pager of news pages, one per ChannelItem,
 * and records network state when created. Its static helpers are also used by other tab screens:
 * addColumn appends a styled radio button, and bindPages links buttons and pages so each follows
 * the other.
 */
package com.talrania.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrania.helputil.ChannelItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 首页：顶部栏目按钮，下面是各栏目的新闻列表（头条为 Fragment_new，其余为 Fragment_lists）
 */
public class TopMain_tab extends FragmentActivity {
	/** 网络状态，0 表示无网络 */
	public static int netWorkstate = 0;
	private ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topmain_tab);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Set once in onCreate and not updated on later network changes; 1 when an active network
		// is connected.
		netWorkstate = (info != null && info.isConnected()) ? 1 : 0;

		channels.add(new ChannelItem("000", "头条"));
		channels.add(new ChannelItem("001", "政策法规"));
		channels.add(new ChannelItem("002", "行业动态"));
		channels.add(new ChannelItem("003", "地方资讯"));
		channels.add(new ChannelItem("004", "专家观点"));

		RadioGroup group = (RadioGroup) findViewById(R.id.mRadioGroup_content);
		Fragment[] pages = new Fragment[channels.size()];
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem channel = channels.get(i);
			addColumn(group, channel.getName());
			pages[i] = (i == 0) ? new Fragment_new() : new Fragment_lists();
			Bundle bundle = new Bundle();
			// Each page receives its channel's id and name under "id" and "lanmu"; for example the
			// third page gets "002".
			bundle.putString("id", channel.getId());
			bundle.putString("lanmu", channel.getName());
			pages[i].setArguments(bundle);
		}
		bindPages(this, group, (ViewPager) findViewById(R.id.mViewPager), pages);
	}

	/**
	 * 在按钮栏中加一个栏目按钮
	 */
	static void addColumn(RadioGroup group, String name) {
		RadioButton rb = new RadioButton(group.getContext());
		rb.setText(name);
		// Removing the button drawable leaves text only; the color list shows red when checked and
		// dark gray otherwise.
		rb.setButtonDrawable(null);
		rb.setPadding(24, 12, 24, 12);
		rb.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
				new int[] { Color.RED, Color.DKGRAY }));
		group.addView(rb);
	}

	/**
	 * 按钮栏与页面互相联动：点按钮显示对应页面，滑动页面选中对应按钮；所有页面一直保留
	 */
	static void bindPages(FragmentActivity activity, final RadioGroup group, final ViewPager pager,
			final Fragment[] pages) {
		// group must already hold at least pages.length children in page order, or getChildAt
		// returns null for the missing indexes.
		for (int i = 0; i < pages.length; i++) {
			final int index = i;
			group.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
		}
		pager.setOffscreenPageLimit(pages.length);
		pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the same preset instances on every call; FragmentPagerAdapter asks only
				// when no fragment is stored yet for that position.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				// 新加的页面先走完 onAttach/onCreate，再告诉它已显示，页面读取的参数和列表这时已就绪
				finishUpdate(container);
				super.setPrimaryItem(container, position, object);
			}
		});
		// Swiping checks the matching button, which keeps the group's single selection in step
		// with the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) group.getChildAt(position)).setChecked(true);
			}
		});
		((RadioButton) group.getChildAt(0)).setChecked(true);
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
