/*
 * Binds ItemInfo entries to header_item rows, filling title, time, source and view count. Each
 * row's child views are reused through a ViewHolder tag. Pictures are loaded with Picasso, and a
 * failed load falls back to the default drawable. Tapping a row opens InfoActivity with type
 * "imgnews".
 */
package com.talrania.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrania.util.ItemInfo;
import com.talrania.view.InfoActivity;
import com.talrania.view.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Myadapter_head extends BaseAdapter {
	private List<ItemInfo> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private Context context;
	
	public Myadapter_head(Context context,List<ItemInfo> list,ListView listview) {
		this.context=context;
		this.list=list;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// With no row to recycle, a header_item row is inflated and its six child views are cached
		// in a new ViewHolder tag. Otherwise the tag is read back from the recycled row.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.header_item, null);
			holder=new ViewHolder();
			holder.ln=(LinearLayout) convertView.findViewById(R.id.header_ln);
			holder.tv_tit=(TextView) convertView.findViewById(R.id.header_tv);
			holder.tv_time=(TextView) convertView.findViewById(R.id.header_tv_time);
			holder.iv=(ImageView) convertView.findViewById(R.id.header_iv);
			holder.from=(TextView) convertView.findViewById(R.id.header_tv_from);
			holder.num=(TextView) convertView.findViewById(R.id.header_tv_nums);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		options = new DisplayImageOptions.Builder()  
         .showStubImage(R.drawable.icon_default_pic_72)  
         .showImageForEmptyUri(R.drawable.icon_default_pic_72)  
         .showImageOnFail(R.drawable.icon_default_pic_72)  
         .cacheInMemory(true).cacheOnDisc(true).build();  
		
		holder.tv_tit.setText(list.get(position).getTit()); 
		holder.tv_time.setText(list.get(position).getTime());
		holder.from.setText(list.get(position).getFrom());
		// The entry's num value is followed by a fixed suffix; a null num becomes the text "null"
		// through string concatenation.
		holder.num.setText(list.get(position).getNum() + "次浏览");
		// Picasso is called even for a null or empty URL. Any exception is caught and printed, and
		// the row shows the default picture instead of a recycled row's image.
		try{
			Picasso.with(context).load(list.get(position).getImg()).into(holder.iv);
		}catch (Exception e) {
			e.printStackTrace();
			holder.iv.setImageResource(R.drawable.icon_default_pic_72);
		}
		// Rebound on each call with the current final position. It passes cid, title, time, source
		// and type "imgnews" only; unlike the list rows, no image or view count is sent.
		holder.ln.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String id = list.get(position).getId();
				String tit = list.get(position).getTit();
				String time = list.get(position).getTime();
				String sfrom = list.get(position).getSfrom();
				Intent intent = new Intent(context, InfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cid", id);
				bundle.putString("type", "imgnews");
				bundle.putString("tit", tit);
				bundle.putString("time", time);
				bundle.putString("sfrom", sfrom);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * The row count follows the list size, so the list given to the constructor must not be null.
	 */
	public int getCount() {
		return list.size();
	}
	
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	class ViewHolder{
		TextView tv_tit;
		TextView tv_time;
		TextView from;
		TextView num;
		ImageView iv;
		LinearLayout ln;
		
	}
}
