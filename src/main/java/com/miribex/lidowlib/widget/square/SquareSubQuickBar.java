/*
 * Inflates a square-editing sub-toolbar and forwards its touches to an optional
 * OnSquareSubQuickBarListener. The OK button, the blur seek bar and the embedded
 * SquareSubBarBgView are each wired in init. Background picks reset the bar to normal mode, where
 * the label is shown. Picking the blur item switches to blur mode, where the seek bar takes the
 * label's place. Every callback checks for a null listener first, so events are dropped until one
 * is set. Owners call dispose to release the background bar.
 */
package com.miribex.lidowlib.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.lidowlib.R;

import org.aurona.lib.resource.WBRes;

public class SquareSubQuickBar extends RelativeLayout {

    private LinearLayout square_toolbar;


    private SquareSubBarBgView mBackgroundBar;


    private OnSquareSubQuickBarListener mListener;

    /**
     * Set true by setToBlurMode and false by setToNormalMode; starts in normal mode.
     */
    private boolean isBlurMode = false;
    private FrameLayout ly_blur_seekbar, ly_sub_blur, ly_shadow;
    private SeekBar blur_seek_bar;
    private TextView tx_square;
    private ImageView square_ok;
    private boolean isPhotoSquareMode = true;

    /**
     * Callbacks raised by this bar; as wired here, onBlurClick is always passed true, and
     * onBackgroundClick comes from both a pure-colour item click and a resourceChanged event.
     */
    public interface OnSquareSubQuickBarListener {
        public void onPhotoScaleSquare();

        public void onPhotoScaleFill();

        public void onBlurClick(boolean blurMode);

        public void onBlurChanged(int blurValue);

        public void onOK();

        public void onBackgroundClick(WBRes mResource);
    }

    /**
     * May be called at any time; passing null silences all callbacks, since each one is
     * null-checked.
     */
    public void setOnSquareSubQuickBarListener(OnSquareSubQuickBarListener listener) {
        mListener = listener;
    }

    public SquareSubQuickBar(final Context context) {
        super(context);
        init(context);
    }

    public SquareSubQuickBar(final Context context, final AttributeSet attr)
    {
        super(context, attr);
        init(context);
    }

    private void init(final Context context)
    {

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children sit directly under this layout and the
        // findViewById calls below can reach them.
        li.inflate(R.layout.lidowlib_view_square_sub2, this, true);

        tx_square = (TextView) findViewById(R.id.tx_square);
        square_toolbar = (LinearLayout) findViewById(R.id.square_toolbar);
        // The toolbar starts hidden, and nothing in this class shows it again.
        square_toolbar.setVisibility(View.INVISIBLE);
        ly_blur_seekbar = (FrameLayout) findViewById(R.id.ly_blur_seekbar);

        square_ok = (ImageView) findViewById(R.id.square_ok);
        square_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onOK();
                }
            }
        });

        blur_seek_bar = (SeekBar) findViewById(R.id.blur_seek_bar);
        // Only onStopTrackingTouch reports, so the listener receives one value when a drag ends,
        // not one per progress step.
        blur_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(mListener != null){
                    int value = seekBar.getProgress();
                    mListener.onBlurChanged(value);
                }
            }
        });


        mBackgroundBar = (SquareSubBarBgView) findViewById(R.id.background_bar);
        mBackgroundBar.setOnSquareBglickedListener(new SquareSubBarBgView.OnSquareSubBarBgViewListener() {
            @Override
            public void onBgItemClicked(int id, WBRes mResource) {
                // Every item click first returns to normal mode; only the blur item then switches
                // back to blur mode, so any other choice hides the seek bar.
                setToNormalMode();
                // blur item
                if(id == SquareSubBarBgView.COMMON_BLUR){
                   setToBlurMode();
                    if (mListener != null) {
                        mListener.onBlurClick(true);
                    }
                }

                // image background item
                if (id == SquareSubBarBgView.COMMON_PURE_COLOR) {
                    if (mListener != null) {
                        mListener.onBackgroundClick(mResource);
                    }
                }
            }

            @Override
            public void resourceChanged(WBRes resource, String title, int operation, int action) {
                // Title, operation and action are ignored; any resource change resets the mode and
                // is reported as a background pick.
                setToNormalMode();
                if (mListener != null) {
                    mListener.onBackgroundClick(resource);
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space in the layout, so swapping the label for
     * the seek bar does not move neighbouring views.
     */
    private void setToBlurMode() {
        isBlurMode = true;
        tx_square.setVisibility(View.INVISIBLE);
        ly_blur_seekbar.setVisibility(View.VISIBLE);
    }

    private void setToNormalMode() {
        isBlurMode = false;
        tx_square.setVisibility(View.VISIBLE);
        ly_blur_seekbar.setVisibility(View.INVISIBLE);
    }


    /**
     * Only the background bar holds anything to release here; the null check covers a bar that was
     * never found.
     */
    public void dispose() {
        if (mBackgroundBar != null) {
            mBackgroundBar.dispose();
        }

    }

}
