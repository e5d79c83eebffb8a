/*
 * Renderer for tag stickers. When visible, drawFrame paints the background, then every sticker in
 * list order, then the foreground drawable, so later stickers appear above earlier ones.
 * setTransPanel stores the panel and, on the first call only, creates a gesture detector. In that
 * detector a single tap moves the hit sticker to the top, a long press on a sticker triggers the
 * edit callback, and a double tap triggers the double-click callback. removeCurSelectedSticker
 * drops the panel's current sprite from the sticker list.
 */
package com.miribex.lidowlib.tagcore;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

import org.aurona.lib.sticker.core.StickerRenderable;
import org.aurona.lib.sticker.drawonview.ViewStickersRenderer;
import org.aurona.lib.sticker.util.ImageBackground;
import org.aurona.lib.sticker.util.ImageTransformPanel;
import org.aurona.lib.sticker.util.StickerStateCallback;

public class TagStickerRenderer extends ViewStickersRenderer {
    @Override
    public void drawFrame(Canvas canvas) {
        if (ismVisible()) {
            ImageBackground mBg = getmBg();
            if (mBg != null) {
                mBg.draw(canvas);
            }
            List<StickerRenderable> mSprites=getmSprites();
            // Drawing holds the sprite list's lock, so it does not interleave with other code that
            // synchronizes on the same list.
            synchronized (mSprites) {
                if (mSprites != null) {
                    for (int x = 0; x < mSprites.size(); x++) {
                        mSprites.get(x).draw(canvas);
                    }
                }
            }
            BitmapDrawable foreGroundDrawable=getForeGroundDrawable();
            if (foreGroundDrawable != null) {
                foreGroundDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void setTransPanel(ImageTransformPanel transPanel) {
        setmTransPanel(transPanel);
        GestureDetector mGesture=getmGesture();
        // Only the first call creates a detector. Later calls just replace the panel, and the
        // existing detector keeps the context of the first panel.
        if (mGesture == null) {
            GestureDetector gestureDetector = new GestureDetector(transPanel.getmContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    StickerRenderable gs = hitTestWithCallback(e.getX(), e.getY());

                    // re-add the tapped sticker so it is drawn on top
                    if (gs != null) {
                        removeSprite(gs);
                        addSticker(gs);

                    }

                    // Returning true reports the tap as handled, whether or not a sticker was hit.
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press only invokes the edit callback when the press lands on a
                    // sticker.
                    StickerRenderable gs = hitTest(e.getX(), e.getY());

                    if (gs != null) {
                        StickerStateCallback mCallback = getmCallback();
                        mCallback.editButtonClicked();
                    }
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    StickerStateCallback mCallback = getmCallback();
                    if (mCallback != null) {
                        mCallback.onDoubleClicked();
                    }
                    // The double tap still fires the callback when one is set, but reports the
                    // event as not handled.
                    return false;
                }
            });

            setmGesture(gestureDetector);
        }
    }

    @Override
    public void removeCurSelectedSticker() {
        ImageTransformPanel mTransPanel=getmTransPanel();
        // The selected sticker is removed only from the draw list; this method does not clear it
        // from the panel.
        StickerRenderable gs = mTransPanel.getSprite();
        List<StickerRenderable> mSprites=getmSprites();
        if (mSprites != null && gs != null) {
            mSprites.remove(gs);
        }
    }

}
