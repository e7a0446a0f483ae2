/*
 * Shows replies as rows of four text views filled from an ItemInfo's name, address, time and
 * answer. Rows are recycled through a ViewHolder stored in the row's tag and have no click
 * handling.
 */
package com.talrania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrania.util.ItemInfo;
import com.talrania.view.R;

import java.util.List;

/**
 * 话题回复：回复人、单位、时间和内容
 */
public class Myadapter_talk_info_list extends BaseAdapter {
	/**
	 * Held by reference; getCount and getItem read it directly.
	 */
	private List<ItemInfo> list;
	private Context context;

	public Myadapter_talk_info_list(Context context, List<ItemInfo> list) {
		this.context = context;
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.talk_info_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.talk_info_item_tv_name);
			holder.ads = (TextView) convertView.findViewById(R.id.talk_info_item_tv_ads);
			holder.time = (TextView) convertView.findViewById(R.id.talk_info_item_time);
			holder.answer = (TextView) convertView.findViewById(R.id.talk_info_item_answer);
			// The tagged holder lets a reused row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four views are set on every call, because a recycled row still shows the previous
		// entry's text.
		holder.name.setText(list.get(position).getName());
		holder.ads.setText(list.get(position).getAddress());
		holder.time.setText(list.get(position).getTime());
		holder.answer.setText(list.get(position).getAnswer());
		return convertView;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView name;
		TextView ads;
		TextView time;
		TextView answer;
	}
}
