/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: the app reports page visits to
 * a remote analytics service, which is not rebuilt here, so these calls do nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
