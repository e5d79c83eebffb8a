/*
 * Builds the row of crop choices for a ResImageAdapter by adding one map per choice, in display
 * order, from the constructor. Each map holds a decoded normal-state bitmap under "image", a label
 * under "text", one of the integer constants below under "id", and the asset path of the
 * selected-state image under "imageSelAssetFile". The constants are the only link between a shown
 * entry and the crop ratio it stands for.
 */
package com.miribex.lidowlib.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;

import com.miribex.lib.bitmap.BitmapDbUtil;
import com.miribex.lidowlib.R;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.resource.adapter.ResImageAdapter;

public class CropBottomAdapter extends ResImageAdapter {
	
	/**
	 * Eight entries are appended in a fixed order (origin, free, golden ratio, 1:1, 4:3, 3:4,
	 * 16:9, 9:16), which is not the id order: the golden-ratio entry is third but carries id 8.
	 */
	public CropBottomAdapter(Context context) 
	{
		super(context);
		Map<String, Object> map = null;
		String name;
		Bitmap bitmap;
		name = context.getResources().getString(R.string.crop_origin);
		bitmap = BitmapDbUtil.getImageFromAssetsFile("crop/crop_ori_1.png");
		// A new map is created for every entry, so if the adapter keeps the map it was given,
		// later entries cannot overwrite earlier ones.
		map = new HashMap<String, Object>();
		map.put("image", bitmap);
		map.put("text", name);
		map.put("id", ORIGIN);
		// Only the normal image is decoded here; the selected image is stored as an asset path
		// string, not a Bitmap.
		map.put("imageSelAssetFile", "crop/crop_ori_2.png");
		addObject(map);
	
		name = context.getResources().getString(R.string.crop_free);
		map = new HashMap<String, Object>();
		bitmap = BitmapDbUtil.getImageFromAssetsFile("crop/crop_free_1.png");
		map.put("image", bitmap);
		map.put("text", name);
		map.put("id", FREE);
		map.put("imageSelAssetFile", "crop/crop_free_2.png");
		addObject(map);
		
		name = context.getResources().getString(R.string.crop_goldenratio);
		map = new HashMap<String, Object>();
		bitmap = BitmapDbUtil.getImageFromAssetsFile("crop/crop_gold_1.png");
		map.put("image", bitmap);
		map.put("text", name);
		map.put("id", B_0618);
		map.put("imageSelAssetFile", "crop/crop_gold_2.png");
		addObject(map);
		
		// The fixed-ratio entries use literal labels instead of string resources, so they are the
		// same in every locale.
		map = new HashMap<String, Object>();
		bitmap = BitmapDbUtil.getImageFromAssetsFile("crop/crop_11_1.png");
		map.put("image", bitmap);
		map.put("text", "1:1");
		map.put("id", B_1_1);
		map.put("imageSelAssetFile", "crop/crop_11_2.png");
		addObject(map);
		
		map = new HashMap<String, Object>();
		bitmap = BitmapDbUtil.getImageFromAssetsFile("crop/crop_43_1.png");
		map.put("image", bitmap);
		map.put("text", "4:3");
		map.put("id", B_4_3);
		map.put("imageSelAssetFile", "crop/crop_43_2.png");
		addObject(map);
		
		map = new HashMap<String, Object>();
		bitmap = BitmapDbUtil.getImageFromAssetsFile("crop/crop_34_1.png");
		map.put("image", bitmap);
		map.put("text", "3:4");
		map.put("id", B_3_4);
		map.put("imageSelAssetFile", "crop/crop_34_2.png");
		addObject(map);
		
		map = new HashMap<String, Object>();
		bitmap = BitmapDbUtil.getImageFromAssetsFile("crop/crop_169_1.png");
		map.put("image", bitmap);
		map.put("text", "16:9");
		map.put("id", B_16_9);
		map.put("imageSelAssetFile", "crop/crop_169_2.png");
		addObject(map);
		
		map = new HashMap<String, Object>();
		bitmap = BitmapDbUtil.getImageFromAssetsFile("crop/crop_916_1.png");
		map.put("image", bitmap);
		map.put("text", "9:16");
		map.put("id", B_9_16);
		map.put("imageSelAssetFile", "crop/crop_916_2.png");
		addObject(map);
	}
	
	/**
	 * Values placed under the "id" key of each entry; they must stay distinct for choices to be
	 * told apart.
	 */
	public static final int ORIGIN = 1;
	public static final int FREE = 2;
	public static final int B_1_1 = 3;
	public static final int B_4_3 = 4;
	public static final int B_3_4 = 5;
	public static final int B_16_9 = 6;
	public static final int B_9_16 = 7;
	public static final int B_0618 = 8;
}
