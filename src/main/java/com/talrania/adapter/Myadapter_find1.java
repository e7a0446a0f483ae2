/*
 * Fills a list from ItemInfo entries, showing each entry's title and drawable resource image, and
 * opens FindInfo with the extra "type" set to "0" when a row is tapped. getView builds rows
 * through the ViewHolder pattern, caching the looked-up child views in each row's tag.
 */
package com.talrania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrania.util.ItemInfo;
import com.talrania.view.FindInfo;
import com.talrania.view.R;

import java.util.List;

/**
 * 发现页的单位列表：名称和图片，点击打开 FindInfo（type "0"）
 */
public class Myadapter_find1 extends BaseAdapter {
	/**
	 * Held by reference and read directly by getCount and getItem, so whoever changes it must call
	 * notifyDataSetChanged afterwards.
	 */
	private List<ItemInfo> list;
	private Context context;

	public Myadapter_find1(Context context, List<ItemInfo> list) {
		this.context = context;
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find1, null);
			holder = new ViewHolder();
			holder.ln = (LinearLayout) convertView.findViewById(R.id.ln_click_find1);
			holder.tv_tit = (TextView) convertView.findViewById(R.id.fd_tv_tit);
			holder.iv = (ImageView) convertView.findViewById(R.id.fd_iv);
			// Keeping the holder in the tag lets a recycled row skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_tit.setText(list.get(position).getTit());
		holder.iv.setImageResource(list.get(position).getImgid());
		// A new listener is set on every bind, so a reused row never keeps an earlier entry's
		// handler.
		holder.ln.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, FindInfo.class);
				intent.putExtra("type", "0");
				context.startActivity(intent);
			}
		});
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
		LinearLayout ln;
		TextView tv_tit;
		ImageView iv;
	}
}
