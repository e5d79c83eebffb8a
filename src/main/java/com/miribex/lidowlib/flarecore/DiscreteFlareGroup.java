/*
 * Draws every flare with the group's inherited scale matrix shifted by the center offset.
 */
package com.miribex.lidowlib.flarecore;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class DiscreteFlareGroup extends FlareGroup {
	
	public void draw(Canvas canvas) {
		for (FlareElement flare : flareElements) {
			// Copying keeps the offset out of the shared scaleMatrix across elements and frames.
			Matrix newMatrix = new Matrix(scaleMatrix);
			newMatrix.postTranslate(cenOffsetPoint.x, cenOffsetPoint.y);
			flare.drawInCanvas(canvas, newMatrix);
		}
	}

	public void postRotate(float degrees, float px, float py) {
		scaleMatrix.postRotate(-degrees, px, py);
	}
	
}
