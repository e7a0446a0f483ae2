/*
 * Shows a list of three fixed project entries, each with an image and a province label, filled the
 * first time the fragment becomes visible while holding no data. Becoming visible queues a message
 * to updatehandler that covers the list with a loading panel, then one to handler that builds the
 * entries, binds them through Myadapter_find2 and asks updatehandler to uncover the list. The
 * inflated view is cached and reused across view recreation; refresh only ends its animation after
 * a delay and load-more does nothing.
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

import com.talrania.adapter.Myadapter_find2;
import com.talrania.util.ItemInfo;
import com.talrania.veiwhelper.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class Fragment2_find extends Fragment 
implements XListView.IXListViewListener
{
	private XListView listview;
	private Activity activity;
	private String id;
	/**
	 * Stays null until handler message 0 runs, which is how setUserVisibleHint tells whether to
	 * load.
	 */
	private List<ItemInfo> list;
	private Myadapter_find2 adapter;
	private View view;
	private LinearLayout lnp;
	private ProgressBar pb;
	private TextView tvp;

	private Handler mHandler = new Handler();

	/**
	 * The refresh time uses HH, a 24-hour clock.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());

	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflates once and keeps the tree, so a recreated view keeps its bound adapter.
		if(view==null)
		{
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new,
					null);
			listview = (XListView) view.findViewById(R.id.lv);
			tvp = (TextView) view.findViewById(R.id.f_tvjz);
			pb = (ProgressBar) view.findViewById(R.id.f_prgs);
			lnp = (LinearLayout) view.findViewById(R.id.f_lnp);
			listview.setPullLoadEnable(true);
			listview.setXListViewListener(this);
			
		}
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		if (isVisibleToUser)
		{
			// Skips loading when rows already exist, so revisiting the tab does not rebuild the
			// list.
			if(list == null||list.size()==0)
			{
				// Message 3 is queued before message 0 on the same looper, so the loading panel is
				// shown before the rows are built.
				Message msgg = updatehandler.obtainMessage();
				msgg.what = 3;
				updatehandler.sendMessage(msgg);
				handler.obtainMessage(0).sendToTarget();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onDestroyView()
	{
		// Removes the kept view from its old parent so it can be attached again on the next
		// onCreateView.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				list = new ArrayList<ItemInfo>();
				// Each of the three rows gets a title, summary, drawable id and province text from
				// its branch.
				for(int i = 0;i<3;i++)
				{
					ItemInfo it = new ItemInfo();
					if(i == 0)
					{
						it.setTit("阳泉市污水处理二期工程");
						it.setTvinfo("阳泉市污水处理厂二期工程选址在平定县乱流村，一次性规划12万吨/日，分期实施，先建8万吨/日");
						it.setImgid(R.drawable.ivfj);
						it.setFd1("山西省");
					}else if(i == 1)
					{
						it.setTit("广州西朗污水处理工程");
						it.setTvinfo("西朗污水处理厂位于广州市芳村区南部，是广州市政府为保护珠江，控制及减少对珠江的污染而鼓励兴建的4个污水");
						it.setImgid(R.drawable.ivfj2);
						it.setFd1("广东省");
					}else if(i == 2)
					{
						it.setTit("广东省第一例污水处理设施");
						it.setTvinfo("2015年7月1日，广东省汕头市潮阳区3座污水处理厂PPP项目协议正式签署，加之此前签署的潮南区");
						it.setImgid(R.drawable.ivfj3);
						it.setFd1("广东省");
					}
					list.add(it);
				}
				adapter = new Myadapter_find2(activity, list);
				listview.setAdapter(adapter);
				// Load-more is turned off after the fixed rows are shown.
				listview.setPullLoadEnable(false);
				Message msgg = updatehandler.obtainMessage();
				msgg.what = 4;
				updatehandler.sendMessage(msgg);
			default:
				break;
			}
		}
		
	};
	
	// 3 shows the loading indicator, 4 hides it
	Handler updatehandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 3:
				startProgressDialog();
			break;
			case 4:
				stopProgressDialog();
				default:
				break;
			}
		}
		
	};
	/**
	 * Stops both refresh and load-more states and sets the current time as the refresh time.
	 */
	private void onLoad()
	{
		Date date = new Date();
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(df.format(date));
	}
	@Override
	public void onRefresh()
	{
		// Ends the refresh 500 ms later without reloading anything.
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				listview.stopRefresh();
				onLoad();
			}
		}, 500);
	}

	/**
	 * Left empty, so a load-more started before data is bound is never stopped here.
	 */
	@Override
	public void onLoadMore()
	{
	
	}
	private void startProgressDialog()
	{
		// The list is made INVISIBLE rather than GONE so its layout space stays while the panel
		// shows.
		listview.setVisibility(View.INVISIBLE);
		lnp.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		tvp.setVisibility(View.VISIBLE);
	}
	private void stopProgressDialog()
	{
		listview.setVisibility(View.VISIBLE);
		lnp.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		tvp.setVisibility(View.GONE);
	}
}
