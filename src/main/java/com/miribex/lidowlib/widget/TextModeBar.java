/*
 * Inflates a two-item bar whose frames report TAG or SNAP to a registered
 * OnTextModeSelectedListener when clicked. It shows two icons loaded from assets in its image
 * views. Both constructors run init, and onDestroy recycles the icons, so onDestroy should be
 * called only after the bar leaves the screen.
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

public class TextModeBar extends FrameLayout {
    /**
     * These are the mode ids passed to OnModeItemSelected: fr_1 sends TAG (1) and fr_2 sends SNAP
     * (2).
     */
    public final static int TAG = 1;
    public final static int SNAP = 2;

    /**
     * Null until setOnTextModeSelectedListener is called, and clicks before then do nothing; the
     * field is read at click time, so the listener can be set after init.
     */
    private OnTextModeSelectedListener listener;

    private View fr_1;
    private View fr_2;
    private ImageView img_1;
    private ImageView img_2;


    private Bitmap tagIcon;
    private Bitmap snapIcon;

    public TextModeBar(Context context) {
        super(context);
        init(context);
    }

    public TextModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnTextModeSelectedListener(OnTextModeSelectedListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated views are added under this FrameLayout, so the
        // findViewById calls below search them.
        li.inflate(R.layout.view_text_bar, this, true);
        fr_1 = findViewById(R.id.fr_1);
        fr_2 = findViewById(R.id.fr_2);


        if (fr_1 != null) fr_1.setOnClickListener(new OnModeItemClickListener(TAG));
        if (fr_2 != null) fr_2.setOnClickListener(new OnModeItemClickListener(SNAP));

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);

        // The icons are kept in fields, not only set on the views, so onDestroy can recycle them.
        tagIcon = BitmapUtil.getImageFromAssetsFile(getResources(), "snapicon/tag.png");
        snapIcon = BitmapUtil.getImageFromAssetsFile(getResources(), "snapicon/snap.png");

        img_1.setImageBitmap(tagIcon);
        img_2.setImageBitmap(snapIcon);
    }

    public void onDestroy() {
        // Skips null or already-recycled icons and nulls each field, so repeated calls do nothing.
        if (tagIcon != null && !tagIcon.isRecycled()) {
            tagIcon.recycle();
            tagIcon = null;
        }

        if (snapIcon != null && !snapIcon.isRecycled()) {
            snapIcon.recycle();
            snapIcon = null;
        }

    }

    public interface OnTextModeSelectedListener {
        void OnModeItemSelected(int modeId);
    }

    /**
     * Holds a fixed mode id and reads the outer listener field on every click.
     */
    class OnModeItemClickListener implements View.OnClickListener {
        int itemId;

        public OnModeItemClickListener(int id) {
            itemId = id;
        }

        public void onClick(View v) {
            if (listener != null) {
                listener.OnModeItemSelected(itemId);
            }
        }
    }


}
