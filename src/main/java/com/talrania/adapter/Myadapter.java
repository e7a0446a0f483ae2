/*
 * Binds ItemInfo entries to recycled ListView rows. Each row shows title, time, source, view count
 * and an optional picture loaded through the shared Universal Image Loader instance. getView
 * stores a ViewHolder as the row's tag and reuses it, so each binding must reset every view it
 * touches. Tapping a row starts one of two detail activities with that entry's data. Tapping the
 * row's button briefly shows and animates a small text view.
 */
package com.talrania.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrania.util.ItemInfo;
import com.talrania.view.InfoActivity;
import com.talrania.view.Info_WebActivity;
import com.talrania.view.R;

import java.util.List;

public class Myadapter extends BaseAdapter  {
	/**
	 * The list is kept as passed in; getCount and getView read it directly on each call.
	 */
	private List<ItemInfo> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private Context context;
	/**
	 * Reloaded on every getView call; a button click uses whatever animation this field holds when
	 * the click happens.
	 */
	private Animation animation;
	
	public Myadapter(Context context,List<ItemInfo> list,ListView listview) {
		this.context=context;
		this.list=list;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are looked up once into a ViewHolder tag; later reuses skip findViewById.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.listview_item, null);
			holder=new ViewHolder();
			holder.ln=(LinearLayout) convertView.findViewById(R.id.ln_click);
			holder.tv_tit=(TextView) convertView.findViewById(R.id.tv_tit);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.iv=(ImageView) convertView.findViewById(R.id.ivitem);
			holder.from=(TextView) convertView.findViewById(R.id.tv_from);
			holder.num=(TextView) convertView.findViewById(R.id.tv_nums);
			holder.btzan=(Button) convertView.findViewById(R.id.zan_list);
			holder.tvone=(TextView) convertView.findViewById(R.id.tv_one);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Rebuilt on each bind. The same default picture shows while loading, for an empty URI and
		// on failure, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()  
         .showStubImage(R.drawable.icon_default_pic_72)  
         .showImageForEmptyUri(R.drawable.icon_default_pic_72)  
         .showImageOnFail(R.drawable.icon_default_pic_72)  
         .cacheInMemory(true).cacheOnDisc(true).build();  
		
		holder.tv_tit.setText(list.get(position).getTit()); 
		holder.tv_time.setText(list.get(position).getTime());
		holder.from.setText(list.get(position).getFrom());
		holder.num.setText(list.get(position).getNum() + "次浏览");
		// Both a null image and the literal text "null" hide the picture. Visibility is set in
		// both branches because a recycled row may carry the other state.
		if ((list.get(position).getImg()==null)||	(list.get(position).getImg().equals("null"))) {
			holder.iv.setVisibility(View.GONE);
		} else {
			holder.iv.setVisibility(View.VISIBLE);
			try {
				imageLoader.displayImage(list.get(position).getImg(), holder.iv,
						options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		// Listeners are replaced on each bind and capture the final position, so a recycled row
		// opens its current entry rather than the one it first showed.
		holder.ln.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String id = list.get(position).getId();
				String tit = list.get(position).getTit();
				String time = list.get(position).getTime();
				String img = list.get(position).getImg();
				String sfrom = list.get(position).getSfrom();
				String num=list.get(position).getNum();
				// A null id would throw here. An id of "1918" opens Info_WebActivity with only the
				// cid extra; any other id opens InfoActivity with title, id, time, image, source,
				// views and an empty type.
				if(id.equals("1918")){
					Intent intent = new Intent(context, Info_WebActivity.class);
					intent.putExtra("cid", id);
					context.startActivity(intent);
				}else{
						Intent intent = new Intent(context, InfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tit", tit);
						bundle.putString("cid", id);
						bundle.putString("time", time);
						bundle.putString("img", img);
						bundle.putString("sfrom", sfrom);
						bundle.putString("num", num);
						bundle.putString("type", "");
						intent.putExtras(bundle);
						context.startActivity(intent);
				}
				
			}
		});
		
		animation = AnimationUtils.loadAnimation(context, R.anim.zan);
		final ViewHolder zanHolder=holder;
		// Shows tvone, starts the animation and posts a runnable that hides it again 1000 ms
		// later; the Handler is created on the thread running the click, so the hide runs there
		// too.
		holder.btzan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zanHolder.tvone.setVisibility(View.VISIBLE);
				zanHolder.tvone.setAnimation(animation);
				Handler handler=new Handler();
				Runnable runnable=new Runnable() {
					
					public void run() {
						zanHolder.tvone.setVisibility(View.GONE);
					}
				};
				handler.postDelayed(runnable, 1000);
				
			}
		});
		
		return convertView;
	}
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
		Button btzan;
		LinearLayout ln;
		TextView tvone;
	}
	
}
