/*
 * Shows a blurred copy of a bitmap as a background and the sharp bitmap on top, either through a
 * movable mask shape with a shadow or along a finger-drawn stroke. setImageBitmap builds the
 * blurred copy and positions the mask, loadBlurShape swaps the mask and shadow pair, and
 * setBlurPercent rebuilds the blur at a new radius. drawView paints on screen, and drawImage
 * repeats the same layering onto another canvas, scaled to that canvas's width. Touch gestures
 * drag, scale and rotate only mMaskMatrix, and they also extend mPath.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.view.redraw.ReDrawView;

/**
 * 模糊形状效果图
 */
public class BlurShapeView extends ReDrawView {

    /**
     * shape shows the sharp image through the mask and shadow bitmaps; touch shows it only under
     * the stroked mPath.
     */
    public static enum BlurType {shape, touch}

    /**
     * Minimum finger movement in pixels, on either axis, before touch_move adds a path segment.
     */
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * Sharp source image, drawn through the mask or path with mImageMatrix.
     */
    private Bitmap mImageBitmap;
    /**
     * Blurred copy at most 400 pixels on a side, stretched over the whole canvas as the
     * background.
     */
    private Bitmap mBlurImageBitmap;
    private Bitmap mBlurMask;
    private Bitmap mBlurShadow;
    /**
     * Maps mask and shadow pixels to view coordinates; resetMaskMatrix rebuilds it and the gesture
     * methods then post changes onto it.
     */
    private Matrix mMaskMatrix;
    private Matrix mImageMatrix;

    private BlurType mBlurType = BlurType.shape;

    /**
     * Last mode passed to loadBlurShape; resetMaskMatrix fits mode 3 differently from every other
     * mode.
     */
    private int shapeMode = 1;
    /**
     * Same factor as mImageMatrix, applied last to the mask so the mask follows the displayed
     * image.
     */
    private float mImageScale = 1;
    protected static final int NONE = 0;
    protected static final int DRAG = 1;//拖动
    /**
     * Set when one of several fingers lifts, so the next move re-bases mStart instead of dragging
     * by the gap between fingers.
     */
    protected static final int JUMP = 2;
    protected static final int ZOOM = 3;//缩放
    protected int mode = NONE;
    /**
     * Finger spacing and angle from the previous event; each zoom move divides or subtracts
     * against them and then replaces them.
     */
    protected float oldDist;
    protected float oldDegree;
    // 开始点
    protected PointF mStart = new PointF();
    // 中点
    protected PointF mMid = new PointF();

    /**
     * Position of the current event, shared by the drag logic and the stroke methods.
     */
    protected PointF mCurPoint = new PointF();

    public BlurShapeView(Context context) {
        this(context, null);
    }

    public BlurShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Loads the built-in circle so a mask exists before any image; at this point
        // resetMaskMatrix only applies a scale of 1.
        loadBlurShape(1);
    }

    /**
     * Touch mode needs a stroked, round-capped 12-pixel line so that drawing mPath marks a band
     * that the image is composited into.
     */
    public void setSplashType(BlurType type) {
        mBlurType = type;
        if (mBlurType == BlurType.touch) {
            mPaint.setStyle(Paint.Style.STROKE);// 画线模式
            mPaint.setStrokeJoin(Paint.Join.ROUND);// 结合处为圆弧
            mPaint.setStrokeCap(Paint.Cap.ROUND);// 设置笔刷属性
            mPaint.setStrokeWidth(12);// 笔刷宽度
        } else {
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Mode 1 draws a white circle of radius 185 centred in a 400x400 mask and a black circle with
     * a 12-pixel shadow in a matching bitmap; any other mode loads the pair
     * "blur/shape/<mode>_mask.png" and "_shadow.png" from assets. The old pair is recycled first.
     */
    public void loadBlurShape(int mode) {
        destroyShape();
        if (mode == 1) {
            mBlurMask = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            mBlurShadow = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            Canvas canvasMask = new Canvas(mBlurMask);
            Canvas canvasShadow = new Canvas(mBlurShadow);
            mPaint.setColor(Color.WHITE);
            canvasMask.drawCircle(200, 200, 185, mPaint);
            mPaint.setColor(Color.BLACK);
            mPaint.setShadowLayer(12, 0, 0, Color.BLACK);
            canvasShadow.drawCircle(200, 200, 185, mPaint);
            // Clears the shadow layer so later mask and image draws with the shared paint are not
            // shadowed.
            mPaint.setShadowLayer(0, 0, 0, 0);
        } else {
            mBlurMask = BitmapUtil.getImageFromAssetsFile(getResources(), "blur/shape/" + mode + "_mask.png");
            mBlurShadow = BitmapUtil.getImageFromAssetsFile(getResources(), "blur/shape/" + mode + "_shadow.png");
        }
        shapeMode = mode;
        resetMaskMatrix();
        invalidate();
    }

    /**
     * Fits the mask into image pixel space, then multiplies by mImageScale to reach view space.
     * For modes other than 3, the shorter image side is matched and the mask is centred along the
     * longer side: for a 400x400 mask on a 600x800 image, the scale is 1.5, (0,400) maps to
     * (0,600), and the translation is (0,100). With no usable image or mask, only the mImageScale
     * step applies.
     */
    private void resetMaskMatrix() {
        mMaskMatrix = new Matrix();
        if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
            if (mBlurMask != null && !mBlurMask.isRecycled()) {
                int width = mImageBitmap.getWidth();
                int height = mImageBitmap.getHeight();
                // Mode 3 fills the shorter side divided by 1.3, centres on both axes and tilts 15
                // degrees about the image centre; a 400-pixel mask on a 1300x1000 image scales by
                // about 1.92 to about 769 pixels, shifts by about (265,115) and rotates about
                // (650,500).
                if (shapeMode == 3) {
                    if (width < height) {
                        float shapeScale = width / 1.3f / mBlurMask.getWidth();
                        mMaskMatrix.postScale(shapeScale, shapeScale);
                    } else {
                        float shapeScale = height / 1.3f / mBlurMask.getHeight();
                        mMaskMatrix.postScale(shapeScale, shapeScale);
                    }
                    float[] whpoint = new float[]{mBlurMask.getWidth(), mBlurMask.getHeight()};
                    mMaskMatrix.mapPoints(whpoint);
                    mMaskMatrix.postTranslate((width - whpoint[0]) / 2, (height - whpoint[1]) / 2);
                    mMaskMatrix.postRotate(15, width / 2, height / 2);
                } else {
                    if (width < height) {
                        float shapeScale = width / (float) mBlurMask.getWidth();
                        mMaskMatrix.postScale(shapeScale, shapeScale);
                        float[] whpoint = new float[]{0, mBlurMask.getHeight()};
                        mMaskMatrix.mapPoints(whpoint);
                        mMaskMatrix.postTranslate(whpoint[0], (height - whpoint[1]) / 2);
                    } else {
                        float shapeScale = height / (float) mBlurMask.getHeight();
                        mMaskMatrix.postScale(shapeScale, shapeScale);
                        float[] whpoint = new float[]{mBlurMask.getWidth(), 0};
                        mMaskMatrix.mapPoints(whpoint);
                        mMaskMatrix.postTranslate((width - whpoint[0]) / 2, whpoint[1]);
                    }
                }
            }
        }

        // Post-applied, so every earlier step stays in image pixels and all of it scales together
        // into view coordinates.
        mMaskMatrix.postScale(mImageScale, mImageScale);
    }

    /**
     * Records the display scale, rebuilds the blurred background at radius 15, and re-fits the
     * mask, which discards any gesture changes to mMaskMatrix.
     */
    public void setImageBitmap(final Bitmap bitmap, float scale) {
        mImageBitmap = bitmap;
        mImageMatrix = new Matrix();
        mImageMatrix.postScale(scale, scale);
        mImageScale = scale;
        // 构建缩放图片
        if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
            int width = mImageBitmap.getWidth();
            int height = mImageBitmap.getHeight();
            if (mBlurImageBitmap != null && !mBlurImageBitmap.isRecycled()) {
                // The previous blurred bitmap is recycled before it is replaced.
                mBlurImageBitmap.recycle();
            }
            Bitmap smallImage;
            // Downscales before blurring to bound the blur cost: an 800x600 image becomes 400x300,
            // and a 300x1000 image takes the last branch and becomes 120x400.
            if (width <= 400 && height <= 400) {
                smallImage = mImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else if (width > 400) {
                smallImage = Bitmap.createScaledBitmap(mImageBitmap, 400, (int) (height * (400f / width)), true);
            } else {
                smallImage = Bitmap.createScaledBitmap(mImageBitmap, (int) (width * (400f / height)), 400, true);
            }
            mBlurImageBitmap = FastBlurFilter.blur(smallImage, 15, true);
        }

        resetMaskMatrix();

        invalidate();
    }

    /**
     * Linear interpolation over a 0-100 percentage, for example range(50, 5, 55) gives 30.
     */
    private float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    private float getBlurRange(int progress) {
        return range(progress, 5f, 55f);
    }

    /**
     * Maps progress 0-100 to an integer radius from 5 to 55, so progress 50 gives radius 30, and
     * re-blurs a fresh downscaled copy as setImageBitmap does; the mask position is kept.
     */
    public void setBlurPercent(int progress) {
        int blurRadius = (int) getBlurRange(progress);
        // 构建缩放图片
        if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
            int width = mImageBitmap.getWidth();
            int height = mImageBitmap.getHeight();
            if (mBlurImageBitmap != null && !mBlurImageBitmap.isRecycled()) {
                mBlurImageBitmap.recycle();
            }
            // Nulled before the rebuild, so a failure while blurring leaves no recycled bitmap in
            // use.
            mBlurImageBitmap = null;
            Bitmap smallImage;
            if (width <= 400 && height <= 400) {
                smallImage = mImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else if (width > 400) {
                smallImage = Bitmap.createScaledBitmap(mImageBitmap, 400, (int) (height * (400f / width)), true);
            } else {
                smallImage = Bitmap.createScaledBitmap(mImageBitmap, (int) (width * (400f / height)), 400, true);
            }
            mBlurImageBitmap = FastBlurFilter.blur(smallImage, blurRadius, true);
        }
        invalidate();
    }

    /**
     * Frees only the mask and shadow pair, so loadBlurShape can replace it.
     */
    private void destroyShape() {
        if (mBlurMask != null && !mBlurMask.isRecycled()) {
            mBlurMask.recycle();
        }
        mBlurMask = null;
        // 阴影
        if (mBlurShadow != null && !mBlurShadow.isRecycled()) {
            mBlurShadow.recycle();
        }
        mBlurShadow = null;
    }
    /**
     * Also frees the blurred background; mImageBitmap is left untouched.
     */
    public void destroy() {
        if (mBlurMask != null ) {
            if(!mBlurMask.isRecycled()){
                mBlurMask.recycle();
            }
        }
        mBlurMask = null;
        // 阴影
        if (mBlurShadow != null ) {
            if(!mBlurShadow.isRecycled()) {
                mBlurShadow.recycle();
            }
        }
        mBlurShadow = null;
        if (mBlurImageBitmap != null ) {
            if(!mBlurImageBitmap.isRecycled()){
                mBlurImageBitmap.recycle();
            }
        }
        mBlurImageBitmap = null;
    }

    /**
     * Layers in this order: the blurred background, then the shadow, then the sharp image clipped
     * by the mask or by the path.
     */
    @Override
    public void drawView(Canvas canvas) {
        // 该图是将目标图像作为底层，上面在盖一张图片(即要涂抹成的图片)
        if (mBlurImageBitmap != null && !mBlurImageBitmap.isRecycled()) {
            canvas.drawBitmap(mBlurImageBitmap, null, canvasRect, mPaint);
        }
        mPaint.setAlpha(255);

        // Shape traing //如果模式选择是shape
        if (mBlurType == BlurType.shape && mBlurMask != null && !mBlurMask.isRecycled()) {

            // 阴影
            if (mBlurShadow != null && !mBlurShadow.isRecycled()) {
                canvas.drawBitmap(mBlurShadow, mMaskMatrix, mPaint);
            }

            // 蒙版
            int sc = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
            if (mBlurMask != null && !mBlurMask.isRecycled()) {
                canvas.drawBitmap(mBlurMask, mMaskMatrix, mPaint);
            }
            // Switched on after the mask is drawn, so that the image drawn next combines with the
            // mask pixels already in the layer.
            mPaint.setXfermode(srcInXfermode);
            // 图片
            if (mImageBitmap != null && !mImageBitmap.isRecycled()) {
                canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
            }
            // The paint is shared by every draw, so the xfermode must be cleared before the next
            // frame's background draw.
            mPaint.setXfermode(null);
            canvas.restoreToCount(sc);
        }

        // Splash traing  //如果模式选择是Touch
        if (mBlurType == BlurType.touch) {
            // Same layering as the shape branch, with the current stroke path standing in for the
            // mask bitmap.
            int sc = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
            canvas.drawPath(mPath, mPaint);
            mPaint.setXfermode(srcInXfermode);

            canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(sc);
        }
    }

    /**
     * Renders the same composition onto another canvas, such as an output bitmap, scaled by the
     * ratio of that canvas's width to the view's canvasWidth. For example, 1200 over 600 gives 2.
     */
    public void drawImage(Canvas canvas) {
        int imageCanvasWidth = canvas.getWidth();
        int imageCanvasHeight = canvas.getHeight();
        float viewScale = (float)imageCanvasWidth/canvasWidth;

        // Copies are scaled so the on-screen matrices stay unchanged.
        Matrix _mImageMatrix = new Matrix();
        _mImageMatrix.set(mImageMatrix);
        Matrix _mMaskMatrix = new Matrix();
        _mMaskMatrix.set(mMaskMatrix);

        _mImageMatrix.postScale(viewScale,viewScale);
        _mMaskMatrix.postScale(viewScale, viewScale);


        if (mBlurImageBitmap != null && !mBlurImageBitmap.isRecycled()) {
            canvas.drawBitmap(mBlurImageBitmap, null, new Rect(0,0,imageCanvasWidth,imageCanvasHeight), mPaint);
        }

        // Shape trainning  //如果模式选择是shape
        if (mBlurType == BlurType.shape && mBlurMask != null && !mBlurMask.isRecycled()) {
            // 阴影
            canvas.drawBitmap(mBlurShadow, _mMaskMatrix, mPaint);
            // 蒙版
            int sc = canvas.saveLayer(0, 0, imageCanvasWidth, imageCanvasHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
            canvas.drawBitmap(mBlurMask, _mMaskMatrix, mPaint);
            mPaint.setXfermode(srcInXfermode);

            // 图片
            canvas.drawBitmap(mImageBitmap, _mImageMatrix, mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(sc);
        }

        // Splash trainning //如果模式选择是Touch
        if (mBlurType == BlurType.touch) {
            int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
            canvas.drawPath(mPath, mPaint);
            mPaint.setXfermode(srcInXfermode);
            canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(sc);
        }

    }

    /**
     * Every gesture edits mMaskMatrix, and every move also passes through touch_move, whatever the
     * BlurType. The method always returns true, so this view keeps receiving the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCurPoint.set(event.getX(), event.getY());
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:// 手指按在屏幕上

                    touch_start(mCurPoint);// mCurPoint是手指所触摸到的点
                    mode = DRAG;
                    mStart.set(mCurPoint.x, mCurPoint.y);
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    mode = NONE;
                    break;
                // Leaves two-finger mode; the next move only re-bases mStart.
                case MotionEvent.ACTION_POINTER_UP:// 手指离开屏幕且有多个手指在触摸
                    mode = JUMP;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:// 有多个手指按在屏幕上,用来判断是否是应该缩放
                {
                    int idx = event.getActionIndex();
                    // Only a pointer at index 0 re-bases the drag start.
                    if (idx < 1) {
                        mStart.set(mCurPoint.x, mCurPoint.y);
                    }
                    // Baselines for the first zoom move.
                    oldDist = (float) spacing(event);
                    oldDegree = rotation(event);
                    mode = ZOOM;
                    midPoint(mMid, event);
                    break;
                }

                case MotionEvent.ACTION_MOVE:

                    touch_move(mCurPoint);

                    float dx = mCurPoint.x - mStart.x;
                    float dy = mCurPoint.y - mStart.y;
                    if (mode == DRAG)// 是否是拖动
                    {
                        // The delta is taken from the previous move, not from the first touch,
                        // because mStart is reset after each step.
                        postTranslate(dx, dy);//平移
                        mStart.set(mCurPoint.x, mCurPoint.y);

                    }

                    if (mode == JUMP) {
                        mode = DRAG;
                        mStart.set(mCurPoint.x, mCurPoint.y);
                    }

                    // The spacing ratio gives the scale, for example 200 to 250 pixels gives 1.25,
                    // and the angle difference gives the rotation; both pivot on the current
                    // midpoint.
                    if (mode == ZOOM) { // 是否是缩放
                        float newDist = (float) spacing(event);
                        midPoint(mMid, event);
                        float scale = newDist / oldDist;
                        postScale(scale);//缩放
                        oldDist = newDist;

                        float newDegree = rotation(event);
                        float degree = newDegree - oldDegree;
                        postRotation(degree);//旋转 旋转的角度
                        oldDegree = newDegree;
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a second pointer missing from the event, is printed and the
            // event is still consumed.
            e.printStackTrace();
        }

        return true;
    }

    //两指 的距离
    private double spacing(MotionEvent event) {
        // Distance between pointers 0 and 1; it needs a second pointer in the event.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Writes the midpoint into the given point, which is the pivot for postScale and
        // postRotation.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    //获取旋转角度
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives the angle of the line between the two fingers, from -180 to 180 degrees
        // after conversion.
        double radians = Math.atan2(delta_y, delta_x);
        double degree = Math.toDegrees(radians);
        return (float) degree;
    }

    public void postTranslate(float dx, float dy) {
        // Moves only the mask; the image matrix is not changed.
        mMaskMatrix.postTranslate(dx, dy);//平移
        invalidate();

    }

    public void postScale(float scale) {
        mMaskMatrix.postScale(scale, scale, mMid.x, mMid.y);
        invalidate();
    }

    public void postRotation(float degrees) {
        mMaskMatrix.postRotate(degrees, mMid.x, mMid.y);//旋转
        invalidate();
    }

    // 涂抹路径
    private Path mPath = new Path();
    /**
     * Last point accepted into mPath, used as the next curve's control point.
     */
    private float mX, mY;
    //画笔开始点
    private void touch_start(PointF pointF) {
        // Each new touch starts a new path, so only the latest stroke is drawn.
        mPath.reset();
        mPath.moveTo(pointF.x, pointF.y);
        mX = pointF.x;
        mY = pointF.y;
    }

    //画笔移动
    private void touch_move(PointF pointF) {
        float dx = Math.abs(pointF.x - mX);
        float dy = Math.abs(pointF.y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Ends each curve at the midpoint between the last point and the new one, using the
            // last point as the control point, which smooths the stroke through the sampled
            // points.
            mPath.quadTo(mX, mY, (pointF.x + mX) / 2, (pointF.y + mY) / 2);
            mX = pointF.x;
            mY = pointF.y;
        }
    }

    private void touch_up() {
        // Extends the path to the last accepted point, since each curve only reaches a midpoint.
        mPath.lineTo(mX, mY);
    }
}
