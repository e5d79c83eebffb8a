/*
 * Fills a ResImageAdapter with ten entries when it is constructed. Each entry is a map whose
 * "image" key holds a bitmap loaded from the cltl asset folder and whose "text" key holds that
 * file's base name. Entries are passed to addObject in the order written, so reordering the blocks
 * changes the order in which they are added.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.miribex.lib.bitmap.BitmapDbUtil;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.resource.adapter.ResImageAdapter;

public class ScaleAdapter extends ResImageAdapter {
	
	public ScaleAdapter(Context ct) {
		super(ct);
		// Every entry uses the same two keys, "image" and "text". To add an entry, repeat one of
		// these blocks with a new asset name and matching text.
		Map<String, Object> map = new HashMap<String, Object>();
		Bitmap bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s1_1.png");
		map.put("image", bmp);
		map.put("text", "s1_1");
		addObject(map);



		Map<String, Object> map1 = new HashMap<String, Object>();
		// The bmp variable is reused for each load, but each map keeps the reference it was given
		// at put time, so earlier entries are unaffected.
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s2_3.png");
		map1.put("image", bmp);
		map1.put("text", "s2_3");
		addObject(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s3_2.png");
		map2.put("image", bmp);
		map2.put("text", "s3_2");
		addObject(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s3_4.png");
		map3.put("image", bmp);
		map3.put("text", "s3_4");
		addObject(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s4_3.png");
		map4.put("image", bmp);
		map4.put("text", "s4_3");
		addObject(map4);



		Map<String, Object> map5 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s3_5.png");
		map5.put("image", bmp);
		map5.put("text", "s3_5");
		addObject(map5);

		Map<String, Object> map6 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s5_3.png");
		map6.put("image", bmp);
		map6.put("text", "s5_3");
		addObject(map6);

		Map<String, Object> map7 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s5_7.png");
		map7.put("image", bmp);
		map7.put("text", "s5_7");
		addObject(map7);

		Map<String, Object> map8 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s7_5.png");
		map8.put("image", bmp);
		map8.put("text", "s7_5");
		addObject(map8);



		// In every entry, the text is the asset name without the folder or the .png extension; for
		// example, cltl/s16_9.png gives s16_9.
		Map<String, Object> map9 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s9_16.png");
		map9.put("image", bmp);
		map9.put("text", "s9_16");
		addObject(map9);

		Map<String, Object> map10 = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("cltl/s16_9.png");
		map10.put("image", bmp);
		map10.put("text", "s16_9");
		addObject(map10);
	}

}
