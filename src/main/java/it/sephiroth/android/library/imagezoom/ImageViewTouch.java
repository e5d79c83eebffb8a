package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase that the user moves with one finger and zooms (and, when enabled, turns)
 * with two. setLockTouch(true) leaves the touches to the views around it.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private boolean mLockTouch = false;
    private boolean mScaleEnabled = true;
    /**
     * Turning is off until SetRotationEnable(true).
     */
    private boolean mRotationEnabled = false;
    /** Angle of the line between the first two fingers at the last move, NaN when not turning. */
    private float mLastAngle = Float.NaN;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mScaleEnabled) {
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                // Returning true makes each scale factor relative to the previous onScale. The
                // gesture is taken even while scaling is disabled.
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are previous minus current position, so they are negated to move
                // the picture with the finger.
                panBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setLockTouch(boolean lock) {
        mLockTouch = lock;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void SetRotationEnable(boolean enabled) {
        mRotationEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLockTouch) {
            // Unconsumed, so the parent and the views around get the gesture.
            return false;
        }
        // Every detector sees every event, so a two-finger move can zoom, turn and pan at once.
        mScaleDetector.onTouchEvent(event);
        if (mRotationEnabled) {
            rotateWithFingers(event);
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void rotateWithFingers(MotionEvent event) {
        // A finger going down or up renumbers the pointers, so turning starts again at the next
        // move.
        if (event.getPointerCount() < 2 || event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            mLastAngle = Float.NaN;
            return;
        }
        // Angle of the line from finger 0 to finger 1, in -180..180 degrees.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (!Float.isNaN(mLastAngle)) {
            // Turns by the change since the last move, about the point halfway between the two
            // fingers.
            rotateBy(angle - mLastAngle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
        mLastAngle = angle;
    }
}
