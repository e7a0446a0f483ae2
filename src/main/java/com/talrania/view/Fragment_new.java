/*
 * Shows a pull-to-refresh, pull-to-load-more list of news items for one channel, whose channel id
 * and column name come from the fragment arguments. When the fragment becomes visible with an
 * empty list, it shows a loading overlay and starts MyAsyncTask, which fetches one page (index,
 * pagesize) in the background and parses it into ItemInfo objects. On the UI thread the task
 * appends them to the shared list, hides the overlay through updatehandler, and asks handler to
 * either build a new adapter (page 1) or refresh the existing one. Pull-down resets to page 1, and
 * pull-up advances index before fetching.
 */
package com.talrania.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import com.talrania.adapter.Myadapter_head;
import com.talrania.globle.MyGet;
import com.talrania.imgcache.ImageLoader;
import com.talrania.tool.JasonTool;
import com.talrania.util.ItemInfo;
import com.talrania.veiwhelper.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/****
 * 
 * listview实现上拉加载，下拉刷新
 */
@SuppressLint("HandlerLeak")
public class Fragment_new extends Fragment implements XListView.IXListViewListener {
	/**
	 * Host activity captured in onAttach; it is the context for toasts, the image loader and the
	 * adapter.
	 */
	private Activity instance;
	private XListView listview;// XListView
	/**
	 * Shared by every fetch: MyAsyncTask appends each page here and the adapter displays it
	 * directly, so clearing it empties the visible list.
	 */
	private List<ItemInfo> list;
	private JasonTool jiexi = new JasonTool();
	private MyGet myget = new MyGet();
	private String id;
	private String lanmu;
	private Myadapter_head adapter;
	private View view;

	private ProgressBar pb;
	private TextView tvp;
	private LinearLayout lnp;
	/**
	 * One-based page number sent as the page parameter; page 1 selects the build-adapter path
	 * after a fetch.
	 */
	private int index = 1;
	/**
	 * Items requested per page; also the threshold for deciding whether more pages exist.
	 */
	private int pagesize = 5;
	private Handler mHandler = new Handler();
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());
	private ProgressDialog progressDialog = null;
	private final Handler handler2 = new Handler();
	private ImageLoader imageLoader;
	// 创建文件目录样式
	private String CARTOONDIRECTORYPATH = Environment
			.getExternalStorageDirectory().toString() + "/ppp/";
	/**
	 * Raw response of the most recent page request, written from the background thread.
	 */
	private String result = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		instance = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation, because getString is called on them without a
		// null check.
		Bundle args = getArguments();
		id = args.getString("id");
		lanmu = args.getString("lanmu");
		// Ensures the local folder under external storage exists before the image loader is
		// created.
		File Directoryfile = new File(CARTOONDIRECTORYPATH);
		if (!Directoryfile.exists()) {// 检查下载文件目录是否存在,如果不存在则创建
			Directoryfile.mkdirs();
		}
		imageLoader = new ImageLoader(instance);
		list = new ArrayList<ItemInfo>();// 创建ItemInfo列表

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused across view re-creations, so the list widget and
		// its listener are set up only once.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_new, null);
			listview = (XListView) view.findViewById(R.id.lv);
			tvp = (TextView) view.findViewById(R.id.f_tvjz);
			pb = (ProgressBar) view.findViewById(R.id.f_prgs);
			lnp = (LinearLayout) view.findViewById(R.id.f_lnp);
			// Pull-up loading starts enabled; it is switched off later when a page comes back
			// short.
			listview.setPullLoadEnable(true);
			listview.setXListViewListener(this);
		}
		return view;
	}

	// 当显示这个fragment的时候，会执行这段语句
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads only when shown for the first time or after the list was emptied, so swiping back
		// to a filled tab does not refetch.
		if (isVisibleToUser) {
			// 如果请求过版块主题的数据，就不请求了
			if (list == null || list.size() == 0) {
				// Message 3 makes updatehandler hide the list and show the loading overlay until
				// the task sends message 4.
				Message msgg = updatehandler.obtainMessage();
				// 设置相关标志为加载id=3
				msgg.what = 3;
				// 向消息队列发送该消息
				updatehandler.sendMessage(msgg);

				MyAsyncTask task = new MyAsyncTask();
				task.execute();

				handler2.sendEmptyMessage(0);
			}
		}
		// Stops both pull gestures and stamps the header with the current time in the yyyy-MM-dd
		// HH:mm:ss format.
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void onLoad() {
		Date date = new Date();
		listview.stopRefresh();// 停止下拉刷新控件
		listview.stopLoadMore();// 停止上拉加载控件
		listview.setRefreshTime(df.format(date));// 刷新时间
	}

	@Override
	public void onRefresh() {
		// Runs after a 500 ms delay so the pull animation is visible before the list is cleared.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 将所有元素清除（避免数据重复）
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// Resetting to page 1 makes the finished task create a fresh adapter over the
				// cleared list.
				index = 1;
				pagesize = 5;
				MyAsyncTask task = new MyAsyncTask();
				task.execute();
				listview.stopRefresh();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// With 5 per page and 5 items after page 1, index becomes 2 and 5 > 5 is false, so
				// page 2 is fetched. With only 3 items, 5 > 3 shows the end toast and disables
				// pull-up, and the request for page 2 is still sent.
				index = index + 1;
				// 已取的页数乘页大小多于已有条数：上一页不满，已是全部
				if ((index - 1) * pagesize > list.size()) {
					if ((index - 1) * pagesize >= list.size()) {
						Toast.makeText(instance, "已是全部内容", Toast.LENGTH_SHORT)
								.show();
						listview.setPullLoadEnable(false);
					}
				}
				listview.stopLoadMore();
				MyAsyncTask task = new MyAsyncTask();
				task.execute();
			}
		}, 500);

	}

	/**
	 * 获取服务器JSON数据
	 * 
	 */
	class MyAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Per-task holder for the parsed page; it starts empty, so a failed parse adds nothing to
		 * the list.
		 */
		private List<ItemInfo> list0 = new ArrayList<ItemInfo>();

		@Override
		protected String doInBackground(String... params) {
			try {
				// An empty, "0" or "null" id is replaced with "000"; this writes the fragment
				// field, so later pages reuse the replacement.
				if (id == null || id.equals("0") || id.equals("null")
						|| id.equals("") || id.equals(null)) {
					id = "000";
				}
			} catch (NullPointerException e1) {
				e1.fillInStackTrace();
			}

			Log.e("***得到id=***", "" + id);

			// The page number, page size and channel id are read from the fragment fields at the
			// moment the task runs.
			String url = "http://portal.example:8082/efmisweb/ppp/AndroidCms/QueryPage.do?cp=" + index + "&ps=" + pagesize
					+ "&channel_id=" + id;
			result = myget.sendPost(url, "");
			try {
				// If parsing throws, the exception is swallowed and list0 keeps its empty list.
				list0 = jiexi.Jiexiq(result);
			} catch (Exception e) {
				e.fillInStackTrace();
			}
			return "执行完毕";
		}

		// 执行完毕后，在界面线程把新数据加入列表，隐藏加载提示并刷新列表
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so appending to the shared list here does not race the
			// adapter.
			for (int i = 0; i < list0.size(); i++) {
				list.add(list0.get(i));
			}
			Message msgg = updatehandler.obtainMessage();
			// 设置相关标志为结束加载id=4
			msgg.what = 4;
			// 向消息队列发送该消息
			updatehandler.sendMessage(msgg);
			// When the shared network flag is 0, only the toast is shown and neither adapter
			// message is sent.
			if (TopMain_tab.netWorkstate == 0) {
				Toast.makeText(instance, "请连接网络", Toast.LENGTH_LONG).show();
			} else {
				if (index == 1) {
					handler.obtainMessage(0).sendToTarget();
				} else {
					handler.obtainMessage(1).sendToTarget();
				}
			}
			super.onPostExecute(result);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Case 0 replaces any previous adapter with one bound to the current list.
				adapter = new Myadapter_head(instance, list, listview);
				listview.setAdapter(adapter);

				// 总数据大小和页面大小
				if (list.size() < pagesize) {
					// A first page shorter than pagesize, for example 3 items against 5, means
					// nothing more to load, so pull-up is turned off.
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}

				break;

			case 1:
				// Case 1 assumes an adapter already exists from an earlier page-1 load.
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	Handler updatehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 开启加载
			case 3:
				startProgressDialog();
				break;
			// 停止加载
			case 4:
				stopProgressDialog();
				break;

			default:
				break;
			}
		}
	};

	// 控制显示加载
	/**
	 * 开启提示框
	 */
	private void startProgressDialog() {
		// The list stays invisible rather than gone, so its layout space is kept while the spinner
		// and text show.
		listview.setVisibility(View.INVISIBLE);
		lnp.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		tvp.setVisibility(View.VISIBLE);

	}

	/**
	 * 关闭提示框
	 */
	private void stopProgressDialog() {
		listview.setVisibility(View.VISIBLE);
		lnp.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		tvp.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		// The cached view is detached from its old parent so the next onCreateView can attach it
		// again.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

}
