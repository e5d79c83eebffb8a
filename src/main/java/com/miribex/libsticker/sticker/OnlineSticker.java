package com.miribex.libsticker.sticker;

import android.graphics.Bitmap;

import org.aurona.lib.sticker.core.Sticker;

/**
 * Sticker showing a bitmap it is given, such as one chosen in the sticker bar. Sticker takes its
 * size and drawing from getBitmap: the bitmap's size, and nothing drawn while it has none.
 */
public class OnlineSticker extends Sticker {

	private Bitmap bitmap;

	public OnlineSticker(int screenWidth) {
		super(screenWidth);
	}

	/**
	 * Stored as given, not copied; the caller must not recycle it while the sticker still shows
	 * it.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
}
