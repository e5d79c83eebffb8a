/*
 * Callback interface passing a single integer count to its implementer.
 */
package com.miribex.lidowlib.view;

public interface OnLinearChangedListener {
	public void linearChanged(int count);
}
