/*
 * A collage slot view built on LibMaskImageViewTouch that routes touches to the superclass only
 * once an image has been marked set with setHasImage. Before that, each finger lift asks a
 * registered listener to supply an image for this slot's index. It also stores per-slot editing
 * state (mirror flags, rotation, filter index and progress, adjust params) that callers read and
 * write through accessors. clear() resets that state together with the superclass, except the two
 * filter values.
 */
package com.miribex.lidowlib.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CollageLibMaskImageViewTouch extends LibMaskImageViewTouch {

    private static final String TAG = "SquareMaker";
    /**
     * Decides where touches go: gesture handling in the superclass when true, add-image requests
     * when false.
     */
    private boolean isSetImage = false;
    private boolean isSetSampleBitmap = false;
    private boolean HMirrorIsCorrect = true; //左右镜像是否正确
    private boolean VMirrorIsCorrect = true; //上下镜像是否正确
    private float CurRotation = 0.0f;

    private int FilterTypeIndex = 0;
    private int FilterTypeProgress = 100;

    private OnRequestAddBitmapListener mListener;

    private SquareAdjustParams mAdjustParams = new SquareAdjustParams();

    public CollageLibMaskImageViewTouch(Context context) {
        super(context);
    }

    public CollageLibMaskImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        Log.i(TAG, "onTouchEvent");

        if (isSetImage) {
            return super.onTouchEvent(event);
        } else {
            // Without an image, a tap asks the listener to supply one for this slot
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Only the lift triggers a request, so one tap sends one request instead of one
                // per down or move event.
                case MotionEvent.ACTION_UP:
                    if (mListener != null) {
                        mListener.requestAddBitmap(getIndex());
                    }
                    break;
            }
            // Consuming every event, including ACTION_DOWN, keeps the gesture's later events
            // coming to this view; returning false on ACTION_DOWN would mean ACTION_UP never
            // arrives.
            return true;
        }
    }

    public boolean isSetImage() {
        return isSetImage;
    }

    public void setHasImage(boolean isSetImage) {
        this.isSetImage = isSetImage;
    }

    public void setRequestAddBitmapListener(OnRequestAddBitmapListener listener) {
        this.mListener = listener;
    }

    public interface OnRequestAddBitmapListener {
        void requestAddBitmap(int index);
    }

    public boolean isSetSampleBitmap() {
        return isSetSampleBitmap;
    }

    public void setSampleBitmapFlag(boolean isSetSampleBitmap) {
        this.isSetSampleBitmap = isSetSampleBitmap;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public boolean isHMirrorIsCorrect() {
        return HMirrorIsCorrect;
    }

    public void setHMirrorIsCorrect(boolean HMirrorIsCorrect) {
        this.HMirrorIsCorrect = HMirrorIsCorrect;
    }

    public boolean isVMirrorIsCorrect() {
        return VMirrorIsCorrect;
    }

    public void setVMirrorIsCorrect(boolean VMirrorIsCorrect) {
        this.VMirrorIsCorrect = VMirrorIsCorrect;
    }

    public float getCurRotation() {
        return CurRotation;
    }

    public void setCurRotation(float CurRotation) {
        this.CurRotation = CurRotation;
    }

    public SquareAdjustParams getmAdjustParams() {
        // clear() sets the field to null, so the object is rebuilt here with defaults and callers
        // always get a non-null value.
        if (mAdjustParams == null) {
            mAdjustParams = new SquareAdjustParams();
        }

        return mAdjustParams;
    }

    @Override
    public void clear() {
        super.clear();

        // Callers should use getmAdjustParams() rather than the field, which stays null until that
        // getter runs again.
        mAdjustParams = null;
        isSetImage = false;
        isSetSampleBitmap = false;
        HMirrorIsCorrect = true;
        VMirrorIsCorrect = true;
        CurRotation = 0.0f;
    }

    public int getFilterTypeIndex() {
        return FilterTypeIndex;
    }

    public void setFilterTypeIndex(int filterTypeIndex) {
        FilterTypeIndex = filterTypeIndex;
    }

    public int getFilterTypeProgress() {
        return FilterTypeProgress;
    }

    public void setFilterTypeProgress(int filterTypeProgress) {
        FilterTypeProgress = filterTypeProgress;
    }

}
