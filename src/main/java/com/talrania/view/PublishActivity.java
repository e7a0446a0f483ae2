/*
 * Publishes a question: the title and detail are posted with the saved login token, and the screen
 * closes when the reply's "result" field is "success". Clicking the publish label checks the
 * input, reads "tid" from the "users" preferences written at login, and starts uploadAsyncTask.
 * Its background step Upload fills jsondata, which onPostExecute checks.
 */
package com.talrania.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.viewtool.AppApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布
 * 
 */
public class PublishActivity extends Activity {
	private PublishActivity instance;
	private TextView back, fabu;
	private EditText et1, et2;
	private String str_tit, str_info, tid;
	/**
	 * Holds the "result" field of an upload reply; it stays "" until a reply parses.
	 */
	private String jsondata = "";
	private MyGet myget;
	private SharedPreferences sp;
	private Handler handler = new Handler();
	private boolean isload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish);
		instance = this;
		// Only logs the login state; publishing is not blocked here.
		Log.e("是否登录：", "" + AppApplication.getApp().isLogin());
		Init();

	}

	private void Init() {
		et1 = (EditText) findViewById(R.id.pb_et1);
		et2 = (EditText) findViewById(R.id.pb_et2);
		back = (TextView) findViewById(R.id.pb_back);
		fabu = (TextView) findViewById(R.id.pb_fabu);

		sp = instance.getSharedPreferences("users", MODE_PRIVATE);
		myget = new MyGet();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				instance.finish();

			}
		});
		fabu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				str_tit = et1.getText().toString().trim();
				str_info = et2.getText().toString().trim();
				// Trimmed values are checked, so whitespace alone counts as empty and nothing is
				// sent.
				if (str_tit.equals("") || str_info.equals("")) {
					Toast.makeText(instance, "请输入问题或描述", Toast.LENGTH_LONG).show();
					return;
				}
				// This gives "" when no login has saved a token, and the request then carries an
				// empty tokenid.
				tid = sp.getString("tid", "");
				uploadAsyncTask subject = new uploadAsyncTask();
				subject.execute();
			}
		});
	}

	private void Upload() {
		// 原样发送用户输入，表单编码由 submitPostData 完成
		Map<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("title", str_tit);
		rawParams.put("detail", str_info);
		// The token goes in the query string, while the title and detail go in the form body.
		String uploadPath = Globle_interface.UPLOAD + "?tokenid=" + tid;
		String post = myget.submitPostData(uploadPath, rawParams, "utf-8");
		try {
			// When the reply is not JSON or has no "result" key, the JSONException is caught and
			// jsondata keeps its earlier value.
			JSONObject jo = new JSONObject(post);
			jsondata = jo.getString("result");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void ShowToast(final String str) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(instance, str, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	private class uploadAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(instance);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				progressDialog.setContentView(R.layout.my_progress_dialog);
			}
		}

		@Override
		protected Boolean doInBackground(String... parms) {
			Upload();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				Log.e("发布状态：", "jsondata== " + jsondata);
				try {
					// Only an exact "success" closes the screen; any other value, including "",
					// shows the failure toast and keeps the text for another try.
					if (jsondata.equals("success")) {
						ShowToast("发布成功！");
						instance.finish();
					} else {
						ShowToast("发布失败！");
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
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
}
