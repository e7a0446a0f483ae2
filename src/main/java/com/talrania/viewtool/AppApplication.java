/*
 * Keeps the running Application in a static field for getApp, initialises the shared ImageLoader
 * once with its default configuration, and stores the login as three AppConfig properties
 * (user.uname, user.adres, user.tid), which getLoginInfo reads back into a new User.
 */
package com.talrania.viewtool;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrania.util.User;

import java.util.Properties;

/**
 * 全局应用：保存登录信息（经 AppConfig 写入磁盘），并初始化图片加载器
 */
public class AppApplication extends Application {
	/**
	 * Set in onCreate, so getApp returns null until the application has been created.
	 */
	private static AppApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static AppApplication getApp() {
		return app;
	}

	public boolean isLogin() {
		String tid = AppConfig.getAppConfig(this).get("user.tid");
		// A missing or empty user.tid counts as logged out.
		return tid != null && !tid.equals("");
	}

	public void saveLoginInfo(User user) {
		Properties ps = new Properties();
		ps.setProperty("user.uname", String.valueOf(user.getUname()));
		ps.setProperty("user.adres", String.valueOf(user.getAdres()));
		ps.setProperty("user.tid", String.valueOf(user.getTid()));
		AppConfig.getAppConfig(this).set(ps);
	}

	public User getLoginInfo() {
		AppConfig config = AppConfig.getAppConfig(this);
		User user = new User();
		user.setUname(config.get("user.uname"));
		user.setAdres(config.get("user.adres"));
		user.setTid(config.get("user.tid"));
		return user;
	}
}
