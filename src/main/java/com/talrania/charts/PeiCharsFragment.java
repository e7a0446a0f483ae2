/*
 * Shows two pie charts for the statistic picked by the "id" argument: one of item counts and one
 * of amounts. When the fragment becomes visible, setUserVisibleHint sets the endpoint name and the
 * two titles, posts message 3 to updatehandler to show the progress views, and starts MyAsyncTask.
 * The task fetches and parses the data into listcharts, list, peitems and peitems2. onPostExecute
 * then posts message 4 to hide the progress views and, unless the network flag is 0, sends message
 * 0 to handler, which draws both charts from that shared state.
 */
package com.talrania.charts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.peichartool.PieChartView;
import com.talrania.peichartool.PieItemBean;
import com.talrania.tool.JasonTool;
import com.talrania.util.ItemCharts;
import com.talrania.util.User;
import com.talrania.view.My_total;
import com.talrania.view.R;
import com.talrania.view.TopMain_tab;
import com.talrania.viewtool.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class PeiCharsFragment extends Fragment {

	/**
	 * Read once when the fragment is constructed; used for the Application object, the offline
	 * toast and inflating chart items.
	 */
	private Activity activity = My_total.instance;
	private LinearLayout ln;
	/**
	 * Taken from the "id" argument; only 3 to 6 pick an endpoint and titles.
	 */
	private int ids;
	private View view;
	private ArrayList<ItemCharts> listcharts;
	private ProgressDialog progressDialog = null;
	private User user;
	private AppApplication ac;
	private String result = "";
	private JasonTool jiexi = new JasonTool();
	private MyGet myget = new MyGet();
	private String items = "";

	private TextView tvp;
	private ProgressBar pb;
	private LinearLayout lnp;
	private ArrayList<String> lists;
	/**
	 * Holds one bean per parsed item with its label, count and money; peitems and peitems2 are
	 * built from it.
	 */
	private ArrayList<PieItemBean> list = new ArrayList<PieItemBean>();
	private PieItemBean[] peitems;
	private PieItemBean[] peitems2;
	/**
	 * Index 0 is the title of the count chart and index 1 the title of the amount chart; handler
	 * reads both.
	 */
	private ArrayList<String> tits;
	private Bundle bundle;
	private MyAsyncTask task;

	public PeiCharsFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be set before onCreate; if the "id" key is missing, getInt returns
		// 0, which no switch case handles.
		ids = getArguments().getInt("id");
		listcharts = new ArrayList<ItemCharts>();

		tits = new ArrayList<String>();

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and returned again on later calls; onDestroyView detaches it
		// from its parent so it can be re-added.
		if (view == null) {
			view = View.inflate(getActivity(), R.layout.peichar, null);

			ln = (LinearLayout) view.findViewById(R.id.ln_paichar);

			tvp = (TextView) view.findViewById(R.id.f_tvjz);
			pb = (ProgressBar) view.findViewById(R.id.f_prgs);
			lnp = (LinearLayout) view.findViewById(R.id.f_lnp);

		}
		return view;
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// load only while there is no data and no load is running
			if ((listcharts == null || listcharts.size() == 0)
					&& (task == null || task.getStatus() == AsyncTask.Status.FINISHED)) {
				// Message 3 is handled later on the main looper and shows the progress views.
				Message msgg = updatehandler.obtainMessage();
				msgg.what = 3;
				updatehandler.sendMessage(msgg);
				// Each handled case clears the old titles and data before adding new ones; the
				// default case leaves items and tits as they were.
				switch (ids) {
				case 3:
					tits.clear();
					listcharts.clear();
					items = "statByProjType";
					tits.add("项目类型数量统计");
					tits.add("项目类型金额统计");

					break;
				case 4:
					tits.clear();
					listcharts.clear();
					items = "statByReturnMode";
					tits.add("回报机制数量统计");
					tits.add("回报机制金额统计");

					break;

				case 5:
					tits.clear();
					listcharts.clear();
					items = "statByOperateMode";
					tits.add("项目运作方式数量统计");
					tits.add("项目运作方式金额统计");

					break;
				case 6:
					tits.clear();
					listcharts.clear();
					items = "statByProjState";
					tits.add("项目阶段数量统计");
					tits.add("项目阶段金额统计");

					break;

				default:
					break;
				}

				// A new task is created for each load because an AsyncTask instance can be
				// executed only once.
				task = new MyAsyncTask();
				task.execute();
			} else {
				Log.e("AAAAAAA", "AAAAAAAAA");
			}

		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void startProgressDialog() {
		// INVISIBLE keeps the chart area's space in the layout while the progress bar and text are
		// shown.
		ln.setVisibility(View.INVISIBLE);
		lnp.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		tvp.setVisibility(View.VISIBLE);
	}

	private void stopProgressDialog() {
		ln.setVisibility(View.VISIBLE);
		lnp.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		tvp.setVisibility(View.GONE);
	}

	class MyAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			// The login token from the Application object goes into the URL, e.g. items
			// "statByProjState" gives ".../androidPPP/statByProjState.do?tokenid=" plus the token.
			ac = (AppApplication) activity.getApplication();
			user = ac.getLoginInfo();
			String url = Globle_interface.GetChars(items, user.getTid());

			Log.e("url===", "" + url);
			result = myget.sendPost(url, "");
			// Any parse failure is swallowed, so listcharts keeps only the items added before the
			// exception, possibly none.
			try {
				List<ItemCharts> parsed = jiexi.jiexiChart(result);
				for (int u = 0; u < parsed.size(); u++) {
					listcharts.add(parsed.get(u));
				}

			} catch (Exception e) {
				e.fillInStackTrace();
			}
			for (int i = 0; i < listcharts.size(); i++) {
				PieItemBean it = new PieItemBean();
				it.setItemType(listcharts.get(i).getPietv());
				it.setItemValue(listcharts.get(i).getCounts());
				it.setItemValue2(listcharts.get(i).getMoney());
				list.add(it);
			}

			// first chart shows counts, second chart shows amounts
			peitems = new PieItemBean[list.size()];
			peitems2 = new PieItemBean[list.size()];
			// Both arrays use the same order and length, so slice i in each chart has the same
			// label.
			for (int i = 0; i < list.size(); i++) {
				String type = list.get(i).getItemType();
				float value = list.get(i).getItemValue();
				float value2 = list.get(i).getItemValue2();
				peitems[i] = new PieItemBean(type, value);
				peitems2[i] = new PieItemBean(type, value2);

			}

			return "执行完毕";

		}

		@Override
		protected void onPostExecute(String result) {
			// Progress is hidden first, whether or not charts are drawn afterwards.
			Message msgg = updatehandler.obtainMessage();
			msgg.what = 4;
			updatehandler.sendMessage(msgg);
			// A network state of 0 gives only a toast and the charts are not drawn.
			if (TopMain_tab.netWorkstate == 0) {
				Toast.makeText(activity, "请连接网络", Toast.LENGTH_LONG).show();
			} else {
				handler.obtainMessage(0).sendToTarget();
			}
			super.onPostExecute(result);
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.e("2222tits.size()===", "" + tits.size());
			// a reload replaces the two charts of the last load
			ln.removeAllViews();
			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					View convertView = View.inflate(activity,
							R.layout.peichar_item, null);
					PieChartView pcv = (PieChartView) convertView
							.findViewById(R.id.pie_chart);
					TextView tv = (TextView) convertView
							.findViewById(R.id.tv_peichar);

					tv.setText(tits.get(0));
					pcv.setPieItems(peitems);
					ln.addView(convertView);

				} else if (i == 1) {
					View convertView = View.inflate(activity,
							R.layout.peichar_item, null);
					PieChartView pcv = (PieChartView) convertView
							.findViewById(R.id.pie_chart);
					TextView tv = (TextView) convertView
							.findViewById(R.id.tv_peichar);
					TextView vv = (TextView) convertView
							.findViewById(R.id.views);
					// Only the second chart item hides its R.id.views view.
					vv.setVisibility(View.GONE);
					tv.setText(tits.get(1));
					pcv.setPieItems(peitems2);
					ln.addView(convertView);

				}

			}

		};

	};

	@SuppressLint("HandlerLeak")
	Handler updatehandler = new Handler() {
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
		};
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view may have only one parent, so the cached view is removed before onCreateView
		// returns it again.
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		if (progressDialog != null && progressDialog.isShowing()) {

			progressDialog.dismiss();
		}

	}

}
