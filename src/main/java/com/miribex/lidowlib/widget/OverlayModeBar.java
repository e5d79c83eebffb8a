/*
 * Inflates an overlay picker layout into this FrameLayout and binds its frames to click handlers
 * that report a fixed OVERLAY_* id to a registered listener. It also loads two asset bitmaps as
 * thumbnails for two of the image views. Both constructors run init. The bar holds the thumbnail
 * bitmaps until onDestroy recycles them.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.lidowlib.R;

import org.aurona.lib.bitmap.BitmapUtil;

public class OverlayModeBar extends FrameLayout {
    /**
     * These values are the ids passed to OnOverlayItemSelectedListener.selectItem; init binds a
     * clickable frame to some of them.
     */
    public static final int OVERLAY_BLUR = 1;
    public static final int OVERLAY_FLARE = 2;
    public static final int OVERLAY_LEAK = 3;
    public static final int OVERLAY_SKY = 4;
    public static final int OVERLAY_TEXTURE = 5;
    public static final int OVERLAY_NOISE = 6;
    public static final int OVERLAY_BOKEH = 7;
    public static final int OVERLAY_LIGHT = 8;
    public static final int OVERLAY_HALO = 9;

    /**
     * The click handlers read this field when a click happens, so a listener set after
     * construction still receives clicks; while it is null, clicks are ignored.
     */
    private OnOverlayItemSelectedListener listener;

    private View fr_1;
    private View fr_2;
    private View fr_3;
    private View fr_4;
    private View fr_5;
    private View fr_6;
    private ImageView img_over_2;
    private ImageView img_over_3;
    private ImageView img_over_4;
    private ImageView img_over_5;
    private ImageView img_over_6;

    /**
     * Bitmaps held by this bar; onDestroy recycles whichever of them are non-null.
     */
    private Bitmap overlay_1;
    private Bitmap overlay_2;
    private Bitmap overlay_3;
    private Bitmap overlay_4;
    private Bitmap overlay_5;
    private Bitmap overlay_6;

    public OverlayModeBar(Context context) {
        super(context);
        init(context);
    }

    public OverlayModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnItemSelectedListener(OnOverlayItemSelectedListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this bar, so the
        // findViewById calls below can find them.
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_overlay_bar, this, true);

        fr_1 = findViewById(R.id.fr_1);
        fr_5 = findViewById(R.id.fr_5);
        fr_6 = findViewById(R.id.fr_6);

        // Each frame is null-checked before a listener is attached, so a frame that is not found
        // simply stays unclickable.
        if (fr_4 != null) fr_4.setOnClickListener(new OnOverlayModeClickListener(OVERLAY_SKY));
        if (fr_5 != null) fr_5.setOnClickListener(new OnOverlayModeClickListener(OVERLAY_TEXTURE));
        if (fr_6 != null) fr_6.setOnClickListener(new OnOverlayModeClickListener(OVERLAY_NOISE));

        img_over_5 = (ImageView) findViewById(R.id.img_overlay_5);
        img_over_6 = (ImageView) findViewById(R.id.img_overlay_6);

        // The bitmaps are kept in fields as well as set on the views, so onDestroy can release
        // them later.
        overlay_5 = BitmapUtil.getImageFromAssetsFile(getResources(), "overlay/texture.png");
        overlay_6 = BitmapUtil.getImageFromAssetsFile(getResources(), "overlay/noise.png");

        img_over_5.setImageBitmap(overlay_5);
        img_over_6.setImageBitmap(overlay_6);
    }

    /**
     * Drawing a recycled bitmap fails, so call this only after the bar has stopped showing. Each
     * check skips null and already-recycled bitmaps, and nulling the field makes a second call do
     * nothing.
     */
    public void onDestroy() {
        if (overlay_1 != null && !overlay_1.isRecycled()) {
            overlay_1.recycle();
            overlay_1 = null;
        }
        if (overlay_2 != null && !overlay_2.isRecycled()) {
            overlay_2.recycle();
            overlay_2 = null;
        }
        if (overlay_3 != null && !overlay_3.isRecycled()) {
            overlay_3.recycle();
            overlay_3 = null;
        }
        if (overlay_4 != null && !overlay_4.isRecycled()) {
            overlay_4.recycle();
            overlay_4 = null;
        }
        if (overlay_5 != null && !overlay_5.isRecycled()) {
            overlay_5.recycle();
            overlay_5 = null;
        }
        if (overlay_6 != null && !overlay_6.isRecycled()) {
            overlay_6.recycle();
            overlay_6 = null;
        }
    }


    public interface OnOverlayItemSelectedListener {
        void selectItem(int modeId);
    }

    /**
     * Each instance captures one overlay id at construction, and onClick forwards that id to the
     * outer bar's current listener.
     */
    class OnOverlayModeClickListener implements View.OnClickListener {
        int itemId;

        public OnOverlayModeClickListener(int id) {
            itemId = id;
        }

        public void onClick(View v) {
            if (listener != null) {
                listener.selectItem(itemId);
            }
        }
    }
}
