package com.miribex.lidowlib.collage;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Zoomable image view of one collage cell; the index tells which cell of the template it shows.
 */
public class LibMaskImageViewTouch extends ImageViewTouch {

    private int index;

    /**
     * For building the view in code.
     */
    public LibMaskImageViewTouch(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from layout XML, with its attributes.
     */
    public LibMaskImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }
}
