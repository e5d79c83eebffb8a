/*
 * Holds the integer ids of toolbar actions; BottomBar compares a tapped id with BOTTOM_FLARE. The
 * values are not contiguous: they run from 1 to 9, then 16 and 17.
 */
package com.miribex.lidowlib.widget;

public class ClickedIdConfig {


	public static final int BOTTOM_SQUARE = 1;
	public static final int BOTTOM_COLOR = 2;
	public static final int BOTTOM_BLUR = 3;
	// 编辑工具栏选项
	public static final int BOTTOM_EDIT = 4;
	public static final int BOTTOM_FILTER = 5;
	
	public static final int BOTTOM_ADJUST = 6;
	public static final int BOTTOM_CROP = 7;
	public static final int BOTTOM_RESET = 8;
	public static final int BOTTOM_LIGHTLEAK = 9;
	
	public static final int BOTTOM_COLORFILTER = 16;
	public static final int BOTTOM_FLARE = 17;

}
