/*
 * Shows the signed-in user's topics as a paged pull-to-refresh list, or a tappable login image
 * when nobody is signed in. Becoming visible, pulling to refresh and loading more each run a
 * MyAsyncTask, which posts to the MYTALK endpoint with the user's tid, the current page and the
 * page size. Its onPostExecute appends the parsed items to the shared list and then messages two
 * handlers. handler builds a new adapter for page 1 or notifies the existing one for later pages,
 * and updatehandler shows (3) or hides (4) the loading overlay. index and pagesize are read when
 * the task runs, so callers set them before execute.
 */
package com.talrania.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrania.adapter.Myadapter_mytalk;
import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.tool.JasonTool;
import com.talrania.util.ItemInfo;
import com.talrania.util.User;
import com.talrania.veiwhelper.XListView;
import com.talrania.viewtool.AppApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Paged list of the signed-in user's topics. Pages are fetched on a background task and appended,
 * on the UI thread, to one shared list that the adapter displays.
 */
public class Fragment2_talk extends Fragment implements XListView.IXListViewListener
{
	private JasonTool jiexi = new JasonTool();
	private MyGet myget = new MyGet();
	private List<ItemInfo> list;
	private Myadapter_mytalk adapter;
	private XListView listview;
	/**
	 * 1-based page number sent as cp; reset to 1 on refresh and when the fragment is shown again,
	 * and incremented by onLoadMore.
	 */
	private int index = 1;
	private int pagesize = 10;
	private Handler mHandler = new Handler();
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private ImageView ivimg;
	private ProgressDialog progressDialog = null;
	private TextView tvp;
	private LinearLayout lnp;
	private ProgressBar pb;
	/**
	 * Raw response text of the latest request, written on the background thread.
	 */
	private String result = "";
	/**
	 * Token sent as tokenid; assigned only in onCreateView when a user is signed in.
	 */
	private String tid;
	/**
	 * Inflated once and kept, so later onCreateView calls return the same view and its widgets.
	 */
	private View view;
	private Activity instance;
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		instance= activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		list = new ArrayList<ItemInfo>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		if(view==null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new, null);
			listview = (XListView) view.findViewById(R.id.lv);
			ivimg = (ImageView) view.findViewById(R.id.iv_img);
			tvp = (TextView) view.findViewById(R.id.f_tvjz);
			pb = (ProgressBar) view.findViewById(R.id.f_prgs);
			lnp = (LinearLayout) view.findViewById(R.id.f_lnp);
			// Sign-in state decides what is shown: the list with its listener when signed in, or
			// the image that leads to login.
			if(!AppApplication.getApp().isLogin())
			{
				listview.setVisibility(View.GONE);
				ivimg.setVisibility(View.VISIBLE);
				ivimg.setOnClickListener(new ivimgClick());	
			}
			else
			{
				//获取id
		    	AppApplication ac = (AppApplication) instance.getApplication(); 
		    	User user=ac.getLoginInfo();
		    	tid = user.getTid();
				
				ivimg.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				listview.setPullLoadEnable(true);
				listview.setXListViewListener(this);
			}			
		}
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		if(isVisibleToUser&&AppApplication.getApp().isLogin())
		{
	    	// On the first showing the overlay is put up before the fetch; the refetch in the else
	    	// branch does not show it.
	    	if(list==null||list.size()==0)
	    	{
	    		Message msgg = updatehandler.obtainMessage();
	    		msgg.what = 3;
	    		updatehandler.sendMessage(msgg);
	    		MyAsyncTask task = new MyAsyncTask();
	    		task.execute();
	    	}else
	    	{
	    		// 重新从第一页取，已显示的话题不再重复追加
	    		list.clear();
	    		index = 1;
	    		if(adapter!=null)
	    		{
	    			adapter.notifyDataSetChanged();
	    		}
	    		MyAsyncTask task = new MyAsyncTask();
	    		task.execute();    		
	    	}
    	}
		super.setUserVisibleHint(isVisibleToUser);
	}
	class ivimgClick implements View.OnClickListener
	{
		@Override
		public void onClick(View arg0) 
		{
			// Finishing the host activity means returning from login starts it again rather than
			// resuming this screen.
			Intent intent = new Intent(instance,LoginActivity.class);
			instance.startActivity(intent);
			instance.finish();	
		}		
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what) 
			{
				case 0:
					// An empty first page only toasts and builds no adapter; in that case a later
					// message 1 would find adapter null.
					if(list.size()==0&&AppApplication.getApp().isLogin())
					{
						Toast.makeText(instance, "暂无话题", Toast.LENGTH_LONG).show();
					}else
					{
						adapter = new Myadapter_mytalk(instance,list);
						listview.setAdapter(adapter);
						// Loading more is allowed only from 7 items up, e.g. a first page of 5
						// items disables the footer.
						if(list.size()<7)
						{
							listview.setPullLoadEnable(false);
						}else
						{
							listview.setPullLoadEnable(true);
						}
					}
					break;
				case 1:
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler updatehandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
			case 3:
				startProgressDialog();
				break;
			case 4:
				stopProgressDialog();
				break;
			}
		}
		
	};
	class MyAsyncTask extends AsyncTask<String, Integer, String>
	{
		private List<ItemInfo> msglist = new ArrayList<ItemInfo>();
		@Override
		protected String doInBackground(String... params) 
		{
			// With index 2 and pagesize 10 the query becomes ?tokenid=<tid>&cp=2&ps=10.
			String url = Globle_interface.MYTALK+"?tokenid=" + tid + "&cp=" + index + "&ps=" + pagesize;
			result = myget.sendPost(url, "");
			try {
				// Parsed items are appended to list in onPostExecute, on the UI thread. Parse
				// failures are swallowed, so a bad response just adds nothing.
				msglist  = jiexi.JiexiMytalk(result);
			} catch (Exception e) {
				e.fillInStackTrace();
			}
		
			return "执行完毕";
		}
		protected void onPostExecute(String result) 
		{
			for (int i =0; i<msglist.size(); i++)     //历史信息
			{
				ItemInfo itemInfo = msglist.get(i);
				list.add(itemInfo);
			}
			// The overlay is hidden after every fetch, including when offline.
			Message msgg = updatehandler.obtainMessage();
			msgg.what = 4;
		 	updatehandler.sendMessage(msgg);
			// When offline, the items are still added to list but no adapter message is sent, so
			// the screen is not updated.
			if(TopMain_tab.netWorkstate==0)
			{
		    	Toast.makeText(instance, "请连接网络", Toast.LENGTH_LONG).show();
			}else
			{
				if(index==1)
				{
					handler.obtainMessage(0).sendToTarget();
				}else
				{
					handler.obtainMessage(1).sendToTarget();
				}
			}
			super.onPostExecute(result);
		}
	}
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
		mHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run() {
				list.clear();
				if(adapter!=null)
				{
					adapter.notifyDataSetChanged();
				}
				// Page and size are reset after clearing, so the task started next fetches page 1
				// into an empty list.
				index = 1;
				pagesize = 10;
				MyAsyncTask task = new MyAsyncTask();
				task.execute();
				// Header and footer are stopped right after the task starts, not when it finishes;
				// the refresh time shows when the refresh was started.
				onLoad();
			}
		}, 500);
	}
	@Override
	public void onLoadMore() 
	{
		mHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run() {
				// Example: with 6 items shown, index goes 1 to 2 and 1*10 > 6, so the all-content
				// toast shows and the footer is disabled; page 2 is still requested below.
				index++;
				// Fewer items than the pages asked so far means the last page was short: all
				// content is loaded.
				if((index-1)*pagesize>list.size())
				{
					if((index-1)*pagesize>=list.size())
					{
						Toast.makeText(instance, "已是全部内容", Toast.LENGTH_SHORT).show();
						listview.setPullLoadEnable(false);
					}
				}
				listview.stopLoadMore();
				MyAsyncTask task = new MyAsyncTask();
				task.execute();
			}
		}, 500);
		
	}
	
	private void startProgressDialog()
	{
		// The overlay replaces the list while loading; INVISIBLE keeps the list's layout space.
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
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	    ((ViewGroup)view.getParent()).removeView(view);
	    if (progressDialog != null&&progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}
}
