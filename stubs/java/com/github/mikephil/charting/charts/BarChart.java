/*
 * Stand-in for MPAndroidChart (2.x API), which no registry serves: only the members that the app
 * calls. Charts keep their data and draw one bar or slice per entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {
	private BarData data;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(BarData data) {
		this.data = data;
		invalidate();
	}

	public BarData getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null || data.getDataSets().isEmpty()) {
			return;
		}
		BarDataSet set = data.getDataSets().get(0);
		List<BarEntry> entries = set.getYVals();
		float max = 0;
		for (BarEntry e : entries) {
			max = Math.max(max, e.getVal());
		}
		float text = set.getValueTextSize() * getResources().getDisplayMetrics().density;
		paint.setTextSize(text);
		float slot = getWidth() / (float) Math.max(1, entries.size());
		float space = slot * set.getBarSpacePercent() / 200f;
		float bottom = getHeight() - text * 1.5f;
		paint.setColor(Color.BLACK);
		canvas.drawText(String.valueOf(set.getLabel()), 0, text, paint);
		for (int i = 0; i < entries.size(); i++) {
			BarEntry e = entries.get(i);
			float top = max == 0 ? bottom : bottom - (bottom - text * 3) * e.getVal() / max;
			float left = slot * e.getXIndex();
			paint.setColor(set.getColor(i));
			canvas.drawRect(left + space, top, left + slot - space, bottom, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf((int) e.getVal()), left + space, top - text / 3, paint);
			canvas.drawText(data.getXVals().get(e.getXIndex()), left + space, getHeight() - text / 3, paint);
		}
	}
}
