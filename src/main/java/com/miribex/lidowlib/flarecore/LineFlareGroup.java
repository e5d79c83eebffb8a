/*
 * Group variant that keeps rotation as a plain angle applied to the canvas around the panned
 * centre, and scales only vertically. An optional hand element, kept outside flareElements, is
 * drawn after the others without that rotation. For this reason iniData, setAlpha and destroy each
 * handle the hand element separately.
 */
package com.miribex.lidowlib.flarecore;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public class LineFlareGroup extends FlareGroup {

	private float rotate;

	private HandFlareElement handFlareElement;

	@Override
	public void iniData(int viewWidth, int viewHeight) {
		super.iniData(viewWidth, viewHeight);
		if (handFlareElement != null) {
			handFlareElement.setViewWidth(viewWidth);
			handFlareElement.setViewHeight(viewHeight);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Everything between saveLayer and restoreToCount, including the canvas rotation, is
		// undone before the hand element is drawn.
		int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.rotate(rotate, (canvas.getWidth() / 2) + cenOffsetPoint.x,
				(canvas.getHeight() / 2) + cenOffsetPoint.y);
		for (FlareElement flare : flareElements) {
			// Each element gets a copy, so the pan translation is not added to the shared
			// scaleMatrix on every frame.
			Matrix newMatrix = new Matrix(scaleMatrix);
			newMatrix.postTranslate(cenOffsetPoint.x, cenOffsetPoint.y);
			flare.drawInCanvas(canvas, newMatrix);
		}
		canvas.restoreToCount(sc);
		if (handFlareElement != null) {
			if (doubleTouchFlag) {
				handFlareElement.setmCurPoint(new PointF(mCurPoint.x + cenOffsetPoint.x, mCurPoint.y + cenOffsetPoint.y));
			}
			handFlareElement.setmCurPoint(mCurPoint);
			handFlareElement.drawInCanvas(canvas, scaleMatrix);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		if (handFlareElement != null) {
			handFlareElement.setAlpha((int) (handFlareElement.getDefaultAlpha() * alpha / 100f));
		}
	}

	@Override
	public void touchFlareGroup(MotionEvent event) {
		super.touchFlareGroup(event);
	}

	@Override
	public void postRotate(float degrees, float px, float py) {
		// move passes the old angle minus the new one, so subtracting makes the canvas rotation
		// follow the touch angle.
		rotate -= degrees;
	}

	@Override
	public void postScale(float sx, float sy) {
		scaleMatrix.postScale(sx, sy);
	}

	@Override
	public void postScale(float sx, float sy, float px, float py) {
		// only stretch vertically; the line keeps its width
		scaleMatrix.postScale(1, sy, py, py);
	}

	public HandFlareElement getHandFlareElement() {
		return handFlareElement;
	}

	public void setHandFlareElement(HandFlareElement handFlareElement) {
		this.handFlareElement = handFlareElement;
	}

	@Override
	public void destroy() {
		for (FlareElement flare : flareElements) {
			flare.release();
		}
		// The hand element is not in flareElements, so the loop above does not release it.
		if (handFlareElement != null) {
			handFlareElement.release();
		}
	}
}
