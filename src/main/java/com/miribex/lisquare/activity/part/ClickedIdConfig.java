/*
 * Holds the numeric tab ids that BottomAdapter assigns and that BottomBar matches against clicked
 * ids; all the values here are distinct, which that matching needs.
 */
package com.miribex.lisquare.activity.part;

public class ClickedIdConfig {
	public static final int BOTTOM_SQUARE = 1;
	/**
	 * 0x102 is 258 and 0x103 is 259, so they stay apart from the small decimal values.
	 */
	public static final int BOTTOM_KEEPRATIO = 0x102;
	public static final int BOTTOM_COLOR = 2;
	public static final int BOTTOM_BLUR = 3;
	public static final int BOTTOM_FILTER = 5;
	public static final int BOTTOM_EDIT = 4;
	public static final int BOTTOM_CROP = 7;
	public static final int BOTTOM_RESET = 8;
	public static final int BOTTOM_ADJUST = 6;
	public static final int BOTTOM_STICKER = 0x103;
	public static final int BOTTOM_BG = 18;
	public static final int BOTTOM_BORDER = 19;
	public static final int BOTTOM_LIGHTLEAK = 9;
	public static final int BOTTOM_COLORFILTER = 16;
	public static final int BOTTOM_FLARE = 17;
	public static final int BOTTOM_TEXT = 20;
	public static final int BOTTOM_OVERLAY = 21;
}
