/*
 * Supplies a bottom tab bar as an image-and-label list adapter built on ResImageAdapter. The
 * constructor adds nine item maps, each holding an icon bitmap from assets, a label, a
 * ClickedIdConfig id and a selected-icon asset path. getView inflates a cell, sizes the icon from
 * imageWidth and imageHeight, and writes the created views back into the item's map. The sixth
 * item can show an extra background badge based on a stored preference.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.lib.bitmap.BitmapDbUtil;
import com.miribex.lidowlib.R;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.resource.adapter.ResImageAdapter;
import org.aurona.lib.sysutillib.PreferencesUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BottomAdapter extends ResImageAdapter
{
    /**
     * Icon size in dp; setImageItemSize replaces it and getView converts it to pixels.
     */
    int imageWidth=50;
    int imageHeight=50;
    private Context context;
    public BottomAdapter(Context context)
    {
        super(context);
        this.context=context;

        // Each item uses the same keys: "image" for the bitmap shown, "text" for the label, "id"
        // for the click id and "imageSelAssetFile" for the selected-state icon asset.
        Map<String, Object> map = new HashMap<String, Object>();
        Bitmap bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_square1.png");
        map.put("image", bmp);
        map.put("text", context.getResources().getString(R.string.bootom_square));
        map.put("id", ClickedIdConfig.BOTTOM_SQUARE);
        map.put("imageSelAssetFile", "bottom/tab_square2.png");
        addObject(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_color1.png");
        map1.put("image", bmp);
        map1.put("text", context.getResources().getString(R.string.bootom_color));
        map1.put("id", ClickedIdConfig.BOTTOM_COLOR);
        map1.put("imageSelAssetFile", "bottom/tab_color2.png");
        addObject(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_blur1.png");
        map2.put("image", bmp);
        map2.put("text", context.getResources().getString(R.string.bootom_blur));
        map2.put("id", ClickedIdConfig.BOTTOM_BLUR);
        map2.put("imageSelAssetFile", "bottom/tab_blur2.png");
        addObject(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_edit1.png");
        map3.put("image", bmp);
        map3.put("text", context.getResources().getString(R.string.bootom_edit));
        map3.put("id", ClickedIdConfig.BOTTOM_EDIT);
        map3.put("imageSelAssetFile", "bottom/tab_edit2.png");
        addObject(map3);


        Map<String, Object> map4= new HashMap<String, Object>();
        bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_colorfilter1.png");
        map4.put("image", bmp);
        map4.put("text", context.getResources().getString(R.string.bootom_colorfilter));
        map4.put("id", ClickedIdConfig.BOTTOM_COLORFILTER);
        map4.put("imageSelAssetFile", "bottom/tab_colorfilter1.png");
        // Items are added in display order, so getView's position 5 is the sixth item, the one
        // added next.
        addObject(map4);


        Map<String, Object> map5 = new HashMap<String, Object>();
        bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_flare1.png");
        map5.put("image", bmp);
        map5.put("text", context.getResources().getString(R.string.bootom_flare));
        map5.put("id", ClickedIdConfig.BOTTOM_FLARE);
        map5.put("imageSelAssetFile", "bottom/tab_flare2.png");
        addObject(map5);

        Map<String, Object> map6 = new HashMap<String, Object>();
        bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_lightleak1.png");
        map6.put("image", bmp);
        map6.put("text", context.getResources().getString(R.string.bootom_lightleak));
        map6.put("id", ClickedIdConfig.BOTTOM_LIGHTLEAK);
        map6.put("imageSelAssetFile", "bottom/tab_lightleak2.png");
        addObject(map6);


        Map<String, Object> map7 = new HashMap<String, Object>();
        bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_fx1.png");
        map7.put("image", bmp);
        map7.put("text", context.getResources().getString(R.string.bootom_filter));
        map7.put("id", ClickedIdConfig.BOTTOM_FILTER);
        map7.put("imageSelAssetFile", "bottom/tab_fx2.png");
        addObject(map7);

        Map<String, Object> map8 = new HashMap<String, Object>();
        bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_adjust1.png");
        map8.put("image", bmp);
        map8.put("text", context.getResources().getString(R.string.bootom_abjust));
        map8.put("id", ClickedIdConfig.BOTTOM_ADJUST);
        map8.put("imageSelAssetFile", "bottom/tab_adjust2.png");
        addObject(map8);
    }

    @Override
    public void setImageItemSize(int width, int height)
    {
        // Keeps local copies because getView sizes the icon from these fields.
        super.setImageItemSize(width, height);
        imageWidth=width;
        imageHeight=height;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent)
    {
        // A new cell is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.res_view_image_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
        Map<String, Object> map=getItem(location);
        imageView.setImageBitmap((Bitmap)map.get("image"));
        TextView text = (TextView) view.findViewById(R.id.item_text);
        // Stores the created views in the item's map, so code holding the map can reach the
        // current views later.
        map.put("ImageViewObgect", imageView);
        map.put("TextViewObgect", text);

        // Position 5 gets the badge background while the "click_new_flare_btn" entry under "temp"
        // is unset.
        if(location == 5){
            if(PreferencesUtil.get(context,"temp","click_new_flare_btn")==null){
                imageView.setBackgroundResource(R.drawable.img_mirror_new);
            }
        }

        if(map.get("text")!=null)
        {
            // The icon gets a 5 dp top margin, and the label's top margin of the icon height plus
            // 5 dp places the label directly under the icon.
            FrameLayout.LayoutParams lf=new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(context, imageWidth), ScreenInfoUtil.dip2px(context, imageHeight));
            lf.gravity= Gravity.CENTER_HORIZONTAL;
            lf.topMargin=ScreenInfoUtil.dip2px(context, 5);
            imageView.setLayoutParams(lf);

            ViewGroup.LayoutParams lp=text.getLayoutParams();
            FrameLayout.LayoutParams  lfText=(FrameLayout.LayoutParams)lp;
            lfText.topMargin=ScreenInfoUtil.dip2px(context, imageHeight+5);
            lfText.gravity=Gravity.TOP ;

            String str = map.get("text").toString();
            // Drops everything up to and including the first underscore; if there is none, indexOf
            // returns -1 and the full text is kept, for example "1_Blur" shows as "Blur".
            int intindex =str.indexOf("_") +1;
            str = str.substring(intindex);
            text.setText(str);
            text.setVisibility(View.VISIBLE);
        }
        else
        {
            // With no label, the label is hidden and the icon is centred in the cell with no top
            // margin.
            text.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            FrameLayout.LayoutParams lf=(FrameLayout.LayoutParams)lp;
            lf.topMargin=0;

            lf.height =ScreenInfoUtil.dip2px(context, imageWidth);
            lf.width =ScreenInfoUtil.dip2px(context, imageHeight);

            lf.gravity= Gravity.CENTER;
        }

        return view;
    }

}
