package com.miribex.lib.bitmap;

import android.graphics.Bitmap;

import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.lib.bitmap.BitmapUtil;

/**
 * Asset pictures for adapters that have no Resources at hand: they are read through the
 * application context.
 */
public class BitmapDbUtil {

	/**
	 * Reads the asset through the application context's Resources, so callers need no Context of
	 * their own.
	 */
	public static Bitmap getImageFromAssetsFile(String path) {
		return BitmapUtil.getImageFromAssetsFile(LisquareApplication.getContext().getResources(), path);
	}
}
