/*
 * An ImageView that records where its image lands and skips drawing a recycled bitmap. Each
 * invalidate recomputes drawImageRect, which SnapView reads to size its overlay.
 */
package com.miribex.lidowlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TagImageView extends ImageView{
	private RectF drawImageRect;
	public TagImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		drawImageRect = new RectF();
	}
	
	/**
	 * Maps the drawable's bounds through the image matrix and shifts by the padding, e.g. bounds
	 * 1000x500 at scale 0.5 with padding 10 give 10,10,510,260. Without a drawable the rect is
	 * empty.
	 */
	private void computeDrawImageRect() 
	{
		RectF drawSize = new RectF();
		Matrix matrix = getImageMatrix();
		float srcValues[] = new float[9];
		matrix.getValues(srcValues);

		if(getDrawable() != null)
		{
			Rect rect = getDrawable().getBounds();
			final float left = rect.left;
			final float top = rect.top;
			final float right = rect.right;
			final float bottom = rect.bottom;
			float points[] = new float[4];
			points[0] = left;
			points[1] = top;
			points[2] = right;
			points[3] = bottom;
			matrix.mapPoints(points);
			drawSize.set(points[0], points[1], points[2], points[3]);
			drawSize.left += getPaddingLeft();
			drawSize.right += getPaddingLeft();
			drawSize.top += getPaddingTop();
			drawSize.bottom += getPaddingTop();
		}
		drawImageRect = drawSize;
	}

	public RectF getDrawImageRect()
	{
		return drawImageRect;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		Drawable drawable = getDrawable();
		if(drawable != null)
		{
			// Assumes a BitmapDrawable; drawing a recycled bitmap throws, so such a frame is
			// skipped.
			BitmapDrawable db = (BitmapDrawable) drawable;
			Bitmap bitmap = db.getBitmap();
			if(bitmap !=null && !bitmap.isRecycled())
				super.onDraw(canvas);
		}
	}
	
	@Override
	public void invalidate()
	{
		super.invalidate();
		computeDrawImageRect();
	}
}
