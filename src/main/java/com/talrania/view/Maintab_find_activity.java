/*
 * Reuses the topic screen's layout and tab wiring with its own texts and two find pages, then
 * hides the publish button.
 */
package com.talrania.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 发现：推荐单位和推荐项目两个标签页，没有发布按钮
 */
public class Maintab_find_activity extends Maintab_talk_activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate, which sets the layout and attaches this button's
		// listener.
		findViewById(R.id.top_iv_jia).setVisibility(View.GONE);
	}

	@Override
	protected String[] getTexts() {
		return new String[] { "发现", "推荐单位", "推荐项目" };
	}

	@Override
	protected Fragment[] getPages() {
		return new Fragment[] { new Fragment1_find(), new Fragment2_find() };
	}
}
