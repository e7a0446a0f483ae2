/*
 * Lets a user log in with a name and password, then loads their profile, stores it in the
 * application object and opens Main_tab. Clicking the login button checks the input and runs
 * uploadAsyncTask. Its background step Land puts the raw server reply in jsondata, and
 * onPostExecute reads it. A token reply starts a worker thread that calls GetMessage and
 * SaveState, then writes the credentials and token to the "users" preferences, which pre-fill the
 * form on the next launch.
 */
package com.talrania.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.util.User;
import com.talrania.viewtool.AppApplication;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends Activity {
	private LoginActivity instance;
	private EditText password;
	private EditText username;
	private Button login;
	private String userNameValue;
	private String passwordValue;
	private String jsondata = "";
	private MyGet myget;
	private SharedPreferences sp;
	private Handler handler = new Handler();
	/**
	 * Set by GetMessage when the profile reply is empty or is not valid JSON; the worker thread
	 * resets it to false before it checks it.
	 */
	private boolean isnull = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		instance = this;
		Init();
		// Init must run first, because it assigns sp and both text fields; the saved values are
		// written only after a token reply.
		username.setText(sp.getString("USER_NAME", ""));
		password.setText(sp.getString("PASSWORD", ""));
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userNameValue = username.getText().toString().trim();
				passwordValue = password.getText().toString().trim();
				// The values are trimmed first, so input of only spaces counts as empty and no
				// request is sent.
				if (userNameValue.equals("") || passwordValue.equals("")) {
					Toast.makeText(LoginActivity.this, "请输入用户名或密码", Toast.LENGTH_LONG).show();
					return;
				}
				uploadAsyncTask subject = new uploadAsyncTask();
				subject.execute();

			}
		});

	}

	private void Init() {
		username = (EditText) findViewById(R.id.et_zh);
		password = (EditText) findViewById(R.id.et_mima);
		login = (Button) findViewById(R.id.login);
		myget = new MyGet();
		// The same "users" file is read by PublishActivity for its "tid" key.
		sp = instance.getSharedPreferences("users", MODE_PRIVATE);
	}

	private void Land() {
		// Runs on the AsyncTask background thread; jsondata keeps the raw reply for onPostExecute
		// to read after the task ends.
		String path = Globle_interface.getStringLoad(userNameValue, passwordValue);
		jsondata = myget.sendPost(path, "");
	}

	private void SaveState(User user, String tid) {
		AppApplication ac = (AppApplication) getApplication();
		user.setTid(tid);
		ac.saveLoginInfo(user);
	}

	/**
	 * Requests name and province for the token. On an empty reply or a JSONException it sets
	 * isnull and returns a User holding only the fields set before the failure, so an empty reply
	 * gives a User with no fields set.
	 */
	private User GetMessage(String tid) {
		MyGet myget = new MyGet();
		User user = new User();
		String path = Globle_interface.GETUSERS + tid;
		String jsondata = myget.sendPost(path, "");
		if (jsondata.equals("")) {
			isnull = true;
		}
		try {
			JSONObject jo = new JSONObject(jsondata);
			user.setUname(jo.getString("name"));
			user.setAdres(jo.getString("province"));
		} catch (JSONException e) {
			e.printStackTrace();
			isnull = true;
		}
		return user;
	}

	/**
	 * Posts through handler, which was created on the UI thread, so the worker thread can call
	 * this and the toast still shows on the main thread.
	 */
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

	/**
	 * Back opens Main_tab and finishes this screen, so leaving login always lands on the tabs.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(instance, Main_tab.class);
		instance.startActivity(intent);
		instance.finish();
		super.onBackPressed();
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
			Land();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Only acts if the dialog is still showing; the result parameter is ignored and
			// jsondata is checked instead.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				Log.e("登录状态：", "jsondata received");
				// A null reply, an empty reply or the literal text null are all treated as a
				// failed request.
				if (jsondata == null || jsondata.equals("null") || jsondata.equals("")) {
					ShowToast("暂时无法登陆");
					return;
				}
				try {
					if (jsondata.equals("\"11010000\"")) {
						ShowToast("用户不存在！");
					} else if (jsondata.equals("\"11010003\"")) {
						ShowToast("密码错误！");
					} else {
						// Any reply other than the two fixed error strings is taken as a token
						// with its quotes stripped; for example "\"abc\"" becomes abc.
						final String tid = jsondata.replace("\"", "");
						new Thread(new Runnable() {
							@Override
							public void run() {
								isnull = false;
								// This first call only tests for success; when it succeeds, the
								// second call builds the User that is saved.
								GetMessage(tid);
								if (isnull) {
									ShowToast("暂时无法登陆");
								} else {
									User user = GetMessage(tid);
									SaveState(user, tid);
									ShowToast("登录成功");
									// 登录信息保存后才进入主界面
									handler.post(new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent(instance, Main_tab.class);
											instance.startActivity(intent);
											instance.finish();
										}
									});
								}
								// These writes run after both branches, so the name, password and
								// tid are saved even when the profile fetch fails.
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("USER_NAME", userNameValue);
								editor.putString("PASSWORD", passwordValue);
								editor.putString("tid", tid);
								editor.commit();
							}
						}).start();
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
