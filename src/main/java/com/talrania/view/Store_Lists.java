/*
 * Lists stored items read from a local database through DBAdapter and shows a progress dialog
 * while loading. onCreate opens the database and sends message 3 to updatehandler to show the
 * dialog. It then sends message 0 to handler, which queries every row, copies the rows into
 * Myadapter_store and sends message 4 to close the dialog. A null query result shows an
 * empty-state text instead of the list. Pull-to-refresh only resets the header after 500 ms and
 * does not query again.
 */
package com.talrania.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrania.adapter.Myadapter_store;
import com.talrania.util.ItemStore;
import com.talrania.veiwhelper.XListView;
import com.calvedor.db.DBAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Store_Lists extends Activity implements XListView.IXListViewListener {
	private Store_Lists instance;
	private Myadapter_store adapter;
	private XListView listview,listview1;
	private List<ItemStore> list;
	private Handler mHandler = new Handler();// 延时，通过一个handler执行
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private ProgressDialog progressDialog = null;
	private DBAdapter dbAdapter;
	private TextView tv;
	private RelativeLayout rl;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Runs on the main thread, because handler is bound to the main looper.
				ItemStore[] is = dbAdapter.queryAllData();
				// A null result means nothing is stored; message 4 is still sent, so the dialog
				// closes on this path too.
				if (is == null) {
					tv.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					Message msgg = updatehandler.obtainMessage();
					msgg.what = 4;
					updatehandler.sendMessage(msgg);
					return;
				}
				list = new ArrayList<ItemStore>();
				// Each row's fields are copied one by one into a new ItemStore for the adapter.
				for (int i = 0; i < is.length; i++) {
					ItemStore iss = new ItemStore();
					iss.setTit(is[i].tit);
					iss.setTime(is[i].time);
					iss.setImg(is[i].img);
					iss.setSfrom(is[i].sfrom);
					iss.setCid(is[i].cid);
					iss.setNum(is[i].num);
					list.add(iss);
				}
				adapter = new Myadapter_store(instance, list);
				listview.setAdapter(adapter);
				Message msgg = updatehandler.obtainMessage();
				msgg.what = 4;
				updatehandler.sendMessage(msgg);
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler updatehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_new);
		instance = this;
		Init();
		dbAdapter = new DBAdapter(instance);
		// The database must be open before message 0 runs its query.
		dbAdapter.open();
		Message msgg = updatehandler.obtainMessage();
		msgg.what = 3;
		// Both handlers share the main looper, so message 3 is handled before message 0 and the
		// dialog shows before the query.
		updatehandler.sendMessage(msgg);
		handler.obtainMessage(0).sendToTarget();
	}

	private void Init() {
		
		rl = (RelativeLayout) findViewById(R.id.rltit);
    	rl.setVisibility(View.VISIBLE);
		listview1 = (XListView) findViewById(R.id.lv);
		// The layout has two lists: lv is hidden and lv1 is the one filled.
		listview1.setVisibility(View.GONE);
		listview = (XListView) findViewById(R.id.lv1);
		listview.setVisibility(View.VISIBLE);
		tv = (TextView) findViewById(R.id.tv_store);
		listview.setPullLoadEnable(false);// 不使用上拉加载更多
		listview.setXListViewListener(this);
	}

	/**
	 * A LinkedHashSet keeps the first occurrence of each item in its original order, using
	 * ItemStore's equals and hashCode. If the first and third of [a, b, a] are equal, the result
	 * is [a, b].
	 */
	public static List<ItemStore> removemore(List<ItemStore> list) {
		// 去掉List<ItemStore>集合重复数据

		Set<ItemStore> st = new LinkedHashSet<ItemStore>(list);
		List<ItemStore> listd = new ArrayList<ItemStore>(st);
		return listd;
	}

	/**
	 * Ends the header and footer animations and stamps the refresh time in year-month-day
	 * hour:minute:second form.
	 */
	private void onLoad() {
		Date date = new Date();
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(df.format(date));
	}

	@Override
	public void onRefresh() {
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
	}

	public void back(View v) {
		instance.finish();
	}

	private void startProgressDialog() {
		// The null check stops a second dialog from opening; stopProgressDialog sets the field
		// back to null, so a later message 3 can show a new one.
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
			progressDialog = null;
		}
	}

	/**
	 * Closes the dialog if it is still showing and closes the database that was opened in
	 * onCreate.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		dbAdapter.close();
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
