/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sticker.drawonview.StickerCanvasView:
 * a transparent view that draws its stickers over what lies under it. A finger down selects the
 * sticker under it, one finger drags it, two fingers scale and turn it; the selected one shows a frame
 * and an edit handle whose tap calls the callback's editButtonClicked. Touches that start off every
 * sticker pass through to the views below unless setTouchResult(true). */
package org.aurona.lib.sticker.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.core.StickerRenderable;
import org.aurona.lib.sticker.util.ImageTransformPanel;
import org.aurona.lib.sticker.util.StickerStateCallback;
import org.aurona.lib.sticker.view.StickersRenderer;

public class StickerCanvasView extends View {
    private ViewStickersRenderer renderer;
    private boolean touchResult;
    // Whether the current touch stream began on the edit handle.
    private boolean handleTouched;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startRender();
    }

    /** Installs a new default renderer, with no stickers. */
    public void startRender() {
        setRenderer(new ViewStickersRenderer());
    }

    /** Installs a renderer, with no stickers; it must be a ViewStickersRenderer. The callback is kept. */
    public void setRenderer(StickersRenderer stickersRenderer) {
        ViewStickersRenderer next = (ViewStickersRenderer) stickersRenderer;
        if (renderer != null) {
            next.mCallback = renderer.mCallback;
        }
        renderer = next;
        renderer.setTransPanel(new ImageTransformPanel(getContext()));
        invalidate();
    }

    /** Makes the stickers visible. */
    public void onShow() {
        renderer.mVisible = true;
        invalidate();
    }

    public void setStickerCallBack(StickerStateCallback callback) {
        renderer.mCallback = callback;
    }

    /** Places a sticker on top; a sticker pixel goes through scale, then rotate, then pan. */
    public void addSticker(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
        StickerRenderable sprite = new StickerRenderable(sticker, rotate, pan, scale);
        renderer.addSticker(sprite);
        renderer.getmTransPanel().setSprite(sprite);
        invalidate();
    }

    public List<StickerRenderable> getStickers() {
        return renderer.getmSprites();
    }

    public int getStickersCount() {
        return renderer.getmSprites().size();
    }

    /** The selected sticker, which removeCurSelectedSticker would remove, or null. */
    public Sticker getCurRemoveSticker() {
        StickerRenderable sprite = renderer.getmTransPanel().getSprite();
        return sprite != null ? sprite.getSticker() : null;
    }

    public void removeCurSelectedSticker() {
        renderer.removeCurSelectedSticker();
        renderer.getmTransPanel().setSprite(null);
        invalidate();
    }

    public void cancelSelected() {
        renderer.getmTransPanel().setSprite(null);
        invalidate();
    }

    /** Whether touches that start off every sticker are kept (true) or passed to the views below. */
    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    /** The stickers alone on a transparent bitmap the size of this view, or null before layout. */
    public Bitmap getResultBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        List<StickerRenderable> sprites = renderer.getmSprites();
        synchronized (sprites) {
            for (StickerRenderable sprite : sprites) {
                sprite.draw(canvas);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.drawFrame(canvas);
        if (renderer.ismVisible()) {
            renderer.getmTransPanel().draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ImageTransformPanel panel = renderer.getmTransPanel();
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handleTouched = panel.isOnHandle(x, y);
            if (!handleTouched) {
                panel.setSprite(renderer.hitTest(x, y));
                invalidate();
            }
            StickerRenderable down = panel.getSprite();
            StickerStateCallback callback = renderer.getmCallback();
            if (down != null && callback != null) {
                callback.onImageDown(down.getSticker());
            }
            if (down == null && !touchResult) {
                return false;
            }
        }
        if (handleTouched) {
            StickerStateCallback callback = renderer.getmCallback();
            if (event.getActionMasked() == MotionEvent.ACTION_UP && panel.isOnHandle(x, y) && callback != null) {
                callback.editButtonClicked();
                invalidate();
            }
            return true;
        }
        GestureDetector gesture = renderer.getmGesture();
        if (gesture != null) {
            gesture.onTouchEvent(event);
        }
        panel.onTouchEvent(event);
        invalidate();
        return true;
    }
}
