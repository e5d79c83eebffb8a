/*
 * Fills a ResImageAdapter with seven edit tools in this order: crop, zoom in, zoom out, rotate
 * left, rotate right, flip left-right and flip upside-down. Each item is a map holding the normal
 * bitmap loaded from assets under image, the asset path of its selected image under
 * imageSelAssetFile, and its action code under id. The constants at the end are those id values,
 * and EditBarView creates this adapter for its tool strip.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.miribex.lib.bitmap.BitmapDbUtil;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.resource.adapter.ResImageAdapter;

/**
 * 编辑头部Adapter
 */

public class EditAdapter extends ResImageAdapter {
    /**
     * Each block builds a new HashMap and passes it to addObject, so the entries are added in the
     * order of the blocks below.
     */
    public EditAdapter(Context context) {
        super(context);

        Map<String, Object> map;
        Bitmap bmp;

        map = new HashMap<String, Object>();
        bmp = BitmapDbUtil
                .getImageFromAssetsFile("tools/edit_crop1.png");
        map.put("image", bmp);
        map.put("imageSelAssetFile", "tools/edit_crop2.png");
        map.put("id", CROP);
        addObject(map);

        map = new HashMap<String, Object>();
        bmp = BitmapDbUtil
                .getImageFromAssetsFile("tools/zoomin1.png");
        map.put("image", bmp);
        map.put("imageSelAssetFile", "tools/zoomin2.png");
        map.put("id", ZOOMIN);
        addObject(map);

        map = new HashMap<String, Object>();
        bmp = BitmapDbUtil
                .getImageFromAssetsFile("tools/zoomout1.png");
        map.put("image", bmp);
        map.put("imageSelAssetFile", "tools/zoomout2.png");
        map.put("id", ZOOMOUT);
        addObject(map);

        map = new HashMap<String, Object>();
        bmp = BitmapDbUtil
                .getImageFromAssetsFile("tools/edit_left1.png");
        map.put("image", bmp);
        map.put("imageSelAssetFile", "tools/edit_left2.png");
        map.put("id", LEFTROTATION);
        addObject(map);

        map = new HashMap<String, Object>();
        bmp = BitmapDbUtil
                .getImageFromAssetsFile("tools/edit_right1.png");
        map.put("image", bmp);
        map.put("imageSelAssetFile", "tools/edit_right2.png");
        map.put("id", RIGHTROTATION);
        addObject(map);

        map = new HashMap<String, Object>();
        bmp = BitmapDbUtil
                .getImageFromAssetsFile("tools/edit_leftright1.png");
        map.put("image", bmp);
        map.put("imageSelAssetFile", "tools/edit_leftright2.png");
        map.put("id", FLIPAROUND);
        addObject(map);

        map = new HashMap<String, Object>();
        bmp = BitmapDbUtil
                .getImageFromAssetsFile("tools/edit_updown1.png");
        map.put("image", bmp);
        map.put("imageSelAssetFile", "tools/edit_updown2.png");
        map.put("id", UPSIDEDOWN);
        addObject(map);

    }
    /**
     * Action ids 0xff00 to 0xff06 are consecutive, but the zoom ids follow the flip ids even
     * though the zoom items are added second and third.
     */
    public static final int CROP = 0xff00;
    public static final int LEFTROTATION = 0xff01;
    public static final int RIGHTROTATION = 0xff02;
    public static final int FLIPAROUND = 0xff03;
    public static final int UPSIDEDOWN = 0xff04;

    public static final int ZOOMIN = 0xff05;
    public static final int ZOOMOUT = 0xff06;

}
