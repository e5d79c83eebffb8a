/*
 * Text-sticker view that can also place plain bitmaps as OnlineSticker objects on its surface and
 * frees those bitmaps when the edit button removes them.
 */
package com.miribex.lidowlib.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.libsticker.sticker.OnlineSticker;

import org.aurona.instatextview.textview.ShowTextStickerView;

public class ISShowTextStickerView extends ShowTextStickerView{

	public ISShowTextStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns 0 when the surface is not yet available instead of failing.
	 */
	@Override
	public int getStickerCount(){
		if(surfaceView != null){
			return surfaceView.getStickersCount();
		}
		return 0;
	}
	
    /**
     * Adds a bitmap sticker scaled to a third of this view's width and offset by a sixth of the
     * surface size, with no rotation; e.g. a 900 px wide view and a sticker reporting 600 px width
     * gives scale 900/3/600 = 0.5.
     */
    public void addSticker(Bitmap bitmap) {
        OnlineSticker sticker = new OnlineSticker(getWidth());
        sticker.setBitmap(bitmap);
        float scale = getWidth() / 3f / sticker.getWidth();
        Matrix rotateMatrix = new Matrix();
        Matrix panMatrix = new Matrix();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        panMatrix.postTranslate(surfaceView.getWidth()
                / 6f, surfaceView.getHeight()
                / 6f);
        surfaceView.addSticker(sticker, rotateMatrix,
                panMatrix, scaleMatrix);
        // Makes the surface visible if it was hidden, so the new sticker shows up.
        if(surfaceView.getVisibility() != View.VISIBLE){
        	surfaceView.setVisibility(View.VISIBLE);
        }
        surfaceView.invalidate();
        surfaceView.onShow();
    }
	
	/**
	 * After the superclass handling, a selected OnlineSticker has its bitmap recycled and is
	 * removed from the surface; other sticker types are left in place.
	 */
	@Override
	public void editButtonClicked() {
		super.editButtonClicked();
		
        if (seletedSticker != null) {
            if (seletedSticker instanceof OnlineSticker) {
                Bitmap bmp = seletedSticker.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                	bmp.recycle();
                }
                surfaceView.removeCurSelectedSticker();
                seletedSticker = null;
            }
        }
        System.gc();
	}
	
	
}
