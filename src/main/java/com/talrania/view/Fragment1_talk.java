/*
 * Shows a list of three fixed project entries that is filled the first time the fragment becomes
 * visible while holding no data. Visibility queues two messages: one to updatehandler that covers
 * the list with a loading panel, then one to handler that builds the entries, binds them through
 * Myadapter_talk and queues a second message to updatehandler to uncover the list. The inflated
 * view is cached in a field and reused, and the XListView refresh and load-more callbacks only end
 * their animations and stamp the refresh time.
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

import com.talrania.adapter.Myadapter_talk;
import com.talrania.util.ItemInfo;
import com.talrania.veiwhelper.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class Fragment1_talk extends Fragment implements 
  XListView.IXListViewListener
{
	private XListView listview;
	private Activity activity;
	private String id;
	/**
	 * Null until handler message 0 runs; setUserVisibleHint treats null or empty as not yet
	 * loaded.
	 */
	private List<ItemInfo> list;
	private Myadapter_talk adapter;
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
		// The tree is inflated once and cached, so later calls return the same view with its
		// adapter and visibility state intact.
		if(view==null)
		{
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new,
					null);
			listview = (XListView) view.findViewById(R.id.lv);
			tvp = (TextView) view.findViewById(R.id.f_tvjz);
			pb = (ProgressBar) view.findViewById(R.id.f_prgs);
			lnp = (LinearLayout) view.findViewById(R.id.f_lnp);
			// Load-more is only on until data is bound; message 0 turns it off.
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
			// Loads only when nothing is loaded yet, so returning to the tab keeps the existing
			// rows.
			if(list == null||list.size()==0)
			{
				// Both handlers run on the same looper, so messages are handled in send order: 3
				// shows the panel before 0 builds the list, and 0 then queues 4 to hide it.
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
		// Detaches the cached view from its old container so onCreateView can return it again; a
		// view that still has a parent cannot be added to another.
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
				// Three rows, each filled by its branch with a title, a summary and a count
				// string.
				for(int i = 0;i<3;i++)
				{
					ItemInfo it = new ItemInfo();
					if(i == 0)
					{
						it.setTit("地方政府践行PPP任重道远，该怎么做?");
						it.setTvinfo(" 从目前地方政府推进PPP的实际情况来看，与财政部的政策目标尚有一定差距，地方政府践行PPP之路可谓任重而道远作为转变政府职能、激发市场活力、打造经济新增长点的重要举措，以及促进大众创业万众创新、增加公共产品公共服务的“双引擎”，政府和社会资本合作");
						it.setNum("12");
					}else if(i == 1)
					{
						it.setTit("肖光睿：多种金融工具缺失与PPP周期长不匹配");
						it.setTvinfo("“十三五”规划建议强调，在适当扩大总需求的同时，要加强供给侧的改革。推广PPP模式就是公共服务、供给机制的配合，很多的项目关系国计民生");
						it.setNum("30");
					}else if(i == 2)
					{
						it.setTit("朱焕然：政府和社会资本必须是平等的合作伙伴");
						it.setTvinfo("在第十五届中国经济论坛《如何让PPP落地生根》的高端对话上，河南省财政厅厅长朱焕然提出，找到利益的平衡点，是保持PPP健康发展的最核心问题。");
						it.setNum("16");
					}
					list.add(it);
				}
				adapter = new Myadapter_talk(activity, list);
				listview.setAdapter(adapter);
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
	 * Ends both the refresh and load-more animations and shows the current time as the last
	 * refresh time.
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
		// Waits 500 ms before ending the refresh; no data is reloaded.
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				listview.stopRefresh();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore()
	{
		// Ends the load-more state at once without adding rows.
		onLoad();
	}
	
	private void startProgressDialog()
	{
		// INVISIBLE keeps the list's space while the panel shows; stopProgressDialog hides the
		// panel parts with GONE so they take no space.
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
