package com.miribex.libsticker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Grid cells of one sticker group: each cell shows the icon of one sticker, and getItem gives the
 * sticker's WBImageRes. dispose frees the loaded icons; the adapter reloads them when shown again.
 */
public class StikcerAdapter extends BaseAdapter {

	private Context mContext;
	private StickerModeManager manager;
	private Map<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();

	public StikcerAdapter(Context context) {
		mContext = context;
	}

	public void setStickerMode(StickerModeManager.StickerMode mode) {
		// The cache is keyed by position, so the old group's icons are dropped first; otherwise
		// cell 0 of the new group would show the old group's icon.
		dispose();
		manager = new StickerModeManager(mContext, mode);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setStickerMode the grid is empty, so getItem is never reached while manager is
		// null.
		return manager == null ? 0 : manager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return manager.getRes(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused cell keeps its size, padding and scale type; only a new cell needs them set.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ScreenInfoUtil.dip2px(mContext, 60)));
			int padding = ScreenInfoUtil.dip2px(mContext, 6);
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		Bitmap icon = icons.get(position);
		// One load per position until dispose empties the cache.
		if (icon == null || icon.isRecycled()) {
			icon = ((WBRes) getItem(position)).getIconBitmap();
			icons.put(position, icon);
		}
		imageView.setImageBitmap(icon);
		return imageView;
	}

	/**
	 * Recycles the icons and asks the grid to bind its cells again, so no cell keeps a recycled icon.
	 */
	public void dispose() {
		for (Bitmap icon : icons.values()) {
			if (icon != null && !icon.isRecycled()) {
				icon.recycle();
			}
		}
		icons.clear();
		notifyDataSetChanged();
	}
}
