/*
 * Builds the thumbnail for each row of a list by drawing one shared base bitmap and the row
 * resource's icon bitmap onto a newly allocated bitmap. getView reuses a Holder kept in the row
 * view's tag. Before drawing a new thumbnail into a holder, it recycles the bitmap that holder
 * showed last. Every holder ever created is kept in holderArray, so dispose() can recycle all row
 * bitmaps and the shared base. A later getView reloads the base lazily.
 */
package com.miribex.lisquare.resource.border;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.lidowlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.resource.WBRes;

public class FrameIconAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Indexed by list position; a null array makes getCount report zero rows.
	 */
	private WBRes[] resList;

	public FrameIconAdapter(Context c, WBRes[] values) {
		mContext = c;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resList = values;
	}

	/**
	 * Only stores the value into selectedPos, which starts at 1.
	 */
	public void setCurrentSelectPos(int pos) {
		selectedPos = pos;
	}

	/**
	 * Grows by one each time a row view is inflated, so dispose reaches the bitmap of every row
	 * created so far.
	 */
	private List<Holder> holderArray = new ArrayList<>();
	ImageView mCurSelectedItem;
	public int selectedPos = 1;
	/**
	 * Shared base image for all thumbnails, loaded on first use and reloaded whenever it is null
	 * or has been recycled.
	 */
	Bitmap src;

	public void setSelectedPos(int pos) {

	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A fresh row gets a new Holder stored as the view's tag, so a recycled convertView hands
		// back the same holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_filter_item, parent,
					false);
			ImageView filter_icon_image_view = (ImageView) convertView
					.findViewById(R.id.filter_icon_image);
			holder = new Holder();
			holder.imageView = filter_icon_image_view;
			convertView.setTag(holder);
			holderArray.add(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		WBRes res = resList[position];
		if (res == null) {
			return null;
		}

		if (holder == null) {
			return null;
		}

		// Each call allocates a new icon bitmap, so the one this row showed before is recycled
		// first.
		holder.dispose();
		if (src == null || src.isRecycled()) {
			src = BitmapIoCache.getBitmap("bordrori");
		}
		Bitmap icon = null;
		// The thumbnail takes the base image's size and config; without a base it falls back to
		// 120x120 ARGB_8888.
		if (src != null) {
			icon = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
					src.getConfig());
		} else {
			icon = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		}
		Canvas iconCanvas = new Canvas(icon);
		Bitmap borderBitmap = null;
		// "b00" gets no icon bitmap, so only the base image is drawn for it.
		if (!res.getName().equals("b00")) {
			borderBitmap = res.getIconBitmap();
		}

		// White fill, then the icon, then the base scaled into Rect(7,7,113,113); on a 120-pixel
		// canvas that is a 106x106 area with a 7-pixel margin on every side.
		if (res.getName().equals("border_shadow")) {
			iconCanvas.drawColor(Color.WHITE);
			iconCanvas.drawBitmap(borderBitmap, 0, 0, new Paint());
			if (src != null)
				iconCanvas.drawBitmap(src, null, new Rect(7, 7, 113, 113),
						new Paint());
		} else {
			if (src != null)
				iconCanvas.drawBitmap(src, 0, 0, new Paint());
			if (borderBitmap != null) {
				iconCanvas.drawBitmap(borderBitmap, 0, 0, new Paint());
			}
		}

		// The icon's pixels are already copied onto the thumbnail canvas, so the icon bitmap can
		// be recycled right away.
		if (borderBitmap != null && !borderBitmap.isRecycled()) {
			borderBitmap.recycle();
		}

		holder.imageView.setImageBitmap(icon);
		// Keyed by position, so a later getView for the same position replaces the stored view.
		posViewMap.put(position, convertView);
		return convertView;
	}

	public void dispose() {
		if (holderArray != null) {
			for (int i = 0; i < holderArray.size(); i++) {
				Holder holder = holderArray.get(i);
				holder.dispose();
			}
			holderArray.clear();
		}

		if (src != null && !src.isRecycled()) {
			src.recycle();
		}
		src = null;

	}

	HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();

	/**
	 * Owns the ImageView of one row and frees that view's bitmap.
	 */
	public class Holder {
		public ImageView imageView;

		private void recycleImageView(ImageView iv) {
			if (iv != null) {
				Drawable d = iv.getDrawable();
				// Clears the view before recycling, so the view no longer points at the bitmap
				// that gets recycled.
				iv.setImageBitmap(null);
				if (d != null) {
					BitmapDrawable bd = (BitmapDrawable) d;
					bd.setCallback(null);

					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}

		public void dispose() {
			recycleImageView(imageView);
		}
	}

	@Override
	public int getCount() {
		// A null array yields zero rows instead of an exception.
		return resList != null ? resList.length : 0;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}
}
