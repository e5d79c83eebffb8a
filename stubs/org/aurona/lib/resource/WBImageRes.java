/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.WBImageRes:
 * a resource item with an image (loaded from the assets, a file or an app resource as its
 * location type says) that is either tiled or scaled. */
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

public class WBImageRes extends WBRes {

    /** TITLE: the image is tiled; SCALE: it is scaled to fill. */
    public enum FitType {
        TITLE, SCALE
    }

    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    protected String imageFileName;
    protected LocationType imageType;
    private FitType fitType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    /** The image with the context set on this item; null when it cannot be read. */
    public Bitmap getLocalImageBitmap() {
        return loadBitmap(context, imageType, imageFileName);
    }

    /** Loads the image and reports it, or reports the failure when it cannot be read. */
    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        Bitmap bitmap = loadBitmap(context != null ? context : this.context, imageType, imageFileName);
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onImageLoadFinish(bitmap);
        } else {
            listener.onImageLoadFaile();
        }
    }
}
