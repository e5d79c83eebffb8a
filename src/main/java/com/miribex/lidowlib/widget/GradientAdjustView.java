/*
 * Edits three gradient parameters, rotation, gradient and ratio, with one shared SeekBar and three
 * toggle buttons that choose which parameter the bar controls. Each parameter's current value
 * lives in its GradientAdjustType enum constant. Switching buttons moves the bar to that stored
 * value, and later drags write back into the same constant. Each progress change while the view is
 * visible is reported to a GradientAdjustChangeListener together with the active type. iniData
 * seeds all three values from real units and resets the selection to rotation.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.lidowlib.R;

public class GradientAdjustView extends FrameLayout {
    /**
     * Type currently driven by the seek bar. It starts as ROTATE, the same type iniData resets to.
     */
    private GradientAdjustType adjustType = GradientAdjustType.ROTATE;
    private SeekBar seekBar;
    private View rotateBtn;
    private View gradientBtn;
    private View ratioBtn;
    private GradientAdjustChangeListener gradientAdjustChangeListener;

    public GradientAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_gradient_adjust, this, true);

        seekBar = (SeekBar) findViewById(R.id.gradient_adjust_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is stored and reported only while the view is visible. While it is
                // hidden, bar moves, including those made by iniData, change neither the stored
                // values nor notify the listener.
                if (getVisibility() == View.VISIBLE) {
                    adjustType.setProgress(progress);
                    if (gradientAdjustChangeListener != null) {
                        gradientAdjustChangeListener.onAdjustChangeListener(adjustType);
                    }
                }
            }
        });

        rotateBtn = findViewById(R.id.btn_rotate_fl);
        gradientBtn = findViewById(R.id.btn_gradient_fl);
        ratioBtn = findViewById(R.id.btn_ratio_fl);

        rotateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustType = GradientAdjustType.ROTATE;

                rotateBtn.setSelected(true);
                gradientBtn.setSelected(false);
                ratioBtn.setSelected(false);

                // Moves the bar to the stored value. If the view is visible and this value differs
                // from the bar's, onProgressChanged writes the same value back and notifies the
                // listener.
                seekBar.setProgress(adjustType.getProgress());
            }
        });

        gradientBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustType = GradientAdjustType.GRADIENT;

                rotateBtn.setSelected(false);
                gradientBtn.setSelected(true);
                ratioBtn.setSelected(false);

                seekBar.setProgress(adjustType.getProgress());
            }
        });

        ratioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustType = GradientAdjustType.RATIO;

                rotateBtn.setSelected(false);
                gradientBtn.setSelected(false);
                ratioBtn.setSelected(true);

                seekBar.setProgress(adjustType.getProgress());
            }
        });
    }

    /**
     * Converts real values to progress. scale feeds GRADIENT and move feeds RATIO, each multiplied
     * by 100 and truncated, while rotation degrees map onto 0 to 100 by integer division. For
     * example, rotate 90, move 0.25 and scale 1.5 give ROTATE 25, RATIO 25 and GRADIENT 150.
     */
    public void iniData(int rotate,float move,float scale)
    {
        GradientAdjustType.GRADIENT.setProgress((int) (scale* 100));
        GradientAdjustType.ROTATE.setProgress(rotate * 100 / 360);
        GradientAdjustType.RATIO.setProgress((int)(move* 100));

        adjustType = GradientAdjustType.ROTATE;
        seekBar.setProgress(GradientAdjustType.ROTATE.getProgress());
        rotateBtn.setSelected(true);
        gradientBtn.setSelected(false);
        ratioBtn.setSelected(false);
    }

    /**
     * Enum constants are single shared instances, so these progress values are shared by every
     * GradientAdjustView in the process and persist between instances. The constructor arguments
     * are only the starting values.
     */
    public static enum GradientAdjustType {
        ROTATE(0),
        GRADIENT(50),
        RATIO(50);

        private int progress;

        GradientAdjustType(int pro) {
            progress = pro;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Receives the type whose progress just changed; the new value is read through getProgress.
     */
    public interface GradientAdjustChangeListener {
        void onAdjustChangeListener(GradientAdjustType adjustType);
    }

    public GradientAdjustChangeListener getGradientAdjustChangeListener() {
        return gradientAdjustChangeListener;
    }

    public void setGradientAdjustChangeListener(GradientAdjustChangeListener gradientAdjustChangeListener) {
        this.gradientAdjustChangeListener = gradientAdjustChangeListener;
    }
}
