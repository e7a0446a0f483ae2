/*
 * Fragment that shows a fixed list of four sample entries in a pull-to-refresh list once it
 * becomes visible to the user. setUserVisibleHint posts messages to two main-thread handlers:
 * updatehandler swaps the list for a loading panel and back, and handler builds the entries and
 * attaches the adapter. The inflated view is kept in a field across view recreation. The handlers
 * use the view fields, so they expect onCreateView to have run first.
 */
package com.talrania.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrania.adapter.Myadapter_find1;
import com.talrania.util.ItemInfo;
import com.talrania.veiwhelper.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class Fragment1_find extends Fragment implements XListView.IXListViewListener {
	private XListView listview;
	private Activity activity;
	private Myadapter_find1 adapter;

	private List<ItemInfo> list;

	private String id;

	private View view;

	private LinearLayout progressLayout;
	private ProgressBar progressBar;
	private TextView loadingText;

	private Handler mHandler = new Handler();
	private SimpleDateFormat df = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The tree is inflated only once; later calls return the same view, so its listeners and
		// list content carry over when the fragment's view is recreated.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_new, null);
			listview = (XListView) view.findViewById(R.id.lv);
			loadingText = (TextView) view.findViewById(R.id.f_tvjz);
			progressBar = (ProgressBar) view.findViewById(R.id.f_prgs);
			progressLayout = (LinearLayout) view.findViewById(R.id.f_lnp);
			// Load-more starts enabled here but is turned off once the sample list is attached.
			listview.setPullLoadEnable(true);
			listview.setXListViewListener(this);
		}
		return view;

	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// With no list yet, message 3 is queued ahead of message 0, so the loading panel shows
			// first and message 0 hides it again through message 4; with a list, the entries are
			// simply rebuilt.
			if (list == null || list.size() == 0) {
				Message msgg = updatehandler.obtainMessage();
				msgg.what = 3;
				updatehandler.sendMessage(msgg);

				 handler.obtainMessage(0).sendToTarget();
			} else {
				 handler.obtainMessage(0).sendToTarget();
			}

		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				list = new ArrayList<ItemInfo>();

				// Four fixed rows: i from 0 to 2 each pick their own title and image, and i equal
				// to 3 falls to the last branch.
				for (int i = 0; i < 4; i++) {
					ItemInfo it = new ItemInfo();

					if (i == 0) {
						it.setTit("示例单位一");
						it.setImgid(R.drawable.ivyy);
					} else if (i == 1) {
						it.setTit("示例单位二");
						it.setImgid(R.drawable.ivyy2);
					} else if  (i == 2) {
						it.setTit("示例单位三");
						it.setImgid(R.drawable.ivyy3);
					} else{
						it.setTit("示例单位四");
						it.setImgid(R.drawable.ivyy4);
					}
				
					list.add(it);
				}
				adapter = new Myadapter_find1(activity, list);

				listview.setAdapter(adapter);
				listview.setPullLoadEnable(false);

				Message msgg = updatehandler.obtainMessage();
				msgg.what = 4;
				updatehandler.sendMessage(msgg);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		// Detaching the kept view from its old container is needed because onCreateView returns it
		// again, and a view cannot be added to a second parent.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	/**
	 * Ends both refresh and load-more states and stamps the current time, formatted with HH, a
	 * 24-hour clock.
	 */
	private void onLoad() {
		Date date = new Date();

		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(df.format(date));
	}

	@Override
	public void onRefresh() {

		// Refresh reloads nothing: after 500 ms it only ends the refresh state and records the
		// refresh time through onLoad.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				listview.stopRefresh();
				onLoad();
			}
		}, 500);
	}

	/**
	 * Does nothing, so a load-more request leaves the list unchanged.
	 */
	@Override
	public void onLoadMore() {

	}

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

	/**
	 * Despite the name, no dialog is created: the list is hidden with INVISIBLE, which keeps its
	 * space, and the loading layout, bar and text are shown.
	 */
	private void startProgressDialog() {
		listview.setVisibility(View.INVISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
	}

	private void stopProgressDialog() {
		listview.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
	}

}
