/*
 * Flare element that adds nothing to the base constructor.
 */
package com.miribex.lidowlib.flarecore;

import android.graphics.RectF;

public class RefletFlareElement extends FlareElement {

	public RefletFlareElement(RectF rect, float rotate, int alpha) {
		super(rect, rotate, alpha);
	}

}
