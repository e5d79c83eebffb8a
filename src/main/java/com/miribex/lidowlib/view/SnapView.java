/*
 * Shows a bitmap under a DragSnapView overlay and bakes the overlay's snaps into a copy of it.
 * After each size change the overlay is resized to the rectangle the image is actually drawn in,
 * so snaps line up with the picture. getResultBitmap consumes the source, so setImage must be
 * called again before another result.
 */
package com.miribex.lidowlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.R;

public class SnapView extends FrameLayout{
	private TagImageView imageView;
	private DragSnapView dragSnapView;
	private Bitmap srcBitmap;
	public SnapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_snap, this, true);
		imageView = (TagImageView) findViewById(R.id.snap_show_img);
		dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
	}
	
	public void addSnap(CharSequence charSequence)
	{
		dragSnapView.addSnapView(charSequence);
	}
	
	public void setImage(Bitmap src)
	{
		// Ignores the same, null or recycled bitmap, so repeated calls don't reset the image view.
		if(srcBitmap != src && src != null && !src.isRecycled())
		{
			srcBitmap = src;
			imageView.setImageBitmap(src);
		}
	}

	public int getSnapCount()
	{
		// Each added snap is one child of the overlay.
		return dragSnapView.getChildCount();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Deferred 100ms so the image view has laid out and its matrix reflects the new size
		// before the drawn rectangle is read.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(dragSnapView != null && imageView != null)
				{
					imageView.invalidate();
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragSnapView.getLayoutParams();
					if(lp != null)
					{
						RectF outRect = imageView.getDrawImageRect();
						// Adding 0.5 rounds to nearest, e.g. 719.6 becomes 720.
						lp.height = (int)(outRect.height() + 0.5f);
						lp.width = (int)(outRect.width() + 0.5f);
						dragSnapView.setLayoutParams(lp);
					}
					
				}
				
			}
		}, 100);
	}
	
	/**
	 * Returns null when there are no snaps or no usable source; otherwise the source is copied,
	 * detached from the view and recycled, and the snaps are drawn over the copy with
	 * anti-aliasing and bitmap filtering.
	 */
	public Bitmap getResultBitmap()
	{
		Bitmap rstBmp = null;
		if(dragSnapView.getChildCount() > 0)
		{
			if(srcBitmap != null && !srcBitmap.isRecycled())
			{
				rstBmp = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
				imageView.setImageBitmap(null);
				srcBitmap.recycle();
				srcBitmap = null;
				Canvas canvas = new Canvas(rstBmp);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
				dragSnapView.drawSnapInCanvas(canvas);
			}
		}
		return rstBmp;
	}
	
	public void setRemoveSnapListener(DragSnapView.RemoveSnapListener removeSnapListener)
	{
		dragSnapView.setRemoveSnapListener(removeSnapListener);
	}
}
