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
 * Round hue indicator, the twin of AlphaProgressView: a half-circle hue spectrum with a marker at
 * the current hue and the value as centered text.
 */
public class HueProgressView extends View{
	private RectF strokeRect;
	private RectF solidRect;
	private int strokeWidth = 7;
	private Paint solidPaint;
	private Paint troughPaint;
	private Paint posPaint;
	private Paint textPaint;
	
	private int progress;

    private Rect boundsRect;

	public HueProgressView(Context context) {
		super(context);
		// From here on strokeWidth holds what dip2px returns for 7, and every later use (both
		// stroke widths and both insets) takes that value.
		strokeWidth = ScreenInfoUtil.dip2px(getContext(), strokeWidth);
		solidPaint = new Paint();
		solidPaint.setColor(Color.rgb(55, 55, 55));
		solidPaint.setAlpha(122);
		solidPaint.setStyle(Paint.Style.FILL);
		solidPaint.setAntiAlias(true);
		
		troughPaint = new Paint();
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
		// The fill is inset by the whole stroke width so it sits inside the ring. The ring's rect
		// is inset by half because a stroke is centred on its oval, so the ring's outer edge just
		// meets the view's edge.
		solidRect.set(0 + strokeWidth,
                0 + strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
		strokeRect.set(0 + strokeWidth/2, 0 + strokeWidth/2, getWidth() - strokeWidth/2, getHeight() - strokeWidth/2);
		canvas.drawArc(solidRect, 0, 360, true, solidPaint);
		// The spectrum runs like AlphaProgressView's trough, from 90° (bottom, hue 0) through 180°
		// (left) to 270° (top, hue 360), in 36 steps of 5° each.
		float[] hsv = {0, 1, 1};
		for (int i = 0; i < 36; i++) {
			// Hue goes up 10 per step, 0 to 350, while the angle goes up 5, so 360 hues are spread
			// over a half circle.
			hsv[0] = i * 10;
			troughPaint.setColor(Color.HSVToColor(hsv));
			// Each segment is 5.5° wide on a 5° step, so neighbours overlap by half a degree.
			canvas.drawArc(strokeRect, 90 + i * 5, 5.5f, false, troughPaint);
		}
		
		// Progress is taken as 0-100 (hue / 3.6); the marker is a 6° white tick at its place.
		int pos = progress * 180 / 100;
		canvas.drawArc(strokeRect, 90 + pos - 3, 6, false, posPaint);

        // Text is a third of the view's width. Bounds are measured from the baseline, so top is
        // negative; subtracting left and top centres the glyphs themselves, not the baseline.
        textPaint.setTextSize(getWidth() / 3);
        String text = "" + progress;
        textPaint.getTextBounds(text, 0, text.length(), boundsRect);

        float xMargin = (getWidth() - boundsRect.width()) / 2 - boundsRect.left;
        float yMargin = (getHeight() - boundsRect.height()) / 2 - boundsRect.top;
        canvas.drawText(text, xMargin, yMargin, textPaint);
	}
	
	public void setProgress(int pos) {
		progress = pos;
		invalidate();
	}

}
