/*
 * Activity that shows one of two full-screen images chosen by the launching intent, and reports
 * resume and pause to the analytics agent.
 */
package com.talrania.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

public class FindInfo extends Activity {

	private ImageView iv;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find);

		iv = (ImageView) findViewById(R.id.fiv);

		type = getIntent().getStringExtra("type");

		// The intent must carry a "type" extra; "1" shows f2 and any other value shows f1.
		if(type.equals("1"))
		{
			iv.setBackgroundResource(R.drawable.f2);
		}else{
			iv.setBackgroundResource(R.drawable.f1);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume report is paired with the onPause report below, so the analytics session
		// opens and closes with the activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
