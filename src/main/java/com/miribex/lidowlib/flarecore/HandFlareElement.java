/*
 * Flare element drawn centred on a touch point given by its owner, turned by its own rotate angle
 * about that point, rather than placed by the group matrix.
 */
package com.miribex.lidowlib.flarecore;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class HandFlareElement extends FlareElement {

	private PointF mCurPoint;

	public HandFlareElement(RectF rect, float rotate, int alpha) {
		super(rect, rotate, alpha);
	}

	public PointF getmCurPoint() {
		return mCurPoint;
	}

	public void setmCurPoint(PointF mCurPoint) {
		this.mCurPoint = mCurPoint;
	}

	@Override
	protected void draw(Canvas canvas, Matrix scaleMatrix) {
		// mCurPoint must be set before drawing; a recycled image is skipped.
		if (scaleMatrix != null && image != null && !image.isRecycled()) {
			paint.setAlpha(alpha);
			Matrix matrix = new Matrix(imageMatrix);
			// Maps the image size through imageMatrix to get its drawn size, so subtracting half
			// of it centres the bitmap on mCurPoint.
			float[] points = {image.getWidth(), image.getHeight()};
			matrix.mapPoints(points);
			matrix.postTranslate(mCurPoint.x - points[0] / 2, mCurPoint.y - points[1] / 2);
			matrix.postRotate(rotate, mCurPoint.x, mCurPoint.y);
			canvas.drawBitmap(image, matrix, paint);
		}
	}

}
