/*
 * Shows a picture over a color or bitmap background, lets the user pan, zoom and rotate it, and
 * renders the same scene into bitmaps for export. A picture comes in through one of the picture
 * setters as `src`. `setFilter`, `setVignette` and `setBorder` store resources and run an
 * asynchronous pipeline whose result becomes `dst`. After that, shadow and mosaic edge effects are
 * applied again according to the `shadowed` and `isMosaic` flags. `drawBitmap` and `getSizeBitmap`
 * rebuild those effects from `dst` or `src` and place them with the image view's current matrix,
 * scaled to the output size. A color straw samples a snapshot of the picture and feeds the picked
 * colors back as the background.
 */
package com.miribex.lisquare.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import com.miribex.lidowlib.R;

import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.aurona.lib.widget.colorstraw.ColorStraw;
import org.aurona.lib.widget.listener.OnViewColorChangedListener;
import org.aurona.lib.widget.pointer.TouchPointView;

/**
 * Acts as the straw's strawing listener and as its color listener, so touch locking and background
 * color both come back through `Stawing` and `onColorChanged`.
 */
public class SizeView extends RelativeLayout implements ColorStraw.OnStrawingListener, OnViewColorChangedListener {
    private Context mContext;

    private ImageView bg_top;
    private ImageViewTouch img_pic;
    private TouchPointView img_pointer;
    /**
     * Shared by the on-screen `bg_top` and by both export paths. When it is null, exports draw no
     * background over their white fill.
     */
    public Drawable backgroundDrawable;
    /**
     * Last color picked through `onColorChanged`. `animatorColor` uses it as the start color, and
     * `setPictureImageBitmap` paints it behind a new picture.
     */
    public int backgroundColor = 0xffffffff;
    private int shadowRadius = 0;
    private boolean shadowed = false;
    /**
     * Set by the mosaic setters and cleared by a border or a shadow, so that exports rebuild the
     * faded-edge version rather than the plain one.
     */
    private boolean isMosaic = false;
    /**
     * Becomes true only in the pipeline callback, once `dst` holds a result. The one-argument
     * `setMosaicIntensity` uses it to choose `dst` over `src`.
     */
    private boolean isFiltered = false;

    private float mHueValue = 0f;
    private OnSizeChanged sizeChanged;
    /**
     * Fade-in played on `bg_top` each time `setSquareBackground` swaps the background.
     */
    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
    /**
     * Width in pixels of the transparent fade applied to each edge by `getMosaicSrcBitmap`.
     */
    private int mMosaicIntensity = 0;

    /**
     * Unprocessed picture that every filter run starts from.
     */
    private Bitmap src;
    /**
     * Latest result of the filter/vignette/border pipeline. It is null until a run finishes and
     * after a new picture is set.
     */
    public Bitmap dst;

    private Boolean isStrawable = false;
    private ColorStraw mColorStraw = null;

    /**
     * These three resources are passed together to every pipeline run, so changing one re-renders
     * with the other two kept.
     */
    private WBRes curFilterRes;
    private WBRes curBorderRes;
    private WBRes curVigRes;
    StickerCanvasView sfcView_faces;

    public SizeView(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    public SizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    public SizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout into this view and looks up its children. The white `ColorDrawable` is
     * only a default and is not attached to `bg_top` until `setSquareBackground` runs.
     */
    private void initView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_square, this, true);
        bg_top = (ImageView) findViewById(R.id.img_bg);
        img_pic = (ImageViewTouch) findViewById(R.id.img_pic);
        img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        img_pointer = (TouchPointView) findViewById(R.id.img_pointer);
        backgroundDrawable = new ColorDrawable(0xffffffff);

        alphaAnimation.setDuration(800);
        // Keeps the drawable at full opacity after the 800 ms fade ends, instead of snapping back.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        sfcView_faces = (StickerCanvasView) findViewById(R.id.img_facial);
        // Starts the sticker layer's rendering and shows it as soon as the view is built.
        sfcView_faces.startRender();
        sfcView_faces.onShow();
    }

    public void setPictureFitInside() {
        img_pic.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }

    public StickerCanvasView getStickerCanvasView() {
        return sfcView_faces;
    }

    public void lockImageViewTouch(boolean lock) {
        img_pic.setLockTouch(lock);
    }

    public void setImageViewBackgroundVisibile(boolean flag) {
        bg_top.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Only recycles the picture bitmaps. The background is released separately by
     * `recycleBackgroud`.
     */
    public void resetClear() {
        recyclePic();
    }

    /**
     * The view lets go of the bitmaps before they are recycled. Every effect
     * resource is dropped, including the border and the shadow.
     */
    public void recyclePic() {
        curFilterRes = null;
        curBorderRes = null;
        curVigRes = null;
        shadowed = false;
        shadowRadius = 0;
        isFiltered = false;
        img_pic.setImageBitmap(null);
        if (src != null && !src.isRecycled()) {
            src.recycle();
            src = null;
        }

        if (dst != null && !dst.isRecycled()) {
            dst.recycle();
            dst = null;
        }
    }

    /**
     * Detaches the drawable from `bg_top` before recycling its bitmap, so the view is not left
     * holding a recycled bitmap. `updateSquareBackground` later recreates a white default.
     */
    public void recycleBackgroud() {
        setBackgroudTop(null);
        recycleDrawable(backgroundDrawable);
        backgroundDrawable = null;
    }

    /**
     * Recycles only a `BitmapDrawable`'s bitmap. Color drawables hold no bitmap and are left
     * alone.
     */
    public void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }


    /**
     * Only stores the value. `handleImage` is what applies it to the background.
     */
    public void setHueValue(float hueValue) {
        mHueValue = hueValue;

    }

    /**
     * Applies the hue filter to `bg_top`'s background drawable when it has one, and otherwise to
     * the ImageView's own image.
     */
    public void handleImage() {
        if (bg_top != null && bg_top.getBackground() != null) {
            bg_top.getBackground().setColorFilter(ColorFilterGenerator.adjustHue(mHueValue));
            bg_top.invalidate();
        } else {
            bg_top.setColorFilter(ColorFilterGenerator.adjustHue(mHueValue));
            bg_top.invalidate();
        }
    }

    /**
     * Null or recycled bitmaps are ignored. Otherwise the previous picture and effect result are
     * recycled before `bmp` replaces them.
     */
    public void setPictureImageBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            resetClear();
            src = bmp;
            img_pic.setImageBitmap(src);
            bg_top.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * The previous `src` is not recycled here. The caller keeps responsibility for it. The frame
     * or shadow made from the previous picture is dropped, so exports show the new picture as the
     * view does.
     */
    public void setPictureImageBitmapWithStatKeep(Bitmap bmp) {
        src = bmp;
        dst = null;
        shadowed = false;
        isFiltered = false;
        img_pic.setImageBitmapWithStatKeep(bmp);
    }


    /**
     * Behaves like `setPictureImageBitmapWithStatKeep`, including not recycling the old `src`, but
     * goes through the plain `setImageBitmap`.
     */
    public void setCropedPictureImage(Bitmap bmp) {
        src = bmp;
        dst = null;
        shadowed = false;
        isFiltered = false;
        img_pic.setImageBitmap(bmp);
    }


    /**
     * Replaces the picture while keeping the border. The old `src` and `dst` are recycled, and
     * filter and vignette are cleared. Only when a border is set is the pipeline run again, and
     * `shadowed=false` lets its callback re-apply any nonzero `shadowRadius`.
     */
    public void setPictureImageBitmapWithEffect(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            curFilterRes = null;
            curVigRes = null;
            img_pic.setImageBitmap(null);
            if (src != null && !src.isRecycled()) {
                src.recycle();
                src = null;
            }
            if (dst != null && !dst.isRecycled()) {
                dst.recycle();
                dst = null;
            }
            src = bmp;
            isFiltered = false;
            img_pic.setImageBitmap(src);
            if (curBorderRes != null) {
                shadowed = false;
                isMosaic = false;
                updateImagePic(null);
            }
        }
    }


    /**
     * Installs the drawable both for display and for export, then fades it in.
     */
    public void setSquareBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        setBackgroudTop(backgroundDrawable);
        bg_top.startAnimation(alphaAnimation);

    }

    public void updateSquareBackground() {
        if (backgroundDrawable == null)
            backgroundDrawable = new ColorDrawable(0xffffffff);
        // Sizes the drawable to this whole view, for example 720x720 for a 720-pixel square view.
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        setSquareBackground(backgroundDrawable);
    }

    @SuppressWarnings("deprecation")
    private void setBackgroudTop(Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            bg_top.setBackgroundDrawable(drawable);
        } else {
            setBackground16(bg_top, drawable);

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackground16(ImageView v, Drawable drawable) {
        v.setBackground(drawable);
    }


    /**
     * Before Honeycomb the color is set at once. Otherwise it animates from `backgroundColor`,
     * which this method does not update.
     */
    public void setBackgroundTopColor(int clr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            bg_top.setBackgroundColor(clr);
        } else {
            animatorColor(clr);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animatorColor(int clr) {
        // Animates the `backgroundColor` property of `bg_top` through `setBackgroundColor`.
        // `ArgbEvaluator` blends each channel rather than interpolating the packed int.
        ValueAnimator colorAnim = ObjectAnimator.ofInt(bg_top, "backgroundColor", backgroundColor, clr);
        colorAnim.setDuration(800);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }

    /**
     * Renders the scene onto a caller's canvas of any size. It uses a white fill, then the
     * background stretched to the canvas, then the picture with its effect, placed by the
     * on-screen matrix. The background's own bounds are saved and restored, so the display is
     * unaffected.
     */
    public void drawBitmap(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawColor(0xffffffff);
        paint.setColorFilter(ColorFilterGenerator.adjustHue(mHueValue));

        Rect backDrawableRect = null;
        if (backgroundDrawable != null) {
            backDrawableRect = backgroundDrawable.copyBounds();
            backgroundDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            backgroundDrawable.draw(canvas);
        }
        paint.reset();
        paint.setAntiAlias(true);


        Bitmap dstBmp = null;
        // Shadow is rebuilt here because `dst` and `src` never hold the shadowed copy that is
        // shown on screen.
        if (shadowed) {
            if (dst != null && !dst.isRecycled()) {

                dstBmp = SizeView.Shadowfilter(dst, Color.BLACK, shadowRadius);
            } else {
                dstBmp = SizeView.Shadowfilter(src, Color.BLACK, shadowRadius);
            }
        }

        try {
            // When both flags are set, the mosaic result replaces the shadow result. Failures are
            // swallowed, and the fallback below then draws the plain bitmap.
            if (isMosaic) {
                if (dst != null && !dst.isRecycled())
                    dstBmp = getMosaicSrcBitmap(dst);
                else
                    dstBmp = getMosaicSrcBitmap(src);
            }
        } catch (Exception e) {
        }

        // Falls back from the effect result to `dst`, then to `src`. If neither is usable, only
        // the background is drawn.
        if (dstBmp == null || dstBmp.isRecycled()) {
            if (dst != null && !dst.isRecycled()) {
                dstBmp = dst;
            } else if (src != null && !src.isRecycled()) {
                dstBmp = src;
            }
        }

        if (dstBmp != null && !dstBmp.isRecycled()) {
            Matrix touchMatrix = new Matrix();
            touchMatrix.set(img_pic.getImageViewMatrix());
            int viewwidth = img_pic.getWidth();
            // Maps view pixels to canvas pixels on each axis. For example, a 540x540 view drawn
            // into a 1080x810 canvas gives scalex 2.0 and scaley 1.5.
            float scalex = (float) canvas.getWidth() / (float) viewwidth;
            float scaley = (float) canvas.getHeight() / (float) img_pic.getHeight();
            touchMatrix.postScale(scalex, scaley);
            canvas.drawBitmap(dstBmp, touchMatrix, paint);
            touchMatrix.postScale(1 / scalex, 1 / scaley);
        }

        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(backDrawableRect);
        }

    }

    /**
     * Does the same as `drawBitmap` into a new `squareside` x `squareside` ARGB bitmap. It uses
     * one scale taken from the image view's width, which assumes a square view.
     */
    public Bitmap getSizeBitmap(int squareside) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap resultBitmap = Bitmap.createBitmap(squareside, squareside, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(0xffffffff);
        paint.setColorFilter(ColorFilterGenerator.adjustHue(mHueValue));

        Rect backDrawableRect = null;
        if (backgroundDrawable != null) {
            backDrawableRect = backgroundDrawable.copyBounds();
            backgroundDrawable.setBounds(0, 0, squareside, squareside);
            backgroundDrawable.draw(canvas);
        }
        paint.reset();
        paint.setAntiAlias(true);


        Bitmap dstBmp = null;
        if (shadowed) {
            if (dst != null && !dst.isRecycled()) {

                dstBmp = SizeView.Shadowfilter(dst, Color.BLACK, shadowRadius);
            } else {
                dstBmp = SizeView.Shadowfilter(src, Color.BLACK, shadowRadius);
            }
        }

        try {
            if (isMosaic) {
                if (dst != null && !dst.isRecycled())
                    dstBmp = getMosaicSrcBitmap(dst);
                else
                    dstBmp = getMosaicSrcBitmap(src);
            }
        } catch (Exception e) {
        }

        if (dstBmp == null || dstBmp.isRecycled()) {
            if (dst != null && !dst.isRecycled()) {
                dstBmp = dst;
            } else if (src != null && !src.isRecycled()) {
                dstBmp = src;
            }
        }

        if (dstBmp != null && !dstBmp.isRecycled()) {
            Matrix touchMatrix = new Matrix();
            touchMatrix.set(img_pic.getImageViewMatrix());
            int viewwidth = img_pic.getWidth();
            // For example, `squareside` 1080 with a 720-pixel-wide view gives a scale of 1.5
            // applied to the touch matrix.
            float scale = (float) squareside / (float) viewwidth;
            touchMatrix.postScale(scale, scale);
            canvas.drawBitmap(dstBmp, touchMatrix, paint);
            touchMatrix.postScale(1 / scale, 1 / scale);
        }

        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(backDrawableRect);
        }

        return resultBitmap;
    }


    /**
     * Builds the faded-edge copy from the filtered result when one exists, otherwise from `src`.
     * Only that copy is displayed, and `isMosaic` makes exports rebuild it. The image is cleared
     * before the new one is set, and the shadow is turned off because the mosaic replaces it.
     */
    public void setMosaicIntensity(int value) {
        mMosaicIntensity = value;
        Bitmap sDst;
        if (isFiltered) {
            sDst = getMosaicSrcBitmap(dst);
        } else {
            sDst = getMosaicSrcBitmap(src);
        }
        img_pic.setImageBitmapWithStatKeep(null);
        img_pic.setImageBitmapWithStatKeep(sDst);
        isMosaic = true;
        shadowed = false;
    }


    public void setShadowed(boolean isShadow) {
        shadowed = isShadow;
    }

    public void setfeather(int feather) {
    }

    /**
     * Unlike the one-argument form, this always starts from `src`, ignoring any filter result, and
     * uses `setImageBitmap` instead of `setImageBitmapWithStatKeep`. The `isFeather` argument is
     * not read.
     */
    public void setMosaicIntensity(int value, boolean isFeather) {
        mMosaicIntensity = value;
        Bitmap sDst = getMosaicSrcBitmap(src);
        img_pic.setImageBitmap(null);
        img_pic.setImageBitmap(sDst);
        isMosaic = true;
        shadowed = false;
    }

    /**
     * Returns a new bitmap: `srcBmp` on white, with each edge faded to transparent over
     * `mMosaicIntensity` pixels. When `srcBmp` is null or recycled, it is returned unchanged.
     */
    private Bitmap getMosaicSrcBitmap(Bitmap srcBmp) {

        if (srcBmp != null && !srcBmp.isRecycled()) {
            Bitmap dstBmp;

            try {
                // On `OutOfMemoryError` it retries at half size, then at quarter size. A third
                // failure propagates to the caller.
                dstBmp = Bitmap.createBitmap(srcBmp.getWidth(), srcBmp.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                try {
                    dstBmp = Bitmap.createBitmap(srcBmp.getWidth() / 2, srcBmp.getHeight() / 2, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e1) {
                    dstBmp = Bitmap.createBitmap(srcBmp.getWidth() / 4, srcBmp.getHeight() / 4, Bitmap.Config.ARGB_8888);
                }
            }

            Canvas canvas = new Canvas(dstBmp);

            Paint wpaint = new Paint();
            wpaint.setColor(Color.WHITE);

            Rect dstRect = new Rect(0, 0, srcBmp.getWidth(), srcBmp.getHeight());
            // The white fill makes transparent parts of the source opaque white before the edges
            // are faded.
            canvas.drawRect(dstRect, wpaint);
            canvas.drawBitmap(srcBmp, null, dstRect, wpaint);

            Paint paint = new Paint();

            int gradientSize = mMosaicIntensity;

            int width = srcBmp.getWidth();
            int height = srcBmp.getHeight();

            // Fade each of the four edges to transparent over gradientSize pixels
            LinearGradient shader = new LinearGradient(0, 0, gradientSize, 0, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP);

            paint.setShader(shader);
            // `DST_IN` keeps the pixels already drawn, multiplied by the gradient's alpha. For
            // example, with intensity 40 on a 400x300 bitmap, x=0 becomes fully transparent and
            // x=40 stays opaque. The corners are faded twice.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRect(0, 0, gradientSize, height, paint);

            shader = new LinearGradient(width - gradientSize, 0, width, 0, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawRect(width - gradientSize, 0, width, height, paint);

            shader = new LinearGradient(0, 0, 0, gradientSize, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawRect(0, 0, width, gradientSize, paint);

            shader = new LinearGradient(0, height - gradientSize, 0, height, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawRect(0, height - gradientSize, width, height, paint);

            return dstBmp;
        }


        return srcBmp;


    }

    /**
     * Transform setters and getters that delegate to the image view. Every export reads that same
     * view matrix, so whatever these change also appears in `drawBitmap`, `getSizeBitmap` and
     * `createViewCanvas`.
     */
    public void setScale(float scale) {
        if (img_pic != null)
            img_pic.changeScale(scale);
    }

    public void setRotateDegree(float degree) {
        if (img_pic != null)
            img_pic.changeRotation(degree);
    }

    public float getSizeScale() {
        return img_pic.getScale();
    }

    public void setSizeRotationEnable(boolean Enable) {
        img_pic.SetRotationEnable(Enable);
    }

    public void setSizeScaleEnable(boolean Enable) {
        img_pic.setScaleEnabled(Enable);
    }

    public void setSizeRotation(float rotation) {
        img_pic.postRotation(rotation);
    }

    public void setSizeReversal(float rotation) {

        img_pic.Reversal(rotation);

    }

    public void Zoom(float scale) {
        img_pic.Zoom(scale);

    }

    public void setPicScale(float scale) {
        img_pic.zoomTo(scale);

    }

    public void setOrignial() {
        img_pic.resetMatrix();

    }


    /**
     * Lazily creates the straw on `img_pointer`, with this view as both of its listeners. When
     * sampling is turned on, it snapshots the picture. If no snapshot comes back, the straw is
     * told to stay off.
     */
    public void setStrawable(Boolean strawable) {

        if (isStrawable != strawable) {
            isStrawable = strawable;
            if (mColorStraw == null) {
                mColorStraw = new ColorStraw(mContext, img_pointer);
                mColorStraw.setListener(this, this);
            }

            if (strawable) {
                Bitmap strawBitmap = createViewCanvas();

                if (strawBitmap != null) {
                    mColorStraw.setStrawBitmap(strawBitmap);
                } else {
                    strawable = false;
                }
            }

            mColorStraw.setStrawable(strawable);
        }
    }


    /**
     * Draws only the picture (`dst`, else `src`) with the on-screen matrix into a view-sized ARGB
     * bitmap. Background pixels stay transparent. The view must already have a nonzero size,
     * because `createBitmap` rejects zero dimensions.
     */
    public Bitmap createViewCanvas() {

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // A draw filter adds antialiasing and bitmap filtering, because the draws below pass a
        // null paint.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Matrix touchMatrix = new Matrix();
        touchMatrix.set(img_pic.getImageViewMatrix());

        if (dst != null && !dst.isRecycled()) {
            canvas.drawBitmap(dst, touchMatrix, null);
        } else if (src != null && !src.isRecycled()) {
            canvas.drawBitmap(src, touchMatrix, null);

        }

        return bitmap;
    }

    @Override
    public void onColorChanged(int color, boolean init) {
        backgroundColor = color;
        if (init) {
            ColorDrawable colorDrawable = new ColorDrawable(color);
            setSquareBackground(colorDrawable);
        } else {
            if (backgroundDrawable instanceof BitmapDrawable) {
                setBackgroudTop(null);
                recycleDrawable(backgroundDrawable);
            }
            backgroundDrawable = new ColorDrawable(color);
            setBackgroudTop(backgroundDrawable);
        }
    }

    @Override
    public void Stawing(Boolean strawing) {
        img_pic.setLockTouch(strawing);
    }


    /**
     * A null resource is ignored, so these setters cannot clear an effect. Clearing `shadowed`
     * lets the pipeline callback re-apply a nonzero shadow to the new result.
     */
    public void setVignette(WBRes res, OnFilterFinishedListener listener) {
        if (res != null) {
            curVigRes = res;
            shadowed = false;
            updateImagePic(listener);
        }
    }

    public void setFilter(WBRes res, OnFilterFinishedListener listener) {
        if (res != null) {
            curFilterRes = res;
            shadowed = false;
            updateImagePic(listener);
        }
    }

    public void setBorder(WBRes res, OnFilterFinishedListener listener) {
        if (res != null) {
            curBorderRes = res;
            shadowed = false;
            // A border also ends the mosaic, so the callback does not fade the edges of a bordered
            // result.
            isMosaic = false;
            updateImagePic(listener);
        }
    }

    /**
     * With a border active, the border is removed and the pipeline reruns, and the radii are
     * ignored on that call. Only without a border are the radii passed to the image view.
     */
    public void setRoundCorner(float xRadius, float yRadius) {
        if (curBorderRes != null) {
            curBorderRes = null;
            updateImagePic(null);
        } else {
            img_pic.postRoundRadius(xRadius, yRadius);
        }
    }

    /**
     * A positive radius while not shadowed shows a shadowed copy of `dst`, else of `src`, and
     * turns mosaic off. Any other call, including a new radius while already shadowed, clears the
     * flag and reruns the pipeline. The callback then applies the current `shadowRadius` again.
     */
    public void setShadow(int radius) {
        shadowRadius = radius;
        if (radius > 0 && !shadowed) {
            if (dst != null && !dst.isRecycled()) {

                Bitmap sDst = Shadowfilter(dst, Color.BLACK, radius);
                // When a filter result exists, only the shadowed copy is shown, while `dst` itself
                // stays plain for exports to shadow again.
                img_pic.setImageBitmapWithStatKeep(null);
                img_pic.setImageBitmapWithStatKeep(sDst);
            } else if (src != null && !src.isRecycled()) {
                // With no filtered result, the shadowed copy of `src` is only shown, as exports
                // build their own.
                img_pic.setImageBitmapWithStatKeep(Shadowfilter(src, Color.BLACK, radius));
            }
            isMosaic = false;
            shadowed = true;

        } else {
            shadowed = false;
            updateImagePic(null);
        }
    }

    /**
     * Puts `src` inside a padded canvas over a blurred rectangle of `color`. The longer side keeps
     * its length, and the other side is derived so the canvas has the aspect of `src` padded by
     * `xRadius` on each edge. A null or recycled `src`, or a radius of 0 or less, returns `src`
     * itself.
     */
    public static Bitmap Shadowfilter(Bitmap src, int color, int xRadius) {
        if (src != null && !src.isRecycled() && xRadius > 0) {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();
            Bitmap dst;

            if (srcHeight > srcWidth) {
                // Example: a 100x200 source with radius 10 gives rate 220/120 ≈ 1.833 and width
                // (int)(109.09+0.5) = 109. The result is 109x200, with the picture scaled into
                // (10,10)-(99,190).
                float rate = (float) (xRadius * 2 + srcHeight) / (float) (xRadius * 2 + srcWidth);
                int width = (int) (srcHeight / rate + 0.5f);
                dst = Bitmap.createBitmap(width, srcHeight, Bitmap.Config.ARGB_8888);

                Canvas dstCanvas = new Canvas(dst);
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setShadowLayer(xRadius, 0, 0, color);
                Rect dstRect = new Rect(xRadius, xRadius, width - xRadius, srcHeight - xRadius);
                Rect shadowRect = new Rect(dstRect);
                dstCanvas.drawRect(shadowRect, paint);
                // The shadow is removed before the bitmap is drawn, so only the backing rectangle
                // casts it.
                paint.setShadowLayer(0, 0, 0, 0);
                dstCanvas.drawBitmap(src, null, dstRect, paint);
            } else {
                // Example: a 200x100 source with radius 10 gives rate 120/220 ≈ 0.545 and height
                // 109. The result is 200x109, with the picture in (10,10)-(190,99).
                float rate = (float) (xRadius * 2 + srcHeight) / (float) (xRadius * 2 + srcWidth);

                int height = (int) (srcWidth * rate + 0.5f);
                dst = Bitmap.createBitmap(srcWidth, height, Bitmap.Config.ARGB_8888);
                Canvas dstCanvas = new Canvas(dst);
                Paint paint = new Paint();
                paint.setColor(color);
                paint.setShadowLayer(xRadius, 0, 0, color);
                Rect dstRect = new Rect(xRadius, xRadius, srcWidth - xRadius, height - xRadius);
                Rect shadowRect = new Rect(dstRect);
                dstCanvas.drawRect(shadowRect, paint);
                paint.setShadowLayer(0, 0, 0, 0);
                dstCanvas.drawBitmap(src, null, dstRect, paint);
            }
            return dst;
        }

        return src;
    }


    /**
     * Runs filter, vignette and border on `src` asynchronously with all three stored resources.
     * Without a usable `src`, the listener is told at once that processing is finished, and
     * nothing changes.
     */
    private void updateImagePic(final OnFilterFinishedListener listener) {
        if (src != null && !src.isRecycled()) {

            AsyncSizeProcess.executeAsyncFilter(mContext, src, curFilterRes, curVigRes, curBorderRes, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap result) {
                    isFiltered = true;
                    // The image view lets go of `dst` before `dst` is recycled. The check against
                    // `src` keeps the original from being recycled when the two refer to the same
                    // bitmap.
                    img_pic.setImageBitmapWithStatKeep(null);
                    if (dst != null && !dst.isRecycled() && dst != src) {
                        dst.recycle();
                    }
                    dst = result;
                    img_pic.setImageBitmapWithStatKeep(dst);

                    // Re-applies a pending shadow on screen only, leaving `dst` plain, and sets
                    // `shadowed` so exports add it too. A radius below 1 clears the flag.
                    if (shadowRadius > 0 && !shadowed) {

                        if (dst != null && !dst.isRecycled()) {
                            Bitmap sDst = Shadowfilter(dst, Color.BLACK, shadowRadius);
                            img_pic.setImageBitmapWithStatKeep(sDst);
                        } else if (src != null && !src.isRecycled()) {
                            img_pic.setImageBitmapWithStatKeep(dst);
                        }
                        shadowed = true;

                    } else if (shadowRadius < 1) {
                        shadowed = false;
                    }

                    // Applies the mosaic again to the new result. Because `isFiltered` is now
                    // true, it reads from `dst`.
                    if (isMosaic) {
                        setMosaicIntensity(mMosaicIntensity);
                    }

                    // The listener fires only after the display holds the final bitmap.
                    if (listener != null) {
                        listener.postFinished();
                    }
                }
            });


        } else {
            if (listener != null) {
                listener.postFinished();
            }
        }
    }

    public OnSizeChanged getSizeChanged() {
        return sizeChanged;
    }

    public void setSizeChanged(OnSizeChanged sizeChanged) {
        this.sizeChanged = sizeChanged;
    }

    public ImageViewTouchBase.DisplayType getDisplayType() {

        // When there is no image view, this reports `FIT_TO_SCREEN`, the type set in `initView`.
        return img_pic != null ? img_pic.getDisplayType() : ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
    }

    /**
     * Callback with a bounding box. This class stores it through `setSizeChanged` and returns it
     * through `getSizeChanged`.
     */
    public interface OnSizeChanged {
        void onSizeChanged(int left, int top, int right, int bottom);
    }

}
