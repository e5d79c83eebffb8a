/*
 * TagView stacks a photo view under a sticker canvas so the user can drop text tags where they
 * tap, flip a tag's side by selecting it, delete it after a confirmation, and finally merge all
 * tags into a copy of the photo. The canvas touch listener stores each touch point, and
 * addLabelView later uses the stored point as the new tag's anchor. onSizeChanged resizes the
 * canvas to the photo's drawn rectangle, so canvas coordinates line up with the image. Canvas
 * callbacks send empty taps and edit clicks back to the fragment or to the delete dialog, so
 * tagFragment must be set before any touch.
 */
package com.miribex.lidowlib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.main.TagFragment;
import com.miribex.lidowlib.tagcore.TagDrawViewFactory;
import com.miribex.lidowlib.tagcore.TagSticker;
import com.miribex.lidowlib.tagcore.TagStickerCanvasView;
import com.miribex.lidowlib.tagcore.TagTextDrawer;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.core.StickerRenderable;
import org.aurona.lib.sticker.util.StickerStateCallback;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class TagView extends FrameLayout implements StickerStateCallback {
    private TagImageView imageView;
    private Bitmap srcBitmap;

    private Handler handler;

    /**
     * Last touch position in canvas coordinates, overwritten on every touch and read when a tag is
     * added.
     */
    private PointF clickPoint;
    private TagStickerCanvasView surfaceView;

    private float textSize;

    /**
     * Dereferenced without a null check by stickerSelected and noStickerSelected.
     */
    private TagFragment tagFragment;


    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_tag, this, true);
        imageView = (TagImageView) findViewById(R.id.tag_image_view);
        surfaceView = (TagStickerCanvasView) findViewById(R.id.sticker_canvas_view);

        surfaceView.startRender();
        surfaceView.setStickerCallBack(this);
        // The canvas also takes touches that miss every tag, so the first tap on the photo asks for a text.
        surfaceView.setTouchResult(true);
        surfaceView.setVisibility(VISIBLE);
        surfaceView.onShow();


        clickPoint = new PointF();

        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the canvas still runs its own
                // sticker handling after the point is recorded.
                clickPoint.set(event.getX(), event.getY());
                return false;
            }
        });

        // One fortieth of the screen width, for example 1080 px gives 27.
        textSize = ScreenInfoUtil.screenWidth(getContext()) / 40.0f;

        // Created on the constructing thread and used to post the redraw after a tag is removed.
        handler = new Handler();

    }

    public void setImage(Bitmap src) {
        srcBitmap = src;
        imageView.setImageBitmap(srcBitmap);
        imageView.invalidate();
    }

    /**
     * Shows a confirm dialog; OK frees the current sticker's image, removes it, then posts a
     * redraw so it runs after the removal has finished.
     */
    protected void dialogCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_tag_message);
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                 // This may be null, so the image release is guarded, but the removal call runs
                 // either way.
                 TagSticker labelSticker = (TagSticker) surfaceView.getCurRemoveSticker();
                if (labelSticker != null)
                    labelSticker.releaseImage();
                surfaceView.removeCurSelectedSticker();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        surfaceView.invalidate();
                    }
                });

                dialog.dismiss();

            }
        });

        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Returns null when there are no tags or no usable source bitmap; otherwise it returns a new
     * bitmap and recycles the source, so a second call returns null until setImage is called
     * again.
     */
    public Bitmap getResultBitmap() {
        if (surfaceView.getStickersCount() <= 0)
            return null;


        if (srcBitmap == null || srcBitmap.isRecycled())
            return null;

        // Canvas needs a mutable bitmap, so the copy is made mutable before the source is
        // recycled.
        Bitmap bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The view is cleared first so it never tries to draw the recycled bitmap.
        imageView.setImageBitmap(null);
        srcBitmap.recycle();
        srcBitmap = null;

        Bitmap src = this.surfaceView.getResultBitmap();

        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG));
        // The canvas output is stretched over the whole copy; because onSizeChanged sized the
        // canvas to the drawn photo rectangle, this maps tag positions on screen onto photo
        // pixels.
        canvas.drawBitmap(src, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        if (src != null && !src.isRecycled())
            src.recycle();

        return bitmap;
    }



    /**
     * Builds a tag sticker from the given view, scales it down if it is too wide for the canvas,
     * and places its left edge at the last tap, centred vertically on it.
     */
    public void addLabelView(View view, CharSequence text) {
        if (view != null) {
            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();
            TagSticker paster = new TagSticker(getContext(), view);
            paster.setCharSequence(text);
            paster.updateBitmap();
            float bmWidth = paster.getWidth();
            float bmHeight = paster.getHeight();

            Matrix rotateTrans = new Matrix();
            Matrix panTrans = new Matrix();
            Matrix scaleTrans = new Matrix();

            float newBmWidth = bmWidth;
            float newBmHeight = bmHeight;
            // Guards the aspect-ratio division against a zero-height tag.
            if (bmWidth != 0 && bmHeight != 0) {
                float bmWH = bmWidth / bmHeight;
                // shrink the tag until it fits within five sixths of the canvas width
                while (newBmWidth > width - width / 6.0f) {
                    newBmWidth -= 6;
                }
                // Example: canvas 1080 wide gives a limit of 900, so a 1000x200 tag steps down to
                // 898, its height becomes (int)(898/5) = 179, and the scale is 0.898.
                newBmHeight = (int) (newBmWidth / bmWH);
            }

            float dx = clickPoint.x;
            float dy = clickPoint.y - newBmHeight / 2;
            float s = newBmWidth / bmWidth;
            // Only the pan matrix carries the placement; the rotate and scale matrices stay
            // identity.
            panTrans.setScale(s, s);
            panTrans.postTranslate(dx, dy);
            surfaceView.addSticker(paster, rotateTrans, panTrans, scaleTrans);
            surfaceView.setFocusable(true);
            surfaceView.setTouchResult(true);
            // Leaves no tag selected after the new one is added.
            surfaceView.cancelSelected();
        }
        if (surfaceView.getVisibility() != VISIBLE) {
            surfaceView.setVisibility(VISIBLE);
        }

        surfaceView.onShow();
        surfaceView.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The 100 ms delay gives the image view time to lay out its picture before its drawn
        // rectangle is read; the cast needs the canvas to sit inside a RelativeLayout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (surfaceView == null || imageView == null)
                    return;
                imageView.invalidate();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                if (lp != null) {
                    RectF outRect = imageView.getDrawImageRect();
                    // Adding 0.5 rounds to the nearest pixel, for example 719.6 becomes 720.
                    lp.height = (int) (outRect.height() + 0.5f);
                    lp.width = (int) (outRect.width() + 0.5f);
                    surfaceView.setLayoutParams(lp);
                }
            }
        }, 100);
    }

    @Override
    public void onImageDown(Sticker downItem) {

    }

    @Override
    public void onDoubleClicked() {

    }

    public TagFragment getTagFragment() {
        return tagFragment;
    }

    public void setTagFragment(TagFragment tagFragment) {
        this.tagFragment = tagFragment;
    }

    /**
     * Each selection flips the tag between left and right; the factory hands back the new view in
     * a callback, where the sticker is shifted so it flips around its anchor and is then redrawn.
     */
    @Override
    public void stickerSelected(Sticker seletedItem) {
        if (seletedItem instanceof TagSticker) {
            final TagSticker tagSticker = (TagSticker) seletedItem;

                 if(tagSticker.getTagOrientation() == TagTextDrawer.TagOrientation.Left){
                    tagSticker.setTagOrientation(TagTextDrawer.TagOrientation.Right);
                     TagDrawViewFactory tagFactory = tagFragment.getTagViewFactory();
                     tagFactory.createRightTextView(tagSticker.getCharSequence(), new TagDrawViewFactory.ResultViewListener() {
                         @Override
                         public void resultView(View resultView) {
                             for(StickerRenderable sR:surfaceView.getStickers()){
                                 if(sR.getSticker() == tagSticker){
                                     // mapPoints treats the pair as one (x, y) point, so the first
                                     // value becomes the scaled tag width and the second 8 dp
                                     // scaled on y.
                                     float[] points = new float[]{ tagSticker.getWidth(),ScreenInfoUtil.dip2px(getContext(),8)};
                                     Matrix  ms=sR.lastScaleTransform();
                                     ms.mapPoints(points);
                                     // Example: width 300, 8 dp = 24 px, scale 0.5 gives a shift
                                     // of 150 - 12 = 138 px to the right.
                                     sR.lastPanTransform().postTranslate(points[0]-points[1],0);
                                 }
                             }
                             if(tagSticker!=null&&surfaceView!=null){
                                 // The old image is released before the new view is set, and
                                 // updateBitmap rebuilds it.
                                 tagSticker.releaseImage();
                                 tagSticker.setDrawTextView(resultView);
                                 tagSticker.updateBitmap();
                                 surfaceView.invalidate();
                             }
                         }
                     });
                }else {
                    tagSticker.setTagOrientation(TagTextDrawer.TagOrientation.Left);
                     TagDrawViewFactory tagFactory = tagFragment.getTagViewFactory();
                    tagFactory.createLeftTextView(tagSticker.getCharSequence(), new TagDrawViewFactory.ResultViewListener() {
                        @Override
                        public void resultView(View resultView) {
                            for(StickerRenderable sR:surfaceView.getStickers()){
                              if(sR.getSticker() == tagSticker){
                                    float[] points = new float[]{ tagSticker.getWidth(),ScreenInfoUtil.dip2px(getContext(),8)};
                                    Matrix  ms=sR.lastScaleTransform();
                                    ms.mapPoints(points);
                                    // Mirror of the right flip: the same amount, moved to the
                                    // left.
                                    sR.lastPanTransform().postTranslate(-points[0]+points[1],0);
                                }
                            }
                            if(tagSticker!=null&&surfaceView!=null){
                                tagSticker.releaseImage();
                                tagSticker.setDrawTextView(resultView);
                                tagSticker.updateBitmap();
                                surfaceView.invalidate();
                            }
                        }
                    });

                }


        }
    }

    @Override
    public void noStickerSelected() {
        // A tap on empty canvas lands here, and clickPoint already holds that tap for the next
        // addLabelView.
        tagFragment.showEditView();
    }


    @Override
    public void editButtonClicked() {
        // The sticker's edit button opens the delete confirmation instead of an editor.
        dialogCancel();
    }

    /**
     * Releases the images of all tag stickers; the source bitmap reference is dropped without
     * being recycled.
     */
    public void destroy(){
        for(StickerRenderable sR:surfaceView.getStickers()){
            Sticker sticker = sR.getSticker();
            if(sticker instanceof TagSticker){
               ((TagSticker)sticker).releaseImage();
            }
        }
        srcBitmap=null;
    }
}
