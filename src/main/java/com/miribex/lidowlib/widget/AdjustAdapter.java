/*
 * Builds the fixed list of adjustment tools for the adjust bar: seven items, added from the
 * constructor in the order brightness, contrast, saturation, exposure, temperature, sharpen and
 * vignette. Each item is a map that pairs a bitmap read from the assets at construction time with
 * the asset path of a second image and an integer id. These ids are the values that item clicks
 * report back, for example through AdjustModeBar's listener.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.adapter.ResImageAdapter;

public class AdjustAdapter extends ResImageAdapter {

	/**
	 * Ids share the 0xFF00 prefix and the low byte counts on in hex, so HIGHLIGHT (0xFF10)
	 * directly follows SHADOW (0xFF09) and 0xFF0A to 0xFF0F are not assigned. The values equal the
	 * same-named constants in AdjustModeBar, so either set can be used to identify a clicked id.
	 */
	public static final int BRIGHTNESS = 0xFF01;
	public static final int CONTRAST = 0xFF02;
	public static final int SATURATION = 0xFF03;
    public static final int EXPOSURE = 0xFF04;
    public static final int TEMPERATURE = 0xFF05;
    public static final int SHARPEN = 0xFF06;
    public static final int GAMMA = 0xFF07;
    public static final int HUE = 0xFF08;
    public static final int SHADOW = 0xFF09;
    public static final int HIGHLIGHT = 0xFF10;
    public static final int RCHANNEL = 0xFF11;
    public static final int GCHANNEL = 0xFF12;
    public static final int BCHANNEL = 0xFF13;
    public static final int VIGNEETE = 0xFF14;
    
	public AdjustAdapter(Context context) {
		super(context);

        Map<String,Object> data1 = new HashMap<>();
        // The unselected image is decoded now and held in the map as a Bitmap, while the selected
        // image is stored only as an asset path string and is not loaded here.
        Bitmap img1 = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_brightness1.png");
        data1.put("image", img1);
        data1.put("imageSelAssetFile", "adjust/adjust_brightness2.png");
        data1.put("id", BRIGHTNESS);
        // addObject is called once per block, so moving a block moves the position at which its
        // item is added; the numbering in the variable names (data7, data13) has no effect.
        addObject(data1);

        Map<String,Object> data2 = new HashMap<>();
        Bitmap img2 = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_contrast1.png");
        data2.put("image", img2);
        data2.put("imageSelAssetFile", "adjust/adjust_contrast2.png");
        data2.put("id", CONTRAST);
        addObject(data2);

        Map<String,Object> data3 = new HashMap<>();
        Bitmap img3 = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_saturation1.png");
        data3.put("image", img3);
        data3.put("imageSelAssetFile", "adjust/adjust_saturation2.png");
        data3.put("id", SATURATION);
        addObject(data3);

        Map<String,Object> data4 = new HashMap<>();
        Bitmap img4 = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_exposure1.png");
        data4.put("image", img4);
        data4.put("imageSelAssetFile", "adjust/adjust_exposure2.png");
        data4.put("id", EXPOSURE);
        addObject(data4);

        Map<String,Object> data5 = new HashMap<>();
        Bitmap img5 = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_temperature1.png");
        data5.put("image", img5);
        data5.put("imageSelAssetFile", "adjust/adjust_temperature2.png");
        data5.put("id", TEMPERATURE);
        addObject(data5);

        Map<String,Object> data7 = new HashMap<>();
        Bitmap img7 = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_sharpen1.png");
        data7.put("image", img7);
        data7.put("imageSelAssetFile", "adjust/adjust_sharpen2.png");
        data7.put("id", SHARPEN);
        addObject(data7);

        Map<String,Object> data13 = new HashMap<>();
        Bitmap img13 = BitmapUtil.getImageFromAssetsFile(context.getResources(), "adjust/adjust_vignette1.png");
        data13.put("image", img13);
        data13.put("imageSelAssetFile", "adjust/adjust_vignette2.png");
        data13.put("id", VIGNEETE);
        addObject(data13);
	}

}
