/*
 * Shows one channel's items as a paged pull-to-refresh list, with the channel taken from the
 * fragment arguments. Becoming visible with an empty list, pulling to refresh and loading more
 * each run a MyAsyncTask that only queues a Volley GET for the current page. The Volley listener
 * parses the reply, appends it to the shared list and messages handler, which builds the adapter
 * for page 1 or notifies it for later pages. updatehandler shows (3) or hides (4) the loading
 * overlay. index and pagesize are read when the request is built, and again when its reply
 * arrives.
 */
package com.talrania.view;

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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talrania.adapter.Myadapter;
import com.talrania.globle.MyGet;
import com.talrania.tool.JasonTool;
import com.talrania.util.ItemInfo;
import com.talrania.veiwhelper.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class Fragment_lists extends Fragment implements XListView.IXListViewListener
{
	private JasonTool jiexi = new JasonTool();
	private MyGet myget = new MyGet();
	private List<ItemInfo> list;
	private Myadapter adapter;
	private XListView listview;
	/**
	 * Read from the arguments in onCreate; id is sent as channel_id. Arguments must be set, since
	 * a null bundle makes getString throw.
	 */
	private String id,lanmu;
	private int index = 1;
	private int pagesize = 10;
	private Handler mHandler = new Handler();
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private ProgressDialog progressDialog = null;
	private TextView tvp;
	private LinearLayout lnp;
	private ProgressBar pb;
	private String result = "";
	private View view;
	private Activity instance;
	/**
	 * Created on the first fetch with the host activity and stopped in onDestroy.
	 */
	private RequestQueue queue;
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
		Bundle bundle = this.getArguments();
		id = bundle.getString("id");
		lanmu = bundle.getString("lanmu");
		list = new ArrayList<ItemInfo>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		if(view ==null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new, null);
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
	    // Only an empty list triggers a fetch, so showing the fragment again keeps the items
	    // already loaded.
	    if(isVisibleToUser)
	    {
	    	if(list==null||list.size()==0)
	    	{
	    		Message msgg = updatehandler.obtainMessage();
	    		msgg.what = 3;
	    		updatehandler.sendMessage(msgg);
	    		MyAsyncTask task = new MyAsyncTask();
	    		task.execute();
	    		
	    	}
	    }
		super.setUserVisibleHint(isVisibleToUser);
	}
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what) 
			{
				// The loading overlay is hidden here, after the first page arrives, or when the
				// request fails.
				case 0:
					// Page 1 gets a fresh adapter that is also given the list view; hiding the
					// overlay here pairs with message 3 sent when the fetch started.
					adapter = new Myadapter(instance,list,listview);
					listview.setAdapter(adapter);
					
					Message msgg = updatehandler.obtainMessage();
					msgg.what = 4;
					updatehandler.sendMessage(msgg);
					
					
					// Loading more stays enabled only from 7 items up; a first page of 5 disables
					// the footer.
					if(list.size()<7)
					{
						listview.setPullLoadEnable(false);
					}else
					{
						listview.setPullLoadEnable(true);
					}
					break;
				case 1:
					// Later pages reuse the adapter made for page 1.
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};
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
		@Override
		protected String doInBackground(String... params) 
		{
			// With index 2 and pagesize 10 the query ends cp=2&ps=10&channel_id=<id>.
			final String url = "http://cms.example:8082/efmisweb/ppp/AndroidCms/QueryPage.do?cp=" + index + "&ps=" + pagesize+"&channel_id="+id;
			// The request runs on Volley's own queue, one per fragment, so this task returns at
			// once. Parsing and posting to handler happen in the Volley listener, not in
			// doInBackground.
			if(queue==null)
			{
				queue = Volley.newRequestQueue(instance);
			}
			StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() 
			{
				@Override
				public void onResponse(String json) 
				{
					try {
						// If parsing throws, nothing is appended and no message is sent, so on
						// page 1 the overlay stays shown.
						List<ItemInfo> msglist = jiexi.Jiexiq(json);
						for (int i =0; i<msglist.size(); i++)     //历史信息
						{
							ItemInfo itemInfo = msglist.get(i);
							list.add(itemInfo);
						}
						// index is read when the reply arrives, so it picks case 0 or 1 by the
						// page current at that moment.
						if(index==1)
						{
							handler.obtainMessage(0).sendToTarget();
						}else
						{
							handler.obtainMessage(1).sendToTarget();
						}
					} catch (Exception e) {
						e.fillInStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError errorLog) 
				{
					// The list is left as it is; the overlay is hidden and the user told.
					Log.e("volley失败", "失败");
					updatehandler.obtainMessage(4).sendToTarget();
					// Volley delivers error callbacks on the main thread, so the toast can be
					// shown here.
					Toast.makeText(instance, "加载失败", Toast.LENGTH_SHORT).show();
				}
			});
			queue.add(request);

			return "执行完毕";
		}
		protected void onPostExecute(String result) 
		{
			// This check runs as soon as the request is queued and does not depend on its outcome.
			if(TopMain_tab.netWorkstate==0)
			{
		    	Toast.makeText(instance, "请连接网络", Toast.LENGTH_LONG).show();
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
			public void run() 
			{
				list.clear();
				if(adapter!=null)
				{
					adapter.notifyDataSetChanged();
				}
				index = 1;
				pagesize = 10;
				MyAsyncTask task = new MyAsyncTask();
				task.execute();
				// Only the header is stopped and the refresh time is not updated, unlike onLoad.
				listview.stopRefresh();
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
				// Example: with 6 items, index goes 1 to 2 and 1*10 > 6, so the all-content toast
				// shows and the footer is disabled, yet page 2 is still requested.
				index++;
				// Fewer items than the pages asked so far means the last page was short, so
				// "all content" shows.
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
				
				// Stops both header and footer and stamps the current time as the refresh time.
				onLoad();
			}
		}, 500);
		
	}
	private void startProgressDialog(){
		listview.setVisibility(View.INVISIBLE);
		lnp.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		tvp.setVisibility(View.VISIBLE);
	}
	private void stopProgressDialog(){
		listview.setVisibility(View.VISIBLE);
		lnp.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		tvp.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(queue!=null)
		{
			// Stops the queue's dispatching threads, since the queue lives as long as the
			// fragment.
			queue.stop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	    ((ViewGroup)view.getParent()).removeView(view);
	    if (progressDialog != null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
}
