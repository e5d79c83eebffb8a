package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.utils.IDisposable;

/**
 * ImageView that shows its picture through two matrices: the base matrix fits and centres the
 * picture in the view, and the supplementary matrix holds what the user added (zoom, pan,
 * rotation, flips). The picture is drawn at its pixel size, so getImageViewMatrix maps bitmap
 * pixels to view coordinates.
 */
public class ImageViewTouchBase extends ImageView implements IDisposable {

    public enum DisplayType {
        FIT_TO_SCREEN
    }

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
    /** Rotation added so far, in degrees; changeRotation works from it. */
    private float mRotation;
    private float mRadiusX;
    private float mRadiusY;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes ImageView use setImageMatrix; the others ignore it.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        updateBaseMatrix();
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    /**
     * A new picture starts fitted, with no zoom, pan or rotation.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Reset before the picture is set, because setImageBitmapWithStatKeep keeps whatever is in
        // the supplementary matrix.
        mSuppMatrix.reset();
        mRotation = 0;
        setImageBitmapWithStatKeep(bm);
    }

    /**
     * Shows another picture (for example a filtered copy) fitted the same way and keeping the
     * user's zoom, pan and rotation.
     */
    public void setImageBitmapWithStatKeep(Bitmap bm) {
        BitmapDrawable drawable = null;
        if (bm != null) {
            // Drawn at the bitmap's own density, so one drawable unit is one bitmap pixel.
            drawable = new BitmapDrawable(getResources(), bm);
            drawable.setTargetDensity(bm.getDensity());
        }
        setImageDrawable(drawable);
        // The base is refitted to the new picture's size; the user's matrix stays as it is.
        updateBaseMatrix();
    }

    /**
     * Base times supplementary matrix, as a new Matrix the caller may change.
     */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(mBaseMatrix);
        // Post-concatenated, so zoom pivots, pans and rotation centres are all in view pixels.
        matrix.postConcat(mSuppMatrix);
        return matrix;
    }

    /**
     * The user's zoom on top of the fitted size: 1 is fitted.
     */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Length of the mapped x unit vector, so turns and flips leave it alone. Example: zoom 2
        // turned 90° has scaleX 0 and skewY 2, giving 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public void resetMatrix() {
        mSuppMatrix.reset();
        mRotation = 0;
        applyMatrix();
    }

    public void zoomTo(float scale) {
        // Relative: at scale 2, zoomTo(3) zooms by 1.5 about the view centre.
        Zoom(scale / getScale());
    }

    public void changeScale(float scale) {
        zoomTo(scale);
    }

    public void Zoom(float factor) {
        zoomBy(factor, getWidth() / 2f, getHeight() / 2f);
    }

    public void postRotation(float degrees) {
        rotateBy(degrees, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Turns the picture so that the rotation added so far becomes degrees.
     */
    public void changeRotation(float degrees) {
        // Example: after 30° in total, changeRotation(90) turns by 60.
        postRotation(degrees - mRotation);
    }

    /**
     * Flips the picture about the view centre: 180 mirrors it left to right, any other value
     * turns it upside down.
     */
    public void Reversal(float degrees) {
        // Flips are made in view space and leave mRotation unchanged.
        if (degrees == 180f) {
            mSuppMatrix.postScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        } else {
            mSuppMatrix.postScale(1, -1, getWidth() / 2f, getHeight() / 2f);
        }
        applyMatrix();
    }

    /**
     * Rounds the picture's corners by these radii, in view pixels, when it is drawn.
     */
    public void postRoundRadius(float radiusX, float radiusY) {
        // Both radii at 0 or below turn the rounding off.
        mRadiusX = radiusX;
        mRadiusY = radiusY;
        invalidate();
    }

    public void clear() {
        setImageBitmap(null);
    }

    @Override
    public void dispose() {
        clear();
    }

    protected void zoomBy(float factor, float x, float y) {
        mSuppMatrix.postScale(factor, factor, x, y);
        applyMatrix();
    }

    protected void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    protected void rotateBy(float degrees, float x, float y) {
        mSuppMatrix.postRotate(degrees, x, y);
        // A running total, never brought back into 0..360.
        mRotation += degrees;
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size refits the base while keeping the user's matrix.
        updateBaseMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || (mRadiusX <= 0 && mRadiusY <= 0)) {
            super.onDraw(canvas);
            return;
        }
        // The rounded outline is built in picture coordinates, with the radii divided by the
        // display scale, and then mapped the way the picture is.
        Matrix matrix = getImageViewMatrix();
        // mapRadius(1) is the display scale. Example: a picture shown at 0.5 gets a radius of 20
        // view px as 40 picture px, which maps back to 20.
        float scale = matrix.mapRadius(1f);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                mRadiusX / scale, mRadiusY / scale, Path.Direction.CW);
        path.transform(matrix);
        // Saving and restoring keeps the clip from outlasting this draw.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // With no picture, before layout, or with no intrinsic size, the base stays identity; this
        // also avoids dividing by zero.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            // Fit inside, centred. Example: 400x300 in a 360x360 view gives scale 0.9, shown as
            // 360x270 and moved down 45.
            float scale = Math.min(width / w, height / h);
            mBaseMatrix.setScale(scale, scale);
            mBaseMatrix.postTranslate((width - w * scale) / 2, (height - h * scale) / 2);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // Called after every change so the view always shows base times supplementary.
        setImageMatrix(getImageViewMatrix());
    }
}
