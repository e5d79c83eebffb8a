package com.miribex.lidowlib.lidowlib.selectpic;

import android.content.Context;
import android.graphics.Bitmap;

import com.miribex.lidowlib.collage.LibCollageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template with its cells and frame sizes, and the photos to fill it with: callers add
 * them to the list getBitmaps returns.
 */
public class TemplateWithImageRes extends TemplateRes {
    /**
     * getBitmaps hands this list out as is, and whether it is empty decides what getCustomBitmap
     * returns.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private List<LibCollageInfo> collageInfo = new ArrayList<LibCollageInfo>();
    private int outFrameWidth;
    private int innerFrameWidth;
    private int frameWidth;
    private int roundRadius;

    public TemplateWithImageRes(Context context) {
        // getCustomBitmap builds its view from this context.
        setContext(context);
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<LibCollageInfo> getCollageInfo() {
        return collageInfo;
    }

    /**
     * Replaces the list itself, so a list got earlier from getCollageInfo is no longer this
     * template's.
     */
    public void setCollageInfo(List<LibCollageInfo> collageInfo) {
        this.collageInfo = collageInfo;
    }

    public void setOutFrameWidth(int outFrameWidth) {
        this.outFrameWidth = outFrameWidth;
    }

    public void setInnerFrameWidth(int innerFrameWidth) {
        this.innerFrameWidth = innerFrameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * The template picture file; setImageType says where it lives.
     */
    public void setImage(String image) {
        setImageFileName(image);
    }

    /**
     * The template filled with the photos (as TemplateIconView draws it), or its icon while there
     * are no photos.
     */
    public Bitmap getCustomBitmap() {
        if (bitmaps.isEmpty()) {
            return getIconBitmap();
        }
        // A new view each call, so every call draws a new result bitmap.
        TemplateIconView iconView = new TemplateIconView(context);
        iconView.setRes(this);
        iconView.drawResultBmp(getName());
        return iconView.getResultBmp();
    }
}
