/*
 * Creates an "images" folder under the app's cache directory on construction; mkdirs changes
 * nothing if the folder already exists.
 */
package com.talrania.imgcache;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存：图片文件存放在应用的缓存目录下
 */
public class ImageLoader {
	private File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}
}
