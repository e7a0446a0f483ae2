/*
 * Custom view that draws a pie from an array of PieItemBean, giving each item a slice sized by its
 * share of the total and a legend line with its name and integer value. setPieItems swaps the
 * array and requests a redraw.
 */
package com.talrania.peichartool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼图：每一项一块，块的角度与数值成正比，块旁标出名称
 */
public class PieChartView extends View {
	private static final int[] COLORS = { 0xFF618CC4, 0xFFE8704F, 0xFF6FBF73, 0xFFF2C14E, 0xFF9C6ADE, 0xFF4FC1C9 };
	private PieItemBean[] items = new PieItemBean[0];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPieItems(PieItemBean[] items) {
		this.items = items;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn when the values sum to zero or less, which also keeps the division
		// below from using a zero total.
		float total = 0;
		for (PieItemBean item : items) {
			total += item.getItemValue();
		}
		if (total <= 0) {
			return;
		}
		// The pie sits on the left: its diameter is 90% of the smaller of half the width and the
		// height, so a 400x300 px view gives 180 px.
		float size = Math.min(getWidth() / 2, getHeight()) * 0.9f;
		RectF oval = new RectF(size * 0.05f, (getHeight() - size) / 2, size * 1.05f, (getHeight() + size) / 2);
		float text = 12 * getResources().getDisplayMetrics().density;
		paint.setTextSize(text);
		// Starting at -90 degrees puts the first slice at twelve o'clock, with slices following
		// clockwise.
		float angle = -90;
		for (int i = 0; i < items.length; i++) {
			float sweep = 360f * items[i].getItemValue() / total;
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
			// 图例：色块、名称和数值
			float y = oval.top + text * 1.5f * (i + 1);
			canvas.drawRect(size * 1.15f, y - text, size * 1.15f + text, y, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(items[i].getItemType() + " " + (int) items[i].getItemValue(), size * 1.15f + text * 1.5f, y, paint);
		}
	}
}
