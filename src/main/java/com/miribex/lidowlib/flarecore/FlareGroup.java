/*
 * Holds a list of flare elements that share one transform matrix and turns touch positions into
 * rotation and scaling of that matrix around the view centre. iniData must run first: it sets the
 * centre, the canvas size and the starting distance that move divides by, and passes the view size
 * to every element. Single-finger moves and setTouchPoint both feed move. A second finger switches
 * moves into panning, which builds up cenOffsetPoint, and move subtracts that offset later.
 * Subclasses draw using scaleMatrix and cenOffsetPoint.
 */
package com.miribex.lidowlib.flarecore;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class FlareGroup {

	/**
	 * Reference width for the distance math in move: both axes are multiplied by canvasWidth/800,
	 * so a view 800 wide leaves distances unscaled.
	 */
	public static final float AbsFlareCanvasSize = 800;

	protected PointF mCenterPoint;

	protected float canvasWidth;
	protected float canvasHeight;

	protected boolean doubleTouchFlag;

	protected PointF oriOffsetPoint;

	protected double oriDegree;

	protected PointF mCurPoint = new PointF();

	protected PointF cenOffsetPoint = new PointF();

	/**
	 * Stays -1 until iniData runs; move also needs mCenterPoint, which iniData creates.
	 */
	protected double oriScale = -1;

	protected Matrix scaleMatrix = new Matrix();

	protected List<FlareElement> flareElements = new ArrayList<FlareElement>();


	public void drawInCanvas(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		draw(canvas);
	}

	protected abstract void draw(Canvas canvas);

	public void iniData(int viewWidth, int viewHeight) {
		mCenterPoint = new PointF();
		canvasWidth = viewWidth;
		canvasHeight = viewHeight;
		mCenterPoint.x = canvasWidth / 2;
		mCenterPoint.y = canvasHeight / 2;
		// Half the view diagonal, the distance that counts as scale 1 for the first move; an
		// 800x600 view gives sqrt(400*400+300*300)=500.
		oriScale = Math.sqrt(mCenterPoint.x * mCenterPoint.x + mCenterPoint.y * mCenterPoint.y);
		for (FlareElement flareElement : flareElements) {
			flareElement.setViewWidth(viewWidth);
			flareElement.setViewHeight(viewHeight);
		}
	}

	public void touchFlareGroup(MotionEvent event) {
		try {
			// Masking strips the pointer index, so down and up events of a second finger match
			// these cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:// 又有手指按下屏幕
					doubleTouchFlag = true;
					// Clearing the anchor makes the next move only record a starting point, so the
					// pan does not jump.
					oriOffsetPoint = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:// 有手指离开屏幕,但屏幕还有触点（手指）
					doubleTouchFlag = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (doubleTouchFlag) {
						if (oriOffsetPoint == null) {
							oriOffsetPoint = new PointF(event.getX(0), event.getY(0));
						} else {
							// Pans by the first finger's movement since the last event; mCurPoint
							// shifts too, so the touch point follows the pan.
							cenOffsetPoint.x = cenOffsetPoint.x + (event.getX(0) - oriOffsetPoint.x);
							cenOffsetPoint.y = cenOffsetPoint.y + (event.getY(0) - oriOffsetPoint.y);
							mCurPoint.x = mCurPoint.x + (event.getX(0) - oriOffsetPoint.x);
							mCurPoint.y = mCurPoint.y + (event.getY(0) - oriOffsetPoint.y);
							oriOffsetPoint.set(event.getX(0), event.getY(0));

						}
					} else {
						mCurPoint.set(event.getX(), event.getY());
						move(mCurPoint.x, mCurPoint.y);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setTouchPoint(float x, float y) {
		mCurPoint.set(x, y);
		move(mCurPoint.x, mCurPoint.y);
	}


	private void move(float x, float y) {
		x = x - cenOffsetPoint.x;
		y = y - cenOffsetPoint.y;
		double xDistance = x - mCenterPoint.x;
		double yDistance = y - mCenterPoint.y;
		// atan only covers -90..90, so adding 90 on the right and subtracting 90 on the left gives
		// a full-circle angle; a touch straight to the right gives atan 0, then 90.
		double degrees = Math.toDegrees(Math.atan(yDistance / xDistance));
		if (xDistance > 0) {
			degrees += 90;
		} else {
			degrees -= 90;
		}
		// The matrix builds up, so it is rotated only by the change since the previous call.
		postRotate((float) (oriDegree - degrees), canvasWidth / 2, canvasHeight / 2);
		oriDegree = degrees;
		xDistance = xDistance * (canvasWidth / AbsFlareCanvasSize);
		yDistance = yDistance * (canvasHeight / (AbsFlareCanvasSize * canvasHeight / canvasWidth));
		double newOriScale = Math.sqrt(xDistance * xDistance + yDistance * yDistance);
		// Scale is also relative: a distance of 250 after 500 halves the flare.
		double scale = newOriScale / oriScale;
		postScale((float) scale, (float) scale, canvasWidth / 2, canvasHeight / 2);
		oriScale = newOriScale;
	}

	public void setAlpha(int alpha) {
		for (FlareElement flare : flareElements) {
			// alpha is a percentage of each element's default; 50 with a default of 200 sets 100.
			flare.setAlpha((int) (flare.getDefaultAlpha() * alpha / 100f));
		}
	}

	public void addFlareElement(FlareElement flare) {
		if (flareElements == null || flare == null) {
			return;
		}
		flareElements.add(flare);
	}

	public void postRotate(float degrees) {
		scaleMatrix.postRotate(degrees);
	}

	public void postRotate(float degrees, float px, float py) {
		scaleMatrix.postRotate(degrees, px, py);
	}

	public void postScale(float sx, float sy) {
		scaleMatrix.postScale(sx, sy);
	}

	public void postScale(float sx, float sy, float px, float py) {
		scaleMatrix.postScale(sx, sy, px, py);
	}

	public PointF getCenOffset() {
		return cenOffsetPoint;
	}

	public void setCenOffset(PointF cenOffset) {
		cenOffsetPoint = cenOffset;
	}

	public void destroy() {
		for (FlareElement flare : flareElements) {
			flare.release();
		}
	}

}
