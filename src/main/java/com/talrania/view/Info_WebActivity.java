/*
 * Loads an article page in a WebView with JavaScript enabled, building the address from
 * Globle_interface.INFO with the intent's "cid" extra as content_id, and reports resume and pause
 * to MobclickAgent.
 */
package com.talrania.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talrania.globle.Globle_interface;
import com.umeng.analytics.MobclickAgent;

/**
 * 以网页方式显示一篇文章的内容
 */
public class Info_WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webinfo);
		WebView web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(Globle_interface.INFO + "?content_id=" + getIntent().getStringExtra("cid"));
		findViewById(R.id.item_back2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause are paired in this activity's own lifecycle so the analytics
		// session spans each visit.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
