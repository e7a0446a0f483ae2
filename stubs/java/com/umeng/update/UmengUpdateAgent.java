/*
 * Stand-in for the Umeng update SDK, which no registry serves: the remote update service is not
 * rebuilt here, so the app never hears of a new version.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
	}
}
