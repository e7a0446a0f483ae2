/*
 * Two-tab screen whose title, tab labels and pages come from the overridable getTexts and
 * getPages, so subclasses such as the find screen reuse the layout and wiring. The pages go to
 * TopMain_tab.bindPages, which pairs them with the radio group's children by index.
 */
package com.talrania.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 话题：热门话题和我的话题两个标签页，右上角发布话题
 */
public class Maintab_talk_activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_two_tab);
		// getTexts must return at least three strings: the title first, then the two tab labels.
		String[] texts = getTexts();
		((TextView) findViewById(R.id.top_tit)).setText(texts[0]);
		((RadioButton) findViewById(R.id.tab_rb_1)).setText(texts[1]);
		((RadioButton) findViewById(R.id.tab_rb_2)).setText(texts[2]);
		TopMain_tab.bindPages(this, (RadioGroup) findViewById(R.id.radiogroup),
				(ViewPager) findViewById(R.id.twotab_pager), getPages());
		findViewById(R.id.top_iv_jia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Maintab_talk_activity.this, PublishActivity.class));
			}
		});
	}

	/** 标题和两个标签的文字 */
	protected String[] getTexts() {
		return new String[] { "话题", "热门话题", "我的话题" };
	}

	/**
	 * Must return as many pages as the radio group has tab buttons, since bindPages looks them up
	 * by index.
	 */
	protected Fragment[] getPages() {
		return new Fragment[] { new Fragment1_talk(), new Fragment2_talk() };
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
