/* Replacement (stubs/) for the outside photo library's org.aurona.instatextview.textview.ShowTextStickerView:
 * the text view's link to a sticker canvas (surfaceView). It follows the canvas callbacks to know the
 * selected sticker, and its edit handle removes that sticker. It draws nothing itself. */
package org.aurona.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.aurona.lib.sticker.util.StickerStateCallback;

public class ShowTextStickerView extends View implements StickerStateCallback {
    protected StickerCanvasView surfaceView;
    protected Sticker seletedSticker;

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerCanvasView(StickerCanvasView canvasView) {
        surfaceView = canvasView;
    }

    public int getStickerCount() {
        return surfaceView != null ? surfaceView.getStickersCount() : 0;
    }

    @Override
    public void onImageDown(Sticker sticker) {
        seletedSticker = sticker;
    }

    @Override
    public void onDoubleClicked() {
    }

    @Override
    public void stickerSelected(Sticker sticker) {
        seletedSticker = sticker;
    }

    @Override
    public void noStickerSelected() {
        seletedSticker = null;
    }

    /** Removes the selected sticker from the canvas; seletedSticker still names it afterwards. */
    @Override
    public void editButtonClicked() {
        if (seletedSticker != null && surfaceView != null) {
            surfaceView.removeCurSelectedSticker();
        }
    }
}
