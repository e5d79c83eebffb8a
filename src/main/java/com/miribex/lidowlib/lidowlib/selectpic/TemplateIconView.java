/*
 * Renders a 130x130 preview icon of a collage template into resultBmp. setRes supplies the source
 * bitmaps and the cell layouts. drawResultBmp then picks drawOneBmp, which fills every cell with
 * one image and mirrors some cells, or drawMoreBmp, which puts the i-th image into the i-th cell.
 * For each cell, getLayoutPosition maps its template rectangle into the icon, the source is
 * centre-cropped to that size, and getDisplayImage clips it by the cell's mask or path. Temporary
 * bitmaps are recycled per cell, and getResultBmp returns the finished icon.
 */
package com.miribex.lidowlib.lidowlib.selectpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.collage.LibCollageInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateIconView extends RelativeLayout {
    private List<Bitmap> mSrcBitmaps = new ArrayList<Bitmap>();
    /**
     * Null until setRes receives a resource; both draw methods read it.
     */
    private List<LibCollageInfo> mCollageinfo = null;
    private Bitmap resultBmp;
    private Context mContext;
    public TemplateIconView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * A null res leaves the earlier bitmaps and layout in place.
     */
    public void setRes(TemplateWithImageRes res) {
        if (res != null) {
            mSrcBitmaps = res.getBitmaps();
            mCollageinfo = res.getCollageInfo();
        }

    }

    public void drawOneBmp(String resName) {
        Paint paint = new Paint();
        int out_width = 130;
        int out_height = 130;
        // ratio of the 130px icon to the 3060-unit template
        float scaleX = 0.04248366f;
        float scaleY = 0.04248366f;
        // Always 1 for the square icon; passed to getPath as the aspect factor.
        float mScale = (float) out_height / (float) out_width;
        Bitmap result = Bitmap.createBitmap(out_width, out_height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawColor(Color.WHITE);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // With no source bitmap the icon stays plain white. Only templates with 2, 3 or 4 cells
        // are drawn; any other cell count also leaves it white.
        if(mSrcBitmaps.size()>0) {
            if (mCollageinfo.size() == 2) {
                for (int i = 0; i < mCollageinfo.size(); i++) {
                    // The cell rectangle is in the 3060-unit template space that getLayoutPosition
                    // scales down.
                    Rect r1 = mCollageinfo.get(i).GetRect(1);
                    Rect iconRect = getLayoutPosition(out_width, r1);
                    int width = iconRect.right - iconRect.left;
                    int heigth = iconRect.bottom - iconRect.top;
                    Path path = mCollageinfo.get(i).getPath(scaleX, scaleY, r1.left, r1.top, mScale);
                    Bitmap maskBmp = mCollageinfo.get(i).getMaskBitmap(mContext);
                    Bitmap cropBmp;
                    // extractThumbnail centre-crops and scales the single source to the cell size,
                    // so every cell shows the same region of the image.
                    cropBmp = ThumbnailUtils.extractThumbnail(mSrcBitmaps.get(0), width, heigth);
                    Bitmap cellBmp = cropBmp;
                    // In g2_1 the second cell is flipped vertically and in g2_2 horizontally, so
                    // the two copies mirror each other.
                    if (resName.equals("g2_1") && i == 1) {
                        Matrix m = new Matrix();
                        m.postScale(1, -1);
                        cellBmp = Bitmap.createBitmap(cropBmp,
                                0, 0,
                                cropBmp.getWidth(),
                                cropBmp.getHeight(),
                                m, true);

                    } else if (resName.equals("g2_2") && i == 1) {
                        Matrix m = new Matrix();
                        m.postScale(-1, 1);
                        cellBmp = Bitmap.createBitmap(cropBmp, 0, 0,
                                cropBmp.getWidth(),
                                cropBmp.getHeight(),
                                m, true);
                    }
                    Bitmap b1 = getDisplayImage(width, heigth, maskBmp, cellBmp, path);
                    c.drawBitmap(b1, null, iconRect, paint);
                    // cellBmp may be cropBmp itself, so the isRecycled check below stops a second
                    // recycle.
                    if (cropBmp != null && !cropBmp.isRecycled()) {
                        cropBmp.recycle();
                    }
                    if (cellBmp != null && !cellBmp.isRecycled()) {
                        cellBmp.recycle();
                    }
                    if (b1 != null && !b1.isRecycled()) {
                        b1.recycle();
                    }
                }
            } else if (mCollageinfo.size() == 3) {
                for (int i = 0; i < mCollageinfo.size(); i++) {
                    Rect r1 = mCollageinfo.get(i).GetRect(1);
                    Rect iconRect = getLayoutPosition(out_width, r1);
                    int width = iconRect.right - iconRect.left;
                    int heigth = iconRect.bottom - iconRect.top;
                    Path path = mCollageinfo.get(i).getPath(scaleX, scaleY, r1.left, r1.top, mScale);
                    Bitmap maskBmp = mCollageinfo.get(i).getMaskBitmap(mContext);
                    Bitmap cropBmp;
                    // Three-cell templates repeat the image without mirroring.
                    cropBmp = ThumbnailUtils.extractThumbnail(mSrcBitmaps.get(0), width, heigth);
                    Bitmap b1 = getDisplayImage(width, heigth, maskBmp, cropBmp, path);
                    c.drawBitmap(b1, null, iconRect, paint);
                    if (cropBmp != null && !cropBmp.isRecycled()) {
                        cropBmp.recycle();
                    }
                    if (b1 != null && !b1.isRecycled()) {
                        b1.recycle();
                    }
                }
            } else if (mCollageinfo.size() == 4) {
                for (int i = 0; i < mCollageinfo.size(); i++) {
                    Rect r1 = mCollageinfo.get(i).GetRect(1);
                    Rect iconRect = getLayoutPosition(out_width, r1);
                    int width = iconRect.right - iconRect.left;
                    int heigth = iconRect.bottom - iconRect.top;
                    Path path = mCollageinfo.get(i).getPath(scaleX, scaleY, r1.left, r1.top, mScale);
                    Bitmap maskBmp = mCollageinfo.get(i).getMaskBitmap(mContext);
                    Bitmap cropBmp;
                    cropBmp = ThumbnailUtils.extractThumbnail(mSrcBitmaps.get(0), width, heigth);
                    Bitmap cellBmp = cropBmp;
                    // Four-cell templates mirror cells 1 and 2 horizontally, so the copies reflect
                    // each other across the grid.
                    if (i == 1 || i == 2) {
                        Matrix m = new Matrix();
                        m.postScale(-1, 1);
                        cellBmp = Bitmap.createBitmap(cropBmp, 0, 0,
                                cropBmp.getWidth(),
                                cropBmp.getHeight(),
                                m, true);
                    }
                    Bitmap b1 = getDisplayImage(width, heigth, maskBmp, cellBmp, path);
                    c.drawBitmap(b1, null, iconRect, paint);
                    if (cropBmp != null && !cropBmp.isRecycled()) {
                        cropBmp.recycle();
                    }
                    if (cellBmp != null && !cellBmp.isRecycled()) {
                        cellBmp.recycle();
                    }
                    if (b1 != null && !b1.isRecycled()) {
                        b1.recycle();
                    }
                }
            }
        }
        resultBmp = result;
    }

    public void drawMoreBmp() {
        Paint paint = new Paint();
        int out_width = 130;
        int out_height = 130;
        // ratio of the 130px icon to the 3060-unit template
        float scaleX = 0.04248366f;
        float scaleY = 0.04248366f;
        float mScale = (float) out_height / (float) out_width;
        Bitmap result = Bitmap.createBitmap(out_width, out_height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawColor(Color.WHITE);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Cells beyond the number of source bitmaps stay white, and bitmaps beyond the number of
        // cells are ignored.
        for(int i=0;i<mCollageinfo.size();i++) {
            Rect r1 = mCollageinfo.get(i).GetRect(1);
            Rect iconRect = getLayoutPosition(out_width,r1);
            int width = iconRect.right-iconRect.left;
            int heigth = iconRect.bottom - iconRect.top;
            Path path = mCollageinfo.get(i).getPath(scaleX, scaleY, r1.left, r1.top, mScale);
            Bitmap maskBmp = mCollageinfo.get(i).getMaskBitmap(mContext);
            if(mSrcBitmaps.size()>i){
                Bitmap cropBmp =  ThumbnailUtils.extractThumbnail(mSrcBitmaps.get(i), width, heigth);
                Bitmap b1 = getDisplayImage(width, heigth, maskBmp, cropBmp, path);
                c.drawBitmap(b1, null, iconRect, paint);
                if (cropBmp != null && !cropBmp.isRecycled()) {
                    cropBmp.recycle();
                }
                if (b1 != null && !b1.isRecycled()) {
                    b1.recycle();
                }
            }
        }
        resultBmp = result;
    }

    public void drawResultBmp(String resName){
        // Exactly one source fills the template by repetition; zero or several sources go to
        // drawMoreBmp, and with zero the icon stays white.
        if(mSrcBitmaps.size() == 1){
            drawOneBmp(resName);
        }else{
            drawMoreBmp();
        }
    }

    /**
     * Without a mask, the path is drawn as an opaque shape and SRC_IN keeps the image only inside
     * it. With a mask, the image is drawn first and DST_IN keeps it only where the mask is opaque,
     * with both stretched to the cell. The caller recycles the returned bitmap.
     */
    public Bitmap getDisplayImage(int width, int height, Bitmap maskBmp, Bitmap oriBmp, Path path) {
        Bitmap b1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c1 = new Canvas(b1);
        Paint p = new Paint();
        p.setAntiAlias(true);
        Rect r = new Rect(0, 0, width, height);
        if (maskBmp == null) {
            c1.drawPath(path, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c1.drawBitmap(oriBmp, null, r, p);
            p.setXfermode(null);
        } else {
            c1.drawBitmap(oriBmp, null, r, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c1.drawBitmap(maskBmp, null, r, p);
            p.setXfermode(null);
        }
        return b1;
    }

    private Rect getLayoutPosition(int width,Rect rx){
        // Converts template units to icon pixels with rounding. Width and height are rounded on
        // their own, so right is left plus the rounded width; a cell 1530 units wide becomes 65
        // pixels in the 130 icon.
        float scale = (float)width/3060;
        int x1 = (int)((rx.left*scale+0.5f));
        int y1 = (int)((rx.top*scale+0.5f));
        int rwidth = (int)(((rx.right-rx.left)*scale+0.5f));
        int rheight = (int)(((rx.bottom-rx.top)*scale+0.5f));
        Rect r = new Rect();
        r.left = x1;
        r.top = y1;
        r.right = x1+rwidth;
        r.bottom = y1+rheight;
        return r;
    }

    public Bitmap getResultBmp() {
        return resultBmp;
    }
}
