/*
 * Shows the splash layout for about three seconds, then opens Main_tab and finishes. Each message
 * bumps flag and queues another one a second later.
 */
package com.talrania.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class Splash_normal extends Activity {
	private int flag = 0;
	private Handler hd;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		hd = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				flag += 1;
				// The re-send comes before the check, so on the third tick, at about 3000 ms,
				// removeMessages must cancel the message just queued.
				hd.sendEmptyMessageDelayed(1, 1000);
				switch (msg.what) {
				case 1:
					if (flag == 3) {
						Intent intent = new Intent(Splash_normal.this, Main_tab.class);
						startActivity(intent);
						Splash_normal.this.finish();
						hd.removeMessages(1);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		hd.sendEmptyMessageDelayed(1, 1000);
	}

}
