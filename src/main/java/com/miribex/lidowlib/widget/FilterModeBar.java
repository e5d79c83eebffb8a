/*
 * Shows a row of filter mode buttons with preview bitmaps read from assets, and reports the mode
 * of a clicked button to an OnFilterModeSelectedListener. init inflates view_filter_bar, gives
 * each frame it finds its own OnModeItemClickListener carrying a mode constant, and loads three
 * preview images into the image views. onDestroy recycles those bitmaps, so it belongs where the
 * previews are no longer drawn.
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

public class FilterModeBar extends FrameLayout {

    private Bitmap filter_1;
    private Bitmap filter_2;
    private Bitmap filter_3;

    public FilterModeBar(Context context) {
        super(context);
        init(context);
    }

    public FilterModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Mode codes sent to the listener. CLASSIC, RETRO and FILM are bound to the first three frames
     * in init.
     */
    public static final int CLASSIC = 1;
    public static final int RETRO = 2;
    public static final int FILM = 3;
    public static final int BW = 4;
    public static final int PAINTING = 5;

    /**
     * 滤镜选中回调
     */
    public interface OnFilterModeSelectedListener {
        /**
         * 滤镜选中回调
         *
         * @param mode 滤镜id
         *             FilterModeBar.CLASSIC FilterModeBar.RETRO FilterModeBar.FILM
         *             FilterModeBar.BW FilterModeBar.PAINTING
         */
        void OnModeItemSelected(int mode);
    }

    /**
     * Clicks are ignored while this is null.
     */
    private OnFilterModeSelectedListener listener;

    public void setOnFilterModeSelectedListener(OnFilterModeSelectedListener listener) {
        this.listener = listener;
    }


    private View fr_1, fr_2, fr_3, fr_4, fr_5;
    private ImageView img_1, img_2, img_3, img_4, img_5;

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_filter_bar, this, true);

        fr_1 = findViewById(R.id.fr_1);
        fr_2 = findViewById(R.id.fr_2);
        fr_3 = findViewById(R.id.fr_3);
        // Each frame is checked for null, so a layout without one of these ids leaves that mode
        // without a click handler instead of failing.
        if (fr_1 != null) {
            fr_1.setOnClickListener(new OnModeItemClickListener(CLASSIC));
        }
        if (fr_2 != null) {
            fr_2.setOnClickListener(new OnModeItemClickListener(RETRO));
        }
        if (fr_3 != null) {
            fr_3.setOnClickListener(new OnModeItemClickListener(FILM));
        }
        if (fr_4 != null) {
            fr_4.setOnClickListener(new OnModeItemClickListener(BW));
        }

        // The image views are used without a null check, so the layout must contain img_1 to
        // img_3.
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);

        filter_1 = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/filter1.png");
        filter_2 = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/filter2.png");
        filter_3 = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/filter3.png");

        img_1.setImageBitmap(filter_1);
        img_2.setImageBitmap(filter_2);
        img_3.setImageBitmap(filter_3);
    }

    /**
     * Recycles each preview bitmap that is still live and drops its reference. A repeated call
     * skips bitmaps that were already released.
     */
    public void onDestroy(){
        if(filter_1 != null && !filter_1.isRecycled()){
            filter_1.recycle();
            filter_1 = null;
        }
        if(filter_2 != null && !filter_2.isRecycled()){
            filter_2.recycle();
            filter_2 = null;
        }
        if(filter_3 != null && !filter_3.isRecycled()){
            filter_3.recycle();
            filter_3 = null;
        }
    }

    /**
     * 滤镜点击实现类
     */
    class OnModeItemClickListener implements OnClickListener {

        /**
         * Mode constant fixed at construction and passed unchanged on every click.
         */
        int itemId;

        public OnModeItemClickListener(int itemId) {
            this.itemId = itemId;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.OnModeItemSelected(itemId);
            }
        }
    }

}
