/*
 * Shows a discussion page: a list with a header view, a comment box that appends entries, and a
 * share button that opens the system chooser. onCreate queues a spinner request on updatehandler
 * and a build request on handler, both on the main looper, so they run in that order. The build
 * step fills the list with sample entries, attaches the adapter and then asks updatehandler to
 * hide the spinner. Pull-to-refresh and load-more only reset the list view's states and stamp the
 * time.
 */
package com.talrania.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrania.adapter.Myadapter_talk_info_list;
import com.talrania.util.ItemInfo;
import com.talrania.veiwhelper.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Talk_info_list extends Activity implements XListView.IXListViewListener,
		View.OnClickListener {
	private Talk_info_list instance;
	private ImageView share, store;// 分享，收藏
	private Button btpl;
	private EditText et;
	private XListView listview;
	private Myadapter_talk_info_list adapter;
	private List<ItemInfo> list;
	private Handler mHandler = new Handler();
	/**
	 * "HH" is the 24-hour clock, e.g. "2024-01-01 14:05:00".
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());
	private ProgressDialog progressDialog = null;
	private String str = "";
	private String id, tit;
	private String info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_info_list);
		// instance serves as the context for the adapter, the inflater and the dialog.
		instance = this;
		Init();
		// Message 3 is queued before message 0, so the spinner appears before the list is built.
		Message msgg = updatehandler.obtainMessage();
		msgg.what = 3;
		updatehandler.sendMessage(msgg);
		handler.obtainMessage(0).sendToTarget();
	}

	private void Init() {
		listview = (XListView) findViewById(R.id.talk_info_lv);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		share = (ImageView) findViewById(R.id.talk_info_share);
		store = (ImageView) findViewById(R.id.talk_info_store);
		btpl = (Button) findViewById(R.id.talk_info_pl);
		et = (EditText) findViewById(R.id.talk_info_et);
		share.setOnClickListener(this);
		store.setOnClickListener(this);
		btpl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.talk_info_pl:
			str = et.getText().toString().trim();
			// Blank input posts nothing; otherwise the trimmed text waits in str for message 1.
			if (!str.equals("")) {
				handler.obtainMessage(1).sendToTarget();
			}
			break;
		case R.id.talk_info_share:
			Shares();
			break;
		default:
			break;
		}
	}

	/**
	 * 系统分享
	 */
	private void Shares() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "这个话题不错，一起来看吧！");
		startActivity(Intent.createChooser(intent, "分享"));
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter shares this list object, so entries added later appear after
				// notifyDataSetChanged.
				list = new ArrayList<ItemInfo>();
				for (int i = 0; i < 2; i++) {
					ItemInfo it = new ItemInfo();
					it.setName("张明");
					it.setAddress("示例单位");
					it.setTime("4小时前");
					it.setAnswer("欢迎各位留下脚印，共同探讨！");

					list.add(it);
				}
				listview.addHeaderView(AddHeader());
				adapter = new Myadapter_talk_info_list(instance, list);
				listview.setAdapter(adapter);
				Message msgg = updatehandler.obtainMessage();
				msgg.what = 4;
				updatehandler.sendMessage(msgg);
				break;
			// Relies on list and adapter, which message 0 sets up and onCreate queues before any
			// click.
			case 1:
				ItemInfo it = new ItemInfo();
				it.setName("张明");
				it.setAddress("示例单位");
				it.setTime("刚刚");
				it.setAnswer(str);
				list.add(it);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler updatehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				startProgressDialog();
				break;
			case 4:
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	private View AddHeader() {
		View view = instance.getLayoutInflater().inflate(R.layout.talk_list_head, null);

		return view;
	}

	/**
	 * Ends both refresh and load-more states and stamps the current time in df's format.
	 */
	private void onLoad() {
		Date date = new Date();
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(df.format(date));
	}

	@Override
	public void onRefresh() {
		// Waits 500 ms on the main thread before ending the refresh; no data is reloaded.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.stopRefresh();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	public void back(View view) {
		instance.finish();
	}

	private void startProgressDialog() {
		// A dialog is made only when none exists, so repeated message 3 does not stack dialogs.
		// The layout is set after show(), because showing a ProgressDialog installs its own
		// layout, which would replace one set earlier.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(instance);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setContentView(R.layout.my_progress_dialog);
		}
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference lets the next message 3 create a new dialog.
			progressDialog = null;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a spinner still showing so it is not left on a destroyed activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
