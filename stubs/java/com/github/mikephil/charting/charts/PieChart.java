/*
 * Stand-in for MPAndroidChart (2.x API), which no registry serves: only the members that the app
 * calls. Charts keep their data and draw one bar or slice per entry.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {
	private PieData data;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public PieData getData() {
		return data;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		PieDataSet set = data.getDataSets().get(0);
		float total = 0;
		for (Entry e : set.getYVals()) {
			total += e.getVal();
		}
		float size = Math.min(getWidth(), getHeight()) * 0.9f;
		RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2,
				(getHeight() + size) / 2);
		float angle = -90;
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		for (int i = 0; total > 0 && i < set.getYVals().size(); i++) {
			Entry e = set.getYVals().get(i);
			float sweep = 360f * e.getVal() / total;
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, Math.max(0, sweep - set.getSliceSpace()), true, paint);
			double middle = Math.toRadians(angle + sweep / 2);
			paint.setColor(Color.BLACK);
			canvas.drawText(data.getXVals().get(e.getXIndex()), oval.centerX() + (float) Math.cos(middle) * size / 4,
					oval.centerY() + (float) Math.sin(middle) * size / 4, paint);
			angle += sweep;
		}
	}
}
