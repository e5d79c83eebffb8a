/*
 * One flare image placed by a rectangle given in FlareGroup.AbsFlareCanvasSize units. The first
 * drawInCanvas call sizes the bitmap for the canvas through adjustFlareMatrix; each draw then maps
 * the rectangle's corners through the caller's matrix, moves the image to the mapped top-left and
 * rotates it about the mapped center, with alpha scaled by that same matrix.
 */
package com.miribex.lidowlib.flarecore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class FlareElement {
	
	protected Bitmap image = null;
	protected RectF locationRect = null;
	protected int alpha = 255;
	protected int defaultAlpha = 255;//默认的透明度
	protected float rotate = 0.0f;
	protected Paint paint = null;
	protected Matrix imageMatrix = null;
	protected boolean iniMatrix = false;
	protected int viewWidth = 0;
	protected int viewHeight = 0;

	public FlareElement(RectF rect, float rotate, int alpha){
		imageMatrix = new Matrix();
		paint = new Paint();
        paint.setAntiAlias(true);
		setFlareInfo(rect, rotate, alpha);
	}
	
	public void drawInCanvas(Canvas canvas,Matrix scaleMatrix) {
		// iniMatrix is set even when adjustFlareMatrix returned early for a missing image, so
		// setImage must come before the first draw for the image to be scaled.
		if (!iniMatrix) {
			adjustFlareMatrix(canvas.getWidth(),canvas.getHeight());
			iniMatrix = true;
		}
		draw(canvas,scaleMatrix);
	}
	
	protected void draw(Canvas canvas,Matrix scaleMatrix) {
		if (scaleMatrix == null) {
			return;
		}
		if (image == null || image.isRecycled()) {
			return;
		}
		// mapRadius scales alpha by the matrix's scale factor: alpha 200 under a 2x scale gives
		// 400, clipped to 255.
		int newalpha = (int)scaleMatrix.mapRadius(alpha);
		if(newalpha>255){
			newalpha = 255;
		}
		paint.setAlpha(newalpha);
		
		//计算Matrix
		Matrix newMatrix = new Matrix(imageMatrix);
		// Positions scale by viewWidth and viewHeight, not the canvas size; both start at 0, which
		// puts every corner at the origin until the setters are called.
		float left = locationRect.left * viewWidth / FlareGroup.AbsFlareCanvasSize;
		float top = locationRect.top * viewHeight / FlareGroup.AbsFlareCanvasSize;
		float width = locationRect.width() * viewWidth / FlareGroup.AbsFlareCanvasSize;
		float height = locationRect.height() * viewHeight / FlareGroup.AbsFlareCanvasSize;
		float[] floats =  new float[]{ left, top,
                			   left + width, top,
                			   left + width, top + height,
                			   left, top + height };
		scaleMatrix.mapPoints(floats);
		newMatrix.postTranslate(floats[0],floats[1]);
		// The pivot takes x halfway along the top edge and y halfway from top-left to
		// bottom-right, the box center while the mapping keeps it axis-aligned.
		newMatrix.postRotate(rotate,floats[0] + (floats[2] - floats[0]) / 2,
				floats[1] + (floats[5] - floats[1]) / 2);
		
		canvas.drawBitmap(image, newMatrix, paint);
	}
	
	protected void adjustFlareMatrix(int canvsW,int canvsH) {
		if (image == null || image.isRecycled()) {
			return;
		}
		//将原始图片的尺寸调整为目标尺寸
		float scalew = locationRect.width() / image.getWidth();
		float scaleh = locationRect.height() / image.getHeight();
		float width = canvsW * locationRect.width() / FlareGroup.AbsFlareCanvasSize;
		float height = canvsH * locationRect.height() / FlareGroup.AbsFlareCanvasSize;
		// scale2w reduces to canvsW / AbsFlareCanvasSize and scales both axes; if the canvas is as
		// wide as that size, a 100-wide rect with a 50-wide image gives 2x.
		float scale2w = width / locationRect.width();
		imageMatrix.setScale(scalew * scale2w, scaleh * scale2w);
	}
	
	/**
	 * Only drops this element's reference without recycling, so a bitmap the factory shared with
	 * other elements stays drawable.
	 */
	public void release() {
		if (image != null && !image.isRecycled()) {
			if (image != null && !image.isRecycled()) {
				image = null;
			}
		}
	}
	
	private void setFlareInfo(RectF rect,float rotate,
			int alpha) {
		locationRect = rect;
		this.alpha = alpha;
		defaultAlpha = alpha;
		this.rotate = rotate;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}


	public int getViewWidth() {
		return viewWidth;
	}

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public int getDefaultAlpha() {
		return defaultAlpha;
	}
	
}
