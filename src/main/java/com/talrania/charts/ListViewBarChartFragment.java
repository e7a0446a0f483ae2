/*
 * Shows statistics for the logged-in user as a list of two bar charts, one of counts and one of
 * amounts, fetched from the server. The first onCreateView sends a message to hand, which shows
 * the progress views through updatehandler, picks the statistic name and chart titles from the
 * "id" argument, and starts MyAsyncTask. The task fetches and parses items into listcharts on a
 * worker thread. onPostExecute then hides the progress views and, when there is a network, sends
 * message 0 to handler, which builds one BarData per title and sets the adapter. The fields tits,
 * items and listcharts carry the data between these steps.
 */
package com.talrania.charts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.talrania.adapter.BarchartAdapter;
import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.tool.JasonTool;
import com.talrania.util.ItemCharts;
import com.talrania.util.User;
import com.talrania.view.My_total;
import com.talrania.view.R;
import com.talrania.view.TopMain_tab;
import com.talrania.viewtool.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class ListViewBarChartFragment extends Fragment {
	private View view;
	private ListView lv;
	/**
	 * Taken from My_total.instance when the fragment is constructed, not from onAttach; it
	 * supplies the application, the adapter context and the toast.
	 */
	private Activity activity = My_total.instance;
	private AppApplication ac;
	private User user;
	private BarchartAdapter adapter;
	/**
	 * Chart titles: index 0 is the count chart and index 1 the amount chart, and the size decides
	 * how many charts handler builds.
	 */
	private ArrayList<String> tits = new ArrayList<String>();
	private List<ItemCharts> listcharts;
	private int ids;
	private ProgressDialog progressDialog = null;
	private String result = "";
	private JasonTool jiexi = new JasonTool();
	private MyGet myget = new MyGet();
	/**
	 * Statistic name passed to Globle_interface.GetChars; hand sets it before starting the task.
	 */
	private String items = "";
	private TextView tvp;
	private ProgressBar pb;
	private LinearLayout lnp;
	private String TAG="测试";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG,"***onAttach***");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment needs an argument bundle; a missing "id" key reads as 0, which selects
		// region statistics.
		ids = getArguments().getInt("id");
		listcharts = new ArrayList<ItemCharts>();
		Log.e(TAG,"***onCreate***");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated, and the load started, only on the first call; later calls return
		// the same view, so coming back to the fragment does not fetch again.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.barchart_listview, null);
			lv = (ListView) view.findViewById(R.id.barchart_lv1);
			tvp = (TextView) view.findViewById(R.id.f_tvjz1);
			pb = (ProgressBar) view.findViewById(R.id.f_prgs1);
			lnp = (LinearLayout) view.findViewById(R.id.f_lnp1);
			// The message content is ignored; hand does the setup on the main thread.
			hand.sendEmptyMessage(3);
		}
		Log.e(TAG,"***onCreateView***");
		return view;

	}
	@SuppressLint("HandlerLeak")
	Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Message msgg = updatehandler.obtainMessage();
			msgg.what = 3;
			updatehandler.sendMessage(msgg);
			// ids 0 or 1 select region statistics and any other value selects industry; the title
			// order must stay count first, since generateData reads counts only for index 0.
			if(ids==1||ids==0){
				tits.clear();
				items = "statByDistCode";
				tits.add("地区数量统计");
				tits.add("地区金额统计");
			}else{
				tits.clear();
				items = "statByIndustry";
				tits.add("行业数量统计");
				tits.add("行业金额统计");
			}
			MyAsyncTask task=new MyAsyncTask();
			task.execute();
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e(TAG,"***handler***");
			switch (msg.what) {
			case 0:

				ArrayList<BarData> list = new ArrayList<BarData>();
				Log.e("111111tits.size()===",tits.size()+"");
				// One chart per title, so two titles give two BarData, counts first and then
				// amounts.
				for (int i = 0; i < tits.size(); i++) {
					list.add(generateData(i));
				}
				adapter = new BarchartAdapter(activity, list);
				lv.setAdapter(adapter);
				break;
			
			}

		};
	};

	/**
	 * Builds one bar series from listcharts, with the x-axis labels from getTvs(); for example,
	 * three items give three bars at x positions 0, 1 and 2.
	 */
	private BarData generateData(int cnt) {
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int i = 0; i < listcharts.size(); i++) {
			// cnt 0 takes counts and any other cnt takes money.
			if (cnt == 0) {
				entries.add(new BarEntry(listcharts.get(i).getCounts(), i));
			} else {
				entries.add(new BarEntry(listcharts.get(i).getMoney(), i));
			}
		}

		BarDataSet d = new BarDataSet(entries, null);
		// tits.get(cnt) requires cnt to be below tits.size(), which the loop in handler keeps.
		d.setLabel(tits.get(cnt));
		d.setValueTextSize(14f);
		d.setBarSpacePercent(20f);
		d.setColor(Color.rgb(97, 140, 196));

		ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
		sets.add(d);

		// Labels and entries both come from listcharts in the same order, so label i names bar i.
		BarData cd = new BarData(getTvs(), sets);
		return cd;
	}

	/**
	 * 横轴标签
	 * 
	 * @return
	 */
	private ArrayList<String> getTvs() {
		// One label per item from getPietv, in listcharts order; with nothing parsed the list is
		// empty.
		ArrayList<String> m = new ArrayList<>();
		for (int i = 0; i < listcharts.size(); i++) {
			m.add(listcharts.get(i).getPietv());
		}
		return m;
	}

	class MyAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.e(TAG,"***MyAsyncTask***");
			// Runs on a worker thread and appends the parsed items to listcharts, which the
			// handler reads afterwards on the main thread.
			ac = (AppApplication) activity.getApplication();
			user = ac.getLoginInfo();
			// The URL is built from the chosen statistic name and the logged-in user's tid.
			String url = Globle_interface.GetChars(items, user.getTid());

			result = myget.sendPost(url, "");
			// An exception from parsing is caught, so the task still returns and onPostExecute
			// still runs; items added before the failure stay in listcharts.
			try {
			List<ItemCharts> list = jiexi.jiexiChart(result);
			for (int i = 0; i < list.size(); i++) {
				listcharts.add(list.get(i));
			}
	        } catch (java.lang.Exception e) {
	        	e.fillInStackTrace();
	        }
			return "执行完毕";
		}
		@Override
		protected void onPostExecute(String result) {
			Message msgg = updatehandler.obtainMessage();
			msgg.what = 4;
			updatehandler.sendMessage(msgg);
			// With netWorkstate 0 only a toast is shown and no chart is built, although the
			// progress views are already hidden.
			if (TopMain_tab.netWorkstate == 0) {
				Toast.makeText(activity, "请连接网络", Toast.LENGTH_LONG).show();
			} else {
				handler.obtainMessage(0).sendToTarget();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Hides the list and shows the progress bar and text; lnp is left as it is.
	 */
	private void startProgressDialog() {
		lv.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		tvp.setVisibility(View.VISIBLE);
	}

	private void stopProgressDialog() {
		lv.setVisibility(View.VISIBLE);
		pb.setVisibility(View.GONE);
		tvp.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	Handler updatehandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e(TAG,"***updatehandler***");
			switch (msg.what) {
			case 3:
				startProgressDialog();
				break;
			case 4:
				stopProgressDialog();
				break;
			}
		};
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		Log.e(TAG,"***onDestroyView***");
	}

}
