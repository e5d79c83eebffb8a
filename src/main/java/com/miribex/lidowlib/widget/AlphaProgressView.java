/*
 * Draws a round progress badge whose arc and number both come from the value given to setProgress.
 * The constructor prepares four paints once, and each onDraw recomputes the rectangles from the
 * current view size, so the badge scales with its bounds.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Round progress indicator: a half-circle arc for the progress and its value as centered text.
 */
public class AlphaProgressView extends View{
	private RectF strokeRect;
	private RectF solidRect;
	private int strokeWidth = 7;
	private Paint solidPaint;
	private Paint troughPaint;
	private Paint posPaint;
	private Paint textPaint;
	
	private int progress;

    private Rect boundsRect;

	public AlphaProgressView(Context context) {
		super(context);
		// The value 7 is passed through ScreenInfoUtil.dip2px, and the result is used as the pixel
		// width for both stroke paints.
		strokeWidth = ScreenInfoUtil.dip2px(getContext(), strokeWidth);
		solidPaint = new Paint();
		solidPaint.setColor(Color.rgb(55, 55, 55));
		solidPaint.setAlpha(122);
		solidPaint.setStyle(Paint.Style.FILL);
		solidPaint.setAntiAlias(true);
		
		troughPaint = new Paint();
		troughPaint.setColor(Color.WHITE);
		troughPaint.setAlpha(130);
		troughPaint.setStyle(Paint.Style.STROKE);
		troughPaint.setStrokeWidth(strokeWidth);
		troughPaint.setAntiAlias(true);
		
		posPaint = new Paint();
		posPaint.setColor(Color.WHITE);
		posPaint.setStyle(Paint.Style.STROKE);
		posPaint.setStrokeWidth(strokeWidth);
		posPaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		
		solidRect = new RectF();
		strokeRect = new RectF();

        boundsRect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		solidRect.set(0 + strokeWidth,
                0 + strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
		// A stroke is centered on its path, so insetting by half the stroke width puts the outer
		// edge of the arc on the view border. The fill rectangle is inset by the full width.
		strokeRect.set(0 + strokeWidth/2, 0 + strokeWidth/2, getWidth() - strokeWidth/2, getHeight() - strokeWidth/2);
		canvas.drawArc(solidRect, 0, 360, true, solidPaint);
		// Android measures angles clockwise from 3 o'clock, so starting at 90 and sweeping 180
		// covers the left half, from the bottom up to the top.
		canvas.drawArc(strokeRect, 90, 180, false, troughPaint);
		
		// Integer math maps 0 to 100 onto 0 to 180 degrees: 50 gives 90, which ends at 9 o'clock,
		// and 33 gives 5940/100 = 59; the input is not clamped.
		int pos = progress * 180 / 100;
		canvas.drawArc(strokeRect, 90, pos, false, posPaint);

        textPaint.setTextSize(getWidth() / 3);
        String text = "" + progress;
        textPaint.getTextBounds(text, 0, text.length(), boundsRect);

        float xMargin = (getWidth() - boundsRect.width()) / 2 - boundsRect.left;
        // bounds.top is negative for glyphs above the baseline, so subtracting it moves the
        // baseline down until the text box is centered. For example, height 90, bounds height 22
        // and top -22 give (90-22)/2 + 22 = 56.
        float yMargin = (getHeight() - boundsRect.height()) / 2 - boundsRect.top;
        canvas.drawText(text, xMargin, yMargin, textPaint);
	}
	
	public void setProgress(int pos) {
		progress = pos;
		invalidate();
	}

}
