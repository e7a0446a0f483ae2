/*
 * Binds ItemStore entries to the same listview_item layout the main list adapter uses. Each row
 * shows title, time, source, view count and an optional picture through Universal Image Loader,
 * and the layout's zanrl_list block is hidden. A tap reads the entry's cid: "1918" opens
 * Info_WebActivity, and any other value opens InfoActivity with type "stores" and then finishes
 * the hosting activity. getItem and getItemId return the entry and its position.
 */
package com.talrania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrania.util.ItemStore;
import com.talrania.view.InfoActivity;
import com.talrania.view.Info_WebActivity;
import com.talrania.view.R;

import java.util.List;

public class Myadapter_store extends BaseAdapter {
	private List<ItemStore> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;

	public Myadapter_store(Context context, List<ItemStore> list) {
		this.context = context;
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a row only when none is recycled, caching its views, including the zanrl_list
		// layout, in a ViewHolder tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item, null);
			holder = new ViewHolder();
			holder.ln = (LinearLayout) convertView.findViewById(R.id.ln_click);
			holder.tv_tit = (TextView) convertView.findViewById(R.id.tv_tit);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv = (ImageView) convertView.findViewById(R.id.ivitem);
			holder.from = (TextView) convertView.findViewById(R.id.tv_from);
			holder.num = (TextView) convertView.findViewById(R.id.tv_nums);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.zanrl_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default_pic_72)
				.showImageForEmptyUri(R.drawable.icon_default_pic_72)
				.showImageOnFail(R.drawable.icon_default_pic_72)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// Hidden on every bind, for fresh and recycled rows alike, so this section never shows for
		// store entries.
		holder.rl.setVisibility(View.GONE);
		holder.tv_tit.setText(list.get(position).getTit());
		holder.tv_time.setText(list.get(position).getTime());
		// The source shown is getSfrom, the same value later sent to the detail screen as "sfrom".
		holder.from.setText(list.get(position).getSfrom());
		holder.num.setText(list.get(position).getNum() + "次浏览");

		// A null image or the literal text "null" hides the picture. Both branches set visibility
		// because recycled rows keep their last state.
		if ((list.get(position).getImg() == null)
				|| (list.get(position).getImg().equals("null"))) {
			holder.iv.setVisibility(View.GONE);
		} else {
			holder.iv.setVisibility(View.VISIBLE);
			try {
				imageLoader.displayImage(list.get(position).getImg(),
						holder.iv, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		holder.ln.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String id = list.get(position).getCid();
				String tit = list.get(position).getTit();
				String time = list.get(position).getTime();
				String img = list.get(position).getImg();
				String sfrom = list.get(position).getSfrom();
				String num = list.get(position).getNum();
				// cid must be non-null here. For "1918" only the cid extra is sent; otherwise the
				// bundle carries title, cid, time, image, source and views.
				if (id.equals("1918")) {
					Intent intent = new Intent(context, Info_WebActivity.class);
					intent.putExtra("cid", id);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, InfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tit", tit);
					bundle.putString("cid", id);
					bundle.putString("time", time);
					bundle.putString("img", img);
					bundle.putString("sfrom", sfrom);
					bundle.putString("num", num);
					bundle.putString("type", "stores");
					intent.putExtras(bundle);
					context.startActivity(intent);
					((Activity) context).finish();
				}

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

	/**
	 * The id is the position itself, so an entry's id changes whenever entries before it are added
	 * or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv_tit;
		TextView tv_time;
		TextView from;
		TextView num;
		ImageView iv;
		LinearLayout ln;
		RelativeLayout rl;
		ImageView iv_store;
	}

}
