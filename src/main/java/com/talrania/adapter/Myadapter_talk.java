/*
 * Adapts ItemInfo entries to topic rows holding a title, a side text and body text, and every row
 * opens Talk_info_list when tapped. getView asks the overridable getNumText for the side text, so
 * a subclass changes that one view without touching how rows are built. Rows are recycled through
 * a ViewHolder kept in the row's tag.
 */
package com.talrania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrania.util.ItemInfo;
import com.talrania.view.R;
import com.talrania.view.Talk_info_list;

import java.util.List;

/**
 * 话题列表：标题、参与数和内容，点击打开话题详情
 */
public class Myadapter_talk extends BaseAdapter {
	/**
	 * Protected so subclasses can read the entries; it is shared by reference with the caller.
	 */
	protected List<ItemInfo> list;
	private Context context;

	public Myadapter_talk(Context context, List<ItemInfo> list) {
		this.context = context;
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_talk, null);
			holder = new ViewHolder();
			holder.ln = (LinearLayout) convertView.findViewById(R.id.item_talk_ln);
			holder.tv_tit = (TextView) convertView.findViewById(R.id.tk_tv_title);
			holder.num = (TextView) convertView.findViewById(R.id.tk_tv_num);
			holder.info = (TextView) convertView.findViewById(R.id.tk_tv_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_tit.setText(list.get(position).getTit());
		// Goes through the hook instead of a field; Myadapter_mytalk, for example, puts the time
		// here.
		holder.num.setText(getNumText(list.get(position)));
		holder.info.setText(list.get(position).getTvinfo());
		holder.ln.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The intent carries no extras, so every row opens the same screen whatever its
				// position.
				context.startActivity(new Intent(context, Talk_info_list.class));
			}
		});
		return convertView;
	}

	/**
	 * 标题旁的文字：参与人数
	 */
	protected String getNumText(ItemInfo item) {
		// The count is used as given, without parsing; for example num "12" gives "12人参与".
		return item.getNum() + "人参与";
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
		TextView num;
		TextView info;
	}
}
