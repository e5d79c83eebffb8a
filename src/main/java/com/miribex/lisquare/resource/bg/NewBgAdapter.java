/*
 * List adapter that fills a background picker with the items NewBgManager supplies, showing image
 * items by their icon bitmap and color items as a solid background. Sizes are given in dp through
 * setSize or the single setters, converted to pixels, and applied each time a cell is bound. Every
 * holder created is kept in holderList so that clearAll can recycle the bitmaps those cells show.
 * The constructor calls initData, which calls clearAll before refilling, so the item list is
 * rebuilt rather than appended to.
 */
package com.miribex.lisquare.resource.bg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.lidowlib.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.view.image.BorderImageView;

public class NewBgAdapter extends BaseAdapter {
	
	private List<WBRes> list = new ArrayList<WBRes>();	
	private Context mContext;
	/**
	 * Pixel sizes used when cells are bound. Only the height gets a default; width and padding
	 * stay 0 until a setter runs.
	 */
	int actualHeight;
	int actualWidth;
	
	int padding;
	
	public NewBgAdapter(Context context) {
		mContext = context;
		
		// With width still 0 here, cells come out zero-width unless setSize or setWidth is called
		// before the list lays out.
		actualHeight = ScreenInfoUtil.dip2px(context, 50);
		
		initData();
	}

	/**
	 * Arguments are in height, width, padding order, all in dp.
	 */
	public void setSize(int h, int w, int p) {
		actualHeight = ScreenInfoUtil.dip2px(mContext, h);
		actualWidth = ScreenInfoUtil.dip2px(mContext, w);
		padding = ScreenInfoUtil.dip2px(mContext, p);
	}
	
	public void setHeight(int h) {
		actualHeight = ScreenInfoUtil.dip2px(mContext, h);
	}
	
	public void setWidth(int w) {
		actualWidth = ScreenInfoUtil.dip2px(mContext, w);
	}
	
	public void setPadding(int p) {
		padding = ScreenInfoUtil.dip2px(mContext, p);
	}
	
	/**
	 * Reads every item by index from a new manager, keeping the manager's order. clearAll runs
	 * first, so calling this again replaces the list instead of duplicating it.
	 */
	public void initData(){
		clearAll();
		
		NewBgManager mBgManager = new NewBgManager(mContext);
		if (mBgManager != null) {
			int count = mBgManager.getCount();
			for (int i = 0; i < count; i++) {
				list.add(mBgManager.getRes(i));
			}
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws IndexOutOfBoundsException.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Releases the bitmaps every inflated cell shows, then forgets the holders. The isRecycled
	 * checks matter because the drawable's bitmap and iconBitmap are usually the same object, and
	 * recycling it a second time must be skipped.
	 */
	public void clearAll() {
		if (list != null) {
			list.clear();
		}
		for (int i = 0; i < holderList.size(); i++) {
			SelectViewHolder holder = holderList.get(i);
            BitmapDrawable drawable = (BitmapDrawable)holder.img_icon.getDrawable();
            if(drawable != null)
            {
            	// Clearing the background also drops any ColorDrawable that a color item left on
            	// the icon view.
            	holder.img_icon.setBackgroundResource(0);
            	// Detaching the callback stops the drawable from invalidating a view that is being
            	// torn down.
            	drawable.setCallback(null);
            	Bitmap bitmap = drawable.getBitmap();
            	if (bitmap != null && !bitmap.isRecycled())
            	{
            		bitmap.recycle();
            	}
            }
            holder.img_icon.setImageBitmap(null);
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
            	holder.iconBitmap.recycle();
            }
            holder.iconBitmap = null;
		}
		holderList.clear();
	}
	
	/**
	 * Grows by one entry per newly inflated cell. Reused cells are not added again.
	 */
	private List<SelectViewHolder> holderList = new ArrayList<NewBgAdapter.SelectViewHolder>();

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final SelectViewHolder holder;
		
		// A new cell is sized at its root from the current pixel values. The root's layout params
		// come from inflating with a parent and attachToRoot false.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_bg_item, parent,false);
			
			ViewGroup.LayoutParams lf_self = convertView.getLayoutParams();
			lf_self.height = actualHeight;
			lf_self.width = actualWidth;
			
			holder = new SelectViewHolder();
			holder.img_icon = (BorderImageView) convertView.findViewById(R.id.img_icon);	
			holder.frameLayout = convertView.findViewById(R.id.FrameLayout1);
			holder.img_text = (TextView) convertView.findViewById(R.id.img_text);		
			convertView.setTag(holder);
			holderList.add(holder);
		} else {
		    // A reused cell drops and recycles the bitmap of the item it showed before. Each bind
		    // loads a fresh icon, so the old one would otherwise stay in memory.
		    holder = (SelectViewHolder) convertView.getTag();
		    holder.img_icon.setImageBitmap(null);
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
            	holder.iconBitmap.recycle();
            }
            holder.iconBitmap = null;
		}

		WBRes res = list.get(position);
		if(res.getIsShowText()){			
			holder.img_text.setVisibility(View.VISIBLE);
			holder.img_text.setText(res.getShowText());
			holder.img_text.setTextColor(res.getTextColor());
			
			// The label container is stretched to the icon width so the background color spans the
			// whole cell.
			if(res.isSetTextBgColor()){
				convertView.findViewById(R.id.img_text_container).getLayoutParams().width = actualWidth;
				convertView.findViewById(R.id.img_text_container).setBackgroundColor(res.getTextBgColor());
			}
		} else {
			holder.img_text.setVisibility(View.GONE);
		}
		
		if(res instanceof BgRes){	
			
			BgRes bgRes = (BgRes)res;
			
			if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
            	holder.iconBitmap.recycle();
            }
			
			// The frame is padding wider than the icon, and the icon is centred by half the
			// padding on each side. For example, 16 px of padding gives 8 px margins; 17 px gives
			// 8 px each, with 1 px lost to integer division.
			holder.frameLayout.getLayoutParams().height=actualHeight;
			holder.frameLayout.getLayoutParams().width=actualWidth + padding;
			
			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)holder.img_icon.getLayoutParams();
	        // The icon may have no layout params yet, in which case new ones are created at the
	        // target size.
	        if (lParams == null) {
	        	lParams = new FrameLayout.LayoutParams(actualWidth, actualHeight);
	        } else {
	        	lParams.width = actualWidth;
	        	lParams.height = actualHeight;
	        }
	        lParams.leftMargin = padding / 2;
			lParams.rightMargin = padding / 2;
	        holder.img_icon.setLayoutParams(lParams);
	        
	        // CENTER_CROP fills the whole cell and trims whichever side of the icon overflows.
	        holder.img_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        holder.iconBitmap = null;

	        final Bitmap iconBt = bgRes.getIconBitmap();
	        // The holder keeps the returned bitmap so the next bind of this cell, or clearAll, can
	        // recycle it.
	        holder.iconBitmap = iconBt;
            holder.img_icon.setImageBitmap(iconBt);
		}else if(res instanceof WBColorRes)	{
			WBColorRes bgColorRes = (WBColorRes) res;
			holder.img_icon.setImageBitmap(null);
			holder.frameLayout.getLayoutParams().height=actualHeight;
			holder.frameLayout.getLayoutParams().width=actualWidth + padding;
			
			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)holder.img_icon.getLayoutParams();
	        if (lParams == null) {
	        	lParams = new FrameLayout.LayoutParams(actualWidth, actualHeight);
	        } else {
	        	lParams.width = actualWidth;
	        	lParams.height = actualHeight;
	        }
			lParams.leftMargin = padding / 2;
			lParams.rightMargin = padding / 2;
	        holder.img_icon.setLayoutParams(lParams);
			
			holder.img_icon.setImageBitmap(null);
			ColorDrawable drawable = new ColorDrawable(bgColorRes.getColorValue());
			// The bounds use the view's current size, which is 0 until the view has been laid out.
			drawable.setBounds(0, 0, holder.img_icon.getWidth(), holder.img_icon.getHeight());    
			// 新在android4.1以上改了函数名称
			if (android.os.Build.VERSION.SDK_INT > 16) {
				holder.img_icon.setBackground(drawable);
			} else {
				holder.img_icon.setBackgroundDrawable(drawable);
			}
			holder.img_icon.invalidate();
			
			// A color cell holds no bitmap of its own, so any icon left from an earlier image item
			// is recycled and cleared.
			if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
             	holder.iconBitmap.recycle();
            }
            holder.iconBitmap = null;
		}
		holder.img_icon.invalidate();
		return convertView;
	}

	/**
	 * Per-cell references stored as the view tag. iconBitmap is the bitmap this cell owns and must
	 * recycle.
	 */
	public final class SelectViewHolder{
		public BorderImageView img_icon;
		public TextView img_text;
		public Bitmap iconBitmap;
		public View frameLayout;
	}
}
