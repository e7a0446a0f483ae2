/*
 * Keeps the topic list rows unchanged and only replaces the text beside the title, through the
 * getNumText hook, with the entry's time.
 */
package com.talrania.adapter;

import android.content.Context;

import com.talrania.util.ItemInfo;

import java.util.List;

/**
 * 我的话题：与话题列表相同，标题旁显示发布时间
 */
public class Myadapter_mytalk extends Myadapter_talk {

	public Myadapter_mytalk(Context context, List<ItemInfo> list) {
		super(context, list);
	}

	@Override
	protected String getNumText(ItemInfo item) {
		return item.getTime();
	}
}
