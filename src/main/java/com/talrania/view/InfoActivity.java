/*
 * Displays one article in a WebView and lets the user bookmark it to, or delete it from, a local
 * database. The article id, title, time, image, source, num and type arrive as intent extras, and
 * the id selects the content URL. WebInit configures the page and binds the back, favourite and
 * delete buttons, opening the DBAdapter that onDestroy closes. uploadAsyncTask then fetches the
 * HTML in the background, and a Handler loads it into the WebView on the UI thread. An empty type
 * means a fresh article, so the task wraps the content with a title header and source footer. Any
 * other type hides the favourite button, and "stores" also enables delete.
 */
package com.talrania.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrania.globle.MyGet;
import com.talrania.util.ItemStore;
import com.calvedor.db.DBAdapter;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "HandlerLeak", "NewApi", "SetJavaScriptEnabled" })
public class InfoActivity extends Activity {
	// Self-reference used as the context inside the anonymous listeners and the task.
	private InfoActivity instance;
	private WebView web;
	private ImageView back;
	private ImageView store;// 收藏按钮
	private TextView delete;// 删除按钮
	private ProgressDialog progressDialog;
	private String result;
	private MyGet myget;
	private String cid;
	private String tit;
	private String time;
	private String img;
	private String sfrom;
	private String num;
	private String type;
	private String url;
	private DBAdapter dbAdapter;
	// Drives which favourite icon a successful insert switches to; it starts false.
	private boolean isSelected = false;// 是否被收藏

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		instance = this;
		myget = new MyGet();
		// Extras must be present; type in particular must be non-null, since WebInit and the task
		// call equals on it.
		Bundle bundle = getIntent().getExtras();
		cid = bundle.getString("cid");
		tit = bundle.getString("tit");
		time = bundle.getString("time");
		img = bundle.getString("img");
		sfrom = bundle.getString("sfrom");
		num = bundle.getString("num");
		type = bundle.getString("type");

		// The content URL is keyed only by the article id.
		url = "http://portal.example:8082/efmisweb/ppp/AndroidCms/QueryContent.do?content_id=" + cid;
		// 初始化UI控件
		WebInit();

		// Started after WebInit, so the dialog and the WebView exist before the fetched HTML
		// arrives.
		uploadAsyncTask asyncTask = new uploadAsyncTask();
		asyncTask.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// Closes the adapter opened in WebInit; the two calls must stay paired.
		dbAdapter.close();
	}

	// Webview初始化
	@SuppressLint("NewApi")
	private void WebInit() {
		web = (WebView) findViewById(R.id.web);
		store = (ImageView) findViewById(R.id.item_store);
		// At this point isSelected still holds its initial false.
		if (isSelected) {
			Log.e("CCC", "CCCCC");
			store.setImageResource(R.drawable.ivy_down);
		}
		delete = (TextView) findViewById(R.id.item_delete);
		Log.e("type==", type);
		if (!type.equals("")) {
			store.setVisibility(View.GONE);
			if (type.equals("stores")) {
				delete.setVisibility(View.VISIBLE);
			}
		}
		// 使用软件渲染
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Software layer rendering is applied only where the API supports setLayerType.
			web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		back = (ImageView) findViewById(R.id.item_back);
		// Script, zoom and wide-viewport settings must be applied before the content is loaded by
		// the handler.
		WebSettings webSettings = web.getSettings();

		// 允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 使用宽视口
		webSettings.setUseWideViewPort(true);
		// 不显示缩放控件
		webSettings.setDisplayZoomControls(false);

		// 设置使用的是否支持脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置是否允许加载文件
		webSettings.setAllowFileAccess(true);
		// 设置是否使用内置的缩放机制
		webSettings.setBuiltInZoomControls(true);

		// 设置是否支持缩放
		webSettings.setSupportZoom(true);
		// 设置网页自适应大小，就是分辨率不同，图片可以自动调整到宽度等于网页时的大小
		webSettings.setLoadWithOverviewMode(true);

		// 开启插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 获得屏幕参数：主要是分辨率，像素等。
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		Log.e("屏幕密度：", "densityDpi = " + mDensity);
		// Maps screen density to the default zoom: high, extra-high and TV get FAR, low gets
		// CLOSE, and medium gets MEDIUM. Any other density, for example 480 dpi, falls to the
		// MEDIUM branch.
		if (mDensity == DisplayMetrics.DENSITY_HIGH) // 高密度
		{
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) { // 中密度
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {// 低密度
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {// 超高密度
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else { // 其他密度使用中等缩放
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}

		// Single-column layout reflows text to the screen width instead of the page's fixed width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opened from the favourites list, back reopens that list before finishing;
				// otherwise it just finishes.
				if (type.equals("stores")) {
					Intent intent = new Intent(instance, Store_Lists.class);
					instance.startActivity(intent);
				}
				instance.finish();
			}
		});

		// Opened here rather than in onCreate, so the favourite and delete listeners below can use
		// it.
		dbAdapter = new DBAdapter(instance);
		dbAdapter.open();

		Log.e("isSelected***==", isSelected + "");
		// Snapshot of the intent data, captured by the favourite listener as the row to insert.
		final ItemStore is = new ItemStore();
		//传递过来的intent数据
		is.tit = tit;
		is.time = time;
		is.img = img;
		is.cid = cid;
		is.sfrom = sfrom;
		is.num = num;

		// A non-zero count for this id means the article is already bookmarked, so the pressed
		// icon is shown.
		final int storedCount = dbAdapter.queryCid(is.cid);
		if (storedCount != 0) {
			store.setBackgroundResource(R.drawable.ivy_down);
		}
		store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The database is re-queried on each click, so a second tap after a successful
				// save shows the already-saved toast.
				if (dbAdapter.queryCid(is.cid) == 0) {
					// An insert result of -1 is treated as failure; any other value counts as
					// saved.
					if (dbAdapter.insert(is) == -1) {
						Toast.makeText(instance, "收藏失败", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(instance, "收藏成功", Toast.LENGTH_LONG)
								.show();
						// With isSelected false on the first save, the icon switches to the
						// pressed image.
						if (isSelected) {
							store.setBackgroundResource(R.drawable.ivy);
						} else {
							store.setBackgroundResource(R.drawable.ivy_down);
						}
						isSelected = true;
					}
				} else {
					Toast.makeText(instance, "已收藏", Toast.LENGTH_LONG).show();
				}
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a return of exactly 1 counts as deleted; both outcomes go back to the
				// favourites list and close this screen.
				if (dbAdapter.deleteOne(cid) == 1) {
					Toast.makeText(instance, "删除成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(instance, Store_Lists.class);
					instance.startActivity(intent);
					instance.finish();
				} else {
					Toast.makeText(instance, "删除失败", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(instance, Store_Lists.class);
					instance.startActivity(intent);
					instance.finish();

				}
			}
		});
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

	// 在WebView中显示加载的内容
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The HTML is loaded with no base URL, so it renders from the string alone.
			web.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);

		}
	};

	private class uploadAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// The dialog is created only once; later executions reuse the existing one.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(instance);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				progressDialog.setContentView(R.layout.my_progress_dialog);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Title and time are HTML-escaped, so characters like < or & show as text.
			// String.valueOf turns a missing value into the text "null".
			String header = "<div class=\"h2\"><p style=\"text-align: center;\"><span style=\"color: rgb(0, 0, 128); font-size: 14pt;\"><strong><span style=\"text-align: center; text-transform: none; line-height: 43.2px; text-indent: 0px; letter-spacing: normal; font-family: 宋体, Arial, sans-serif; font-style: normal; font-variant: normal; font-weight: bold; word-spacing: 0px; float: none; display: inline !important; white-space: normal; background-color: rgb(255, 255, 255); -webkit-text-stroke-width: 0px;\">"
					+ TextUtils.htmlEncode(String.valueOf(tit)) + "</span></strong></span></p></div><h4>" + "\t"
					+ TextUtils.htmlEncode(String.valueOf(time)) + "</h4><hr/>";
			String footer = "<div style=\"text-align: left;display: block;\">来源： "
					+ TextUtils.htmlEncode(String.valueOf(sfrom)) + "</div>";

			// 收藏信息自带头部等信息
			if (!type.equals("")) {
				// Bookmarked content already carries its own header, so it is shown as fetched.
				result = myget.sendPost(url, "");
			} else {
				/* 拼接头部、内容和来源 */
				result = header + myget.sendPost(url, "") + footer;
			}
			// Posted from the background thread to the handler created on the UI thread, so the
			// WebView is touched only on that thread.
			handler.obtainMessage(0).sendToTarget();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismisses the spinner once the background work returns, whatever the fetch produced.
			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
