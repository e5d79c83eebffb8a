/*
 * Bottom blur panel with a clear button and a blur-strength seek bar, both reported through one
 * BlurBarClickListener set by setListener. Events that arrive before a listener is set are
 * dropped.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.lidowlib.R;

public class BlurBarView extends RelativeLayout {

    private Context mContext;

    private BlurBarClickListener mListener;

    public BlurBarView(Context context) {
        super(context);
        init(context);
    }

    public BlurBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_bottom_blur, this, true);
        mContext = context;

        findViewById(R.id.img_whitebg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clearBlur();
                }
            }
        });

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBarBlur);
        // The starting value of 10 is set before the change listener is attached, and no callback
        // reports it, so the listener is never told about it.
        seekBar.setProgress(10);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            // Only the release of a drag reports a value, so blurChanged fires once per gesture
            // with the final progress rather than on every step. Changes made with setProgress in
            // code never reach it.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.blurChanged(seekBar.getProgress());
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
        });
    }

    public void setListener(BlurBarClickListener listener) {
        mListener = listener;
    }

    public static interface BlurBarClickListener {
        public void clearBlur();
        public void blurChanged(int progress);
    }
}
