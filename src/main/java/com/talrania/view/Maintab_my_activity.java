/*
 * Profile screen that shows the logged-in user's name and province and opens the favorites list or
 * the statistics screen from two rows.
 */
package com.talrania.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrania.util.User;
import com.talrania.viewtool.AppApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的：登录用户的姓名和省份，我的收藏和数据统计入口
 */
public class Maintab_my_activity extends Activity implements View.OnClickListener {
	private TextView name, ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		name = (TextView) findViewById(R.id.my_tv_name);
		ads = (TextView) findViewById(R.id.my_tv_ads);
		findViewById(R.id.my_rl1).setOnClickListener(this);
		findViewById(R.id.my_rl2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two rows registered in onCreate reach here; any other id falls through without
		// action.
		switch (v.getId()) {
		case R.id.my_rl1:
			startActivity(new Intent(this, Store_Lists.class));
			break;
		case R.id.my_rl2:
			startActivity(new Intent(this, My_total.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed in onResume rather than onCreate so a login or logout elsewhere shows on
		// return; when logged out, both fields are cleared.
		AppApplication ac = AppApplication.getApp();
		if (ac.isLogin()) {
			User user = ac.getLoginInfo();
			name.setText(user.getUname());
			ads.setText(user.getAdres());
		} else {
			name.setText("");
			ads.setText("");
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
