/*
 * Builds the fixed list of fifteen bottom-bar editing tabs and draws each one as an icon with a
 * caption. The constructor fills one map per tab with an icon bitmap loaded from assets, a
 * localized caption, a ClickedIdConfig id and the asset path of the selected-state icon. getView
 * then inflates a cell for a position and sizes the icon and caption from the dp size passed to
 * setImageItemSize. It also writes the new ImageView and TextView back into that same map, and
 * BottomBar later reads them from there to recolor captions and clear backgrounds.
 */
package com.miribex.lisquare.activity.part;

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
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Each item is a String-keyed map: "image", "text", "id" and "imageSelAssetFile" are set here,
 * "ImageViewObgect" and "TextViewObgect" are added by getView, and BottomBar looks items up by
 * these exact strings.
 */
public class BottomAdapter extends ResImageAdapter {
	
	/**
	 * Used in getView to inflate cells and to convert dp sizes to pixels.
	 */
	private Context context;
    public BottomAdapter(Context context) {
		super(context);
		this.context = context;
		
		// Tab order is fixed by the order of addObject calls; BottomBar reads index 8 directly, so
		// inserting or reordering tabs shifts what that index points to.
		Map<String, Object> item = new HashMap<String, Object>();
		// The unselected icon is loaded here in the constructor, so all fifteen bitmaps stay
		// referenced by their item maps; the selected icon is kept only as an asset path.
		Bitmap bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_square1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_square));
		// BottomBar compares a clicked id with this value to pick the highlighted caption, so each
		// tab's id must differ from every other tab's.
		item.put("id", ClickedIdConfig.BOTTOM_SQUARE);
		item.put("imageSelAssetFile", "bottom/tab_square2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_original1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_origin));
		item.put("id", ClickedIdConfig.BOTTOM_KEEPRATIO);
		item.put("imageSelAssetFile", "bottom/tab_original2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_fx1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_filter));
		item.put("id", ClickedIdConfig.BOTTOM_FILTER);
		item.put("imageSelAssetFile", "bottom/tab_fx2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_adjust1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_abjust));
		item.put("id", ClickedIdConfig.BOTTOM_ADJUST);
		item.put("imageSelAssetFile", "bottom/tab_adjust2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_sticker1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_sticker));
		item.put("id", ClickedIdConfig.BOTTOM_STICKER);
		item.put("imageSelAssetFile", "bottom/tab_sticker2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_border1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_border));
		item.put("id", ClickedIdConfig.BOTTOM_BORDER);
		item.put("imageSelAssetFile", "bottom/tab_border2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_edit1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_edit));
		item.put("id", ClickedIdConfig.BOTTOM_EDIT);
		item.put("imageSelAssetFile", "bottom/tab_edit2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_colorfilter1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_colorfilter));
		item.put("id", ClickedIdConfig.BOTTOM_COLORFILTER);
		item.put("imageSelAssetFile", "bottom/tab_colorfilter2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_flare1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_flare));
		// With the current order this flare entry is the ninth one added, which puts it at the
		// index 8 that BottomBar fetches directly.
		item.put("id", ClickedIdConfig.BOTTOM_FLARE);
		item.put("imageSelAssetFile", "bottom/tab_flare2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_lightleak1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_lightleak));
		item.put("id", ClickedIdConfig.BOTTOM_LIGHTLEAK);
		item.put("imageSelAssetFile", "bottom/tab_lightleak2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_color1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_color));
		item.put("id", ClickedIdConfig.BOTTOM_COLOR);
		item.put("imageSelAssetFile", "bottom/tab_color2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_blur1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_blur));
		item.put("id", ClickedIdConfig.BOTTOM_BLUR);
		item.put("imageSelAssetFile", "bottom/tab_blur2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_bg1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_bg));
		item.put("id", ClickedIdConfig.BOTTOM_BG);
		item.put("imageSelAssetFile", "bottom/tab_bg2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_text1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_text));
		item.put("id", ClickedIdConfig.BOTTOM_TEXT);
		item.put("imageSelAssetFile", "bottom/tab_text2.png");
		this.addObject(item);
		
		item = new HashMap<String, Object>();
		bmp = BitmapDbUtil.getImageFromAssetsFile("bottom/tab_overlay1.png");
		item.put("image", bmp);
		item.put("text", context.getResources().getString(R.string.bootom_overlay));
		item.put("id", ClickedIdConfig.BOTTOM_OVERLAY);
		item.put("imageSelAssetFile", "bottom/tab_overlay2.png");
		this.addObject(item);
	}
    
    /**
     * Icon size in dp, 50 by 50 until setImageItemSize replaces it; BottomBar sets 28 by 28 before
     * attaching the adapter, so its cells are built at 28 dp.
     */
    int imageWidth = 50;
	int imageHeight = 50;
	@Override
	public void setImageItemSize(int width, int height){
		// The size is forwarded to the base adapter as well; getView here reads only the two local
		// fields.
		super.setImageItemSize(width, height);
		imageWidth = width;
		imageHeight = height;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.res_view_image_item, null);
		ImageView imageView = (ImageView)itemView.findViewById(R.id.item_image);
		// The view references put into this map below replace any stored by an earlier call for
		// the same position, so BottomBar reaches the most recently built cell.
		Map<String, Object> item = this.getItem(position);
		imageView.setImageBitmap((Bitmap) item.get("image"));
		
		TextView text = (TextView)itemView.findViewById(R.id.item_text);
		item.put("ImageViewObgect", imageView);
		item.put("TextViewObgect", text);
		
		if(item.get("text") != null) {
			// With a caption, the icon is fixed at imageWidth by imageHeight dp, centered
			// horizontally and 5 dp below the top.
			FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(context, imageWidth), ScreenInfoUtil.dip2px(context, imageHeight));
			lf.gravity = Gravity.CENTER_HORIZONTAL;
			lf.topMargin = ScreenInfoUtil.dip2px(context, 5);
			imageView.setLayoutParams(lf);
			FrameLayout.LayoutParams lfText = (FrameLayout.LayoutParams)text.getLayoutParams();
			// The caption starts just under the icon: its top margin is the icon height plus the
			// icon's own 5 dp margin, e.g. 28 + 5 = 33 dp for BottomBar's 28 dp icons.
			lfText.topMargin = ScreenInfoUtil.dip2px(context, imageHeight + 5);
			lfText.gravity = Gravity.TOP;
			
			// show only the part after the first underscore
			String str = item.get("text").toString();
			// indexOf returns -1 when there is no underscore, so the start becomes 0 and the whole
			// caption is kept; for "ab_cd" the start is 3 and "cd" is shown.
			int intindex = str.indexOf("_") + 1;
			str = str.substring(intindex);
			text.setText(str);
			text.setVisibility(View.VISIBLE);
			
		}else {
			// Without a caption the text is hidden but still takes up space (INVISIBLE rather than
			// GONE), and the icon's existing params are changed in place so that it is centered
			// with no top margin.
			text.setVisibility(View.INVISIBLE);
			FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			lf.topMargin = 0;
			lf.height = ScreenInfoUtil.dip2px(context, imageWidth);
			lf.width = ScreenInfoUtil.dip2px(context, imageHeight);
			lf.gravity = Gravity.CENTER;
			
		}

		return itemView;
	}
}
