/*
 * Keeps app settings as a Properties file named config inside a private directory also named
 * config, reached through one shared instance.
 */
package com.talrania.viewtool;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 应用程序配置类：用于保存用户相关信息及应用程序设置信息
 */
public class AppConfig {
	private static final String APP_CONFIG = "config";
	private Context mContext;
	private static AppConfig appConfig;

	/**
	 * The context from the first call is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	/**
	 * 保存磁盘中
	 */
	public void set(Properties ps) {
		// Keys present in ps replace the stored values, and the merged set rewrites the file.
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}

	/**
	 * 获取
	 */
	public String get(String key) {
		Properties props = get();
		return (props != null) ? props.getProperty(key) : null;
	}

	/**
	 * Any failure, including a missing file on first run, leaves props empty, so callers get an
	 * empty Properties and no exception.
	 */
	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			// 读取app_config目录下得config文件
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ APP_CONFIG);

			props.load(fis);
		} catch (Exception e) {
			try {
				fis.close();

			} catch (Exception e2) {
			}

		} finally {
			try {
				fis.close();

			} catch (Exception e2) {
			}
		}
		return props;
	}

	private void setProps(Properties p) {

		FileOutputStream fos = null;
		try {
			// 把config建在(自定义)app_config的目录下
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			// Opening the stream truncates the file, so it holds only p.
			fos = new FileOutputStream(conf);

			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e2) {
			}
		}
	}
}
