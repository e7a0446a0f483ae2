/*
 * Hosts four tab pages inside one ActivityGroup. Each tab click starts its child activity through
 * the local activity manager, swaps that activity's decor view into linear, and marks only the
 * clicked bar item as selected. onCreate shows the first page the same way after starting an
 * update check. Every page view shown is also appended to MyActivityManager.activityofHomeStack.
 * Back must be pressed twice within two seconds to finish.
 */
package com.talrania.view;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrania.viewutil.MyActivityManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class Main_tab extends ActivityGroup implements View.OnClickListener {
	private Main_tab instance;
	private LinearLayout ln1, ln2, ln3, ln4;
	/**
	 * Holds one page at a time; every switch clears it before adding the new view.
	 */
	private LinearLayout linear;
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		// Passing false lets the update check run on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		instance = this;
		findviews();
		linear.removeAllViews(); 
		Intent intent = new Intent(this, TopMain_tab.class);
		// The same id "one" is used in the ln1 click case, so both paths address the same child
		// entry.
		View view = this.getLocalActivityManager().startActivity("one", intent).getDecorView();
		linear.addView(view);
		// A view is appended on every page show, and nothing in this class removes entries.
		MyActivityManager.activityofHomeStack.add(view);
	}

	private void findviews() {
		ln1 = (LinearLayout) findViewById(R.id.ln1);
		ln2 = (LinearLayout) findViewById(R.id.ln2);
		ln3 = (LinearLayout) findViewById(R.id.ln3);
		ln4 = (LinearLayout) findViewById(R.id.ln4);
		linear = (LinearLayout) findViewById(R.id.linear1);

		ln1.setOnClickListener(this);
		ln2.setOnClickListener(this);
		ln3.setOnClickListener(this);
		ln4.setOnClickListener(this);

		// This initial selection matches the first page that onCreate shows.
		ln1.setSelected(true);
		ln2.setSelected(false);
		ln3.setSelected(false);
		ln4.setSelected(false);

	}

	@Override
	public void onClick(View v) {
		// Each case follows the same order: set the selection states, clear the container, start
		// the child under a fixed id, add its view, then append it to the stack.
		switch (v.getId()) {
		case R.id.ln1:
			ln1.setSelected(true);
			ln2.setSelected(false);
			ln3.setSelected(false);
			ln4.setSelected(false);

			linear.removeAllViews();
			Intent intent = new Intent(this, TopMain_tab.class);
			View view = this.getLocalActivityManager().startActivity("one", intent).getDecorView();
			linear.addView(view);
			MyActivityManager.activityofHomeStack.add(view);
			break;

		case R.id.ln2:
			ln2.setSelected(true);
			ln1.setSelected(false);
			ln3.setSelected(false);
			ln4.setSelected(false);

			linear.removeAllViews();
			Intent intent1 = new Intent(this, Maintab_talk_activity.class);
			View view1 = this.getLocalActivityManager().startActivity("tow", intent1).getDecorView();
			linear.addView(view1);
			MyActivityManager.activityofHomeStack.add(view1);
			break;

		case R.id.ln3:
			ln3.setSelected(true);
			ln2.setSelected(false);
			ln1.setSelected(false);
			ln4.setSelected(false);

			linear.removeAllViews();
			Intent intent2 = new Intent(this, Maintab_find_activity.class);
			View view2 = this.getLocalActivityManager().startActivity("thress", intent2).getDecorView();
			linear.addView(view2);
			MyActivityManager.activityofHomeStack.add(view2);
			break;

		case R.id.ln4:
			ln4.setSelected(true);
			ln2.setSelected(false);
			ln3.setSelected(false);
			ln1.setSelected(false);

			linear.removeAllViews();
			Intent intent3 = new Intent(this, Maintab_my_activity.class);
			View view3 = this.getLocalActivityManager().startActivity("four", intent3).getDecorView();
			linear.addView(view3);
			MyActivityManager.activityofHomeStack.add(view3);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the hint. Presses at 0 ms and
			// 1500 ms finish the activity; presses at 0 ms and 2500 ms show the hint again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(instance, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				instance.finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键不做处理
		} else {
			// Any key other than back or menu gets default handling; back and menu return true and
			// are consumed.
			res = super.onKeyDown(keyCode, event);
		}
		return res;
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
