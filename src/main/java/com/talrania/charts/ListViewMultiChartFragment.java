/*
 * Shows statistics as a list of two pie charts, one of counts and one of amounts, loading them
 * only when the page becomes visible to the user. setUserVisibleHint shows the progress views and
 * starts MyAsyncTask, which picks the statistic name and titles from the "id" argument, fetches
 * the items and replaces listcharts. onPostExecute hides the progress views and, with a network,
 * sends message 0 to handler. handler pads listcharts with one placeholder per title, collects the
 * slice labels into lists and sets a ChartDataAdapter with one PieChartItem per title. lists must
 * be filled before generateDataPie runs, since its loop is bounded by lists.size().
 */
package com.talrania.charts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.talrania.charttool.ChartItem;
import com.talrania.charttool.PieChartItem;
import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.tool.JasonTool;
import com.talrania.util.ItemCharts;
import com.talrania.util.User;
import com.talrania.view.R;
import com.talrania.view.TopMain_tab;
import com.talrania.viewtool.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class ListViewMultiChartFragment extends Fragment {
	private View view;
	private ListView lv;
	/**
	 * Set in onAttach and used for the application, the contexts and the toast.
	 */
	private Activity activity ;
	private ArrayList<String> tits;
	private AppApplication ac;
	private User user;
	private int ids;
	/**
	 * Slice labels, taken only from the parsed items and not from the placeholders.
	 */
	private ArrayList<String> lists;
	private ArrayList<ItemCharts> listcharts;
	private ProgressDialog progressDialog = null;
	private String result = "";
	private JasonTool jiexi = new JasonTool();
	private MyGet myget = new MyGet();
	private String items = "";
	private TextView tvp;
	private ProgressBar pb;
	private LinearLayout lnp;
	private Bundle bundle;
	/**
	 * Kept so that setUserVisibleHint can tell whether a load is still running.
	 */
	private MyAsyncTask task;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "id" key reads as 0, which makes the task select project stage statistics.
		ids = getArguments().getInt("id");
		listcharts = new ArrayList<ItemCharts>();
		tits=new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and returned again on later calls.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.barchart_listview, null);
			lv = (ListView) view.findViewById(R.id.barchart_lv1);
			tvp = (TextView) view.findViewById(R.id.f_tvjz1);
			pb = (ProgressBar) view.findViewById(R.id.f_prgs1);
			lnp = (LinearLayout) view.findViewById(R.id.f_lnp1);
		}
		return view;
	}
	/** 页面可见且尚无数据时加载 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// The load starts only when no items are present and no load is running, so going
			// back to a page that is already filled or still loading does not fetch it again.
			if((listcharts==null||listcharts.size()==0)&&(task==null||task.getStatus()==AsyncTask.Status.FINISHED)){
				// The progress views are shown before the task starts, and onPostExecute hides
				// them.
				Message msgg = updatehandler.obtainMessage();
				msgg.what = 3;
				updatehandler.sendMessage(msgg);
				task = new MyAsyncTask();
				task.execute();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
			
				// leg is the number of parsed items, read before padding; for example, 5 items and
				// 2 titles make listcharts 7 long, while lists and the slices use only the first
				// 5.
				int leg=listcharts.size();
				for (int i = 0; i < tits.size(); i++) {
					ItemCharts it=new ItemCharts();
					it.setPietvsize(leg);
					listcharts.add(it);
				}
				ArrayList<ChartItem> list = new ArrayList<ChartItem>();
				lists = new ArrayList<String>();
				// lists is filled here, before generateDataPie, whose loop depends on its size.
				for(int j=0;j<leg;j++){
					lists.add(listcharts.get(j).getPietv());
				}
				for (int i = 0; i < tits.size(); i++) {
					// Each item gets the same listcharts and tits; index i selects counts for 0
					// and money otherwise.
					list.add(new  PieChartItem(generateDataPie(i),activity.getApplicationContext(),listcharts,tits));
				}
				
				ChartDataAdapter cda = new ChartDataAdapter(activity.getApplicationContext(), list);
				lv.setAdapter(cda);
				break;
			
			}

		};
	};
	/**
	 * 设置数据
	 * @param cnt
	 * @return
	 */
	private PieData generateDataPie(int cnt) {
		ArrayList<Entry> entries1 = new ArrayList<Entry>();
		for (int i = 0; i < lists.size() ; i++) {
			// cnt 0 takes counts and any other cnt takes money; x index i matches label i in
			// lists.
			if(cnt==0){
				entries1.add(new Entry(listcharts.get(i).getCounts(), i));
			}else{
				entries1.add(new Entry(listcharts.get(i).getMoney(), i));
			}
			
		}
		PieDataSet d = new PieDataSet(entries1, "");
        d.setSliceSpace(2f);
        d.setColors(ColorTemplate.VORDIPLOM_COLORS);
		PieData cd = new PieData(lists, d);
		return cd;
	}

	
	class MyAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// ids 3, 4 and 5 choose project type, return mode and operation mode; any other value
			// chooses project stage. Both titles are set here on the worker thread, replacing
			// those of an earlier load.
			tits.clear();
			if(ids==3){
				items = "statByProjType";
				tits.add("项目类型数量统计");
				tits.add("项目类型金额统计");
			}else if(ids==4){
				items = "statByReturnMode";
				tits.add("回报机制数量统计");
				tits.add("回报机制金额统计");
			}else if(ids==5){
				items = "statByOperateMode";
				tits.add("项目运作方式数量统计");
				tits.add("项目运作方式金额统计");
			}else{
				items = "statByProjState";
				tits.add("项目阶段数量统计");
				tits.add("项目阶段金额统计");
			}
			ac = (AppApplication) activity.getApplication();
			user = ac.getLoginInfo();
			// The URL is built from the chosen statistic name and the logged-in user's tid.
			String url = Globle_interface.GetChars(items, user.getTid());
			result = myget.sendPost(url, "");
			// Replaces listcharts with the parsed result instead of appending to it.
			listcharts = jiexi.jiexiChart(result);
			return "执行完毕";
		}

		@Override
		protected void onPostExecute(String result) {
			Message msgg = updatehandler.obtainMessage();
			msgg.what = 4;
			updatehandler.sendMessage(msgg);
			// With netWorkstate 0 only a toast is shown and no chart is built.
			if (TopMain_tab.netWorkstate == 0) {
				Toast.makeText(activity, "请连接网络", Toast.LENGTH_LONG).show();
			} else {
				handler.obtainMessage(0).sendToTarget();
			}
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Each ChartItem builds its own row view; Android requires getItemViewType to return a value
	 * below getViewTypeCount, so every item's type must be 0 here.
	 */
	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

		public ChartDataAdapter(Context context, List<ChartItem> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row view comes from the item itself, which is given the recycled convertView and
			// the adapter's context.
			return getItem(position).getView(position, convertView, getContext());
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).getItemType();
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}
	}
	
	private void startProgressDialog() {
		// INVISIBLE keeps the list's layout space, and the lnp container is shown together with
		// the progress bar and text.
		lv.setVisibility(View.INVISIBLE);
		lnp.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		tvp.setVisibility(View.VISIBLE);
		
	}

	private void stopProgressDialog() {
		lv.setVisibility(View.VISIBLE);
		lnp.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		tvp.setVisibility(View.GONE);
	}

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
			}
		};
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

}
