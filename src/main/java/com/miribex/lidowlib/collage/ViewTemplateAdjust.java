/*
 * Builds a collage adjustment bar from view_collage_adjust: four mode buttons share one seek bar,
 * and a second row holds three edit buttons. Picking a mode stores it in curMode, restyles the
 * buttons through resetToolImg and restores that mode's remembered progress on the bar. Seek bar
 * moves are reported to OnCropSeekBarChangeListener together with curMode and saved into that
 * mode's progress field, so each mode keeps its own value. Mode NONE hides the seek bar and shows
 * the edit row, whose buttons forward clicks to OnEditCurImgListener.
 */
package com.miribex.lidowlib.collage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.lidowlib.R;

/**
 * 调整拼图网格数值
 */
public class ViewTemplateAdjust extends RelativeLayout {

    private SeekBar seekBarResize;

    /**
     * Mode ids passed to setCurMode and reported as curType; NONE is the only one that swaps the
     * seek bar for the edit row.
     */
    public static int NONE = 0;
    public static int SPACING = 1;
    public static int SHADOW = 2;
    public static int FILLET = 3;
    public static int RATIO = 4;

    private int curMode = SPACING;
    static String TAG = "ResizeBarView";

    /**
     * Stays false until the user first starts dragging the bar and is never reset, so progress set
     * in code before that, such as the initial 15, is neither reported nor saved.
     */
    private boolean seekbarTouched = false;
    /**
     * Remembered bar positions per mode, restored when that mode is picked; filletProgress starts
     * at 0.
     */
    private int spacingProgress = 15;
    private int shadowProgress = 30;
    private int filletProgress;
    private int ratioProgress = 50;

    public interface OnCropSeekBarChangeListener {
        void progressChanged(int curType, int progress);
        void selectFunc();
    }

    public OnCropSeekBarChangeListener mListener;

    public void setOnCropSeekBarChangeListener(
            OnCropSeekBarChangeListener listener) {
        mListener = listener;
    }

    public interface OnEditCurImgListener {
        void onClickLeftRight();

        void onClickTopBottom();

        void onClickRight90();
    }

    public OnEditCurImgListener editListener;

    public void setOnEditCurImgListener(
            OnEditCurImgListener listener) {
        editListener = listener;
    }

    public ViewTemplateAdjust(Context context) {
        super(context);
        init(context);
    }

    public ViewTemplateAdjust(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {


        // Inflates the layout into this view itself, so every findViewById below searches the
        // inflated children.
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_collage_adjust, this, true);

        seekBarResize = (SeekBar) findViewById(R.id.blurSeekBar);
        seekBarResize.setOnSeekBarChangeListener(new OnSeekBarCornerChangeListener());
        // Matches the spacingProgress default so the bar opens on the SPACING mode's value.
        seekBarResize.setProgress(15);

        // Shows the seek bar row; the button highlight is left as the layout defines it, since
        // resetToolImg is not called here.
        setCurMode(SPACING);
        findViewById(R.id.v_spacing).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurMode runs before setProgress so that, once the bar has been touched, the
                // resulting progress callback saves the value back into the new mode's field
                // rather than overwriting the previous mode's.
                setCurMode(SPACING);
                resetToolImg();
                // SeekBar reports a change only when the value differs from its current one; once
                // the bar has been touched, that report reaches mListener tagged with the new
                // mode.
                seekBarResize.setProgress(spacingProgress);
                if (mListener != null) {
                    mListener.selectFunc();
                }
            }
        });
        findViewById(R.id.v_shadow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurMode(SHADOW);
                resetToolImg();
                seekBarResize.setProgress(shadowProgress);
                if (mListener != null) {
                    mListener.selectFunc();
                }
            }
        });

        findViewById(R.id.v_fillet).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurMode(FILLET);
                resetToolImg();
                seekBarResize.setProgress(filletProgress);
                if (mListener != null) {
                    mListener.selectFunc();
                }
            }
        });

        findViewById(R.id.v_ratio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurMode(RATIO);
                resetToolImg();
                seekBarResize.setProgress(ratioProgress);
                if (mListener != null) {
                    mListener.selectFunc();
                }
            }
        });

        findViewById(R.id.v_left_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // editListener has no null check here, so it must be set before the edit buttons
                // can be clicked.
                editListener.onClickLeftRight();
            }
        });
        findViewById(R.id.v_top_bottom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onClickTopBottom();
            }
        });
        findViewById(R.id.v_right90).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onClickRight90();
            }
        });
    }

    /**
     * Only switches the visible row; callers that need the button highlight updated call
     * resetToolImg afterwards.
     */
    public void setCurMode(int mCurMode) {
        curMode = mCurMode;
        if ( mCurMode == NONE){
            findViewById(R.id.v_edit).setVisibility(VISIBLE);
            findViewById(R.id.v_seekbar).setVisibility(INVISIBLE);
        }else {
            findViewById(R.id.v_edit).setVisibility(INVISIBLE);
            findViewById(R.id.v_seekbar).setVisibility(VISIBLE);
        }
    }


    /**
     * Forwards and remembers progress only when a listener is attached and the user has touched
     * the bar; with no listener, moves are neither reported nor saved.
     */
    class OnSeekBarCornerChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            if (mListener != null && seekbarTouched) {
                mListener.progressChanged(curMode, progress);
                if (curMode == SPACING) {
                    spacingProgress = progress;
                } else if (curMode == SHADOW) {
                    shadowProgress = progress;
                } else if (curMode == FILLET) {
                    filletProgress = progress;
                } else if (curMode == RATIO) {
                    ratioProgress = progress;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekbarTouched = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    /**
     * Resets all four buttons to their plain icon and black text, then gives the current mode the
     * pressed icon and rgb(255, 54, 92) text; with NONE every button stays plain.
     */
    protected void resetToolImg() {
        ImageView spacingImg = (ImageView) findViewById(R.id.spacingImg);
        ImageView shadowImg = (ImageView) findViewById(R.id.shadowImg);
        ImageView filletImg = (ImageView) findViewById(R.id.filletImg);
        ImageView ratioImg = (ImageView) findViewById(R.id.ratioImg);
        TextView spacingTxt = (TextView) findViewById(R.id.spacingTxt);
        TextView shadowTxt = (TextView) findViewById(R.id.shadowTxt);
        TextView filletTxt = (TextView) findViewById(R.id.filletTxt);
        TextView ratioTxt = (TextView) findViewById(R.id.ratioTxt);
        spacingImg.setImageResource(R.drawable.img_spacing);
        shadowImg.setImageResource(R.drawable.img_shadow);
        filletImg.setImageResource(R.drawable.img_fillet);
        ratioImg.setImageResource(R.drawable.img_ratio);

        spacingTxt.setTextColor(Color.BLACK);
        shadowTxt.setTextColor(Color.BLACK);
        filletTxt.setTextColor(Color.BLACK);
        ratioTxt.setTextColor(Color.BLACK);

        if (curMode == SPACING) {
            spacingImg.setImageResource(R.drawable.img_spacing_press);
            spacingTxt.setTextColor(Color.rgb(255, 54, 92));

        } else if (curMode == SHADOW) {
            shadowImg.setImageResource(R.drawable.img_shadow_press);
            shadowTxt.setTextColor(Color.rgb(255, 54, 92));
        } else if (curMode == FILLET) {
            filletImg.setImageResource(R.drawable.img_fillet_press);
            filletTxt.setTextColor(Color.rgb(255, 54, 92));
        } else if (curMode == RATIO) {
            ratioImg.setImageResource(R.drawable.img_ratio_press);
            ratioTxt.setTextColor(Color.rgb(255, 54, 92));
        }
    }
}
