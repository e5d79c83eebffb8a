/*
 * Sticker canvas view that installs a newly created TagStickerRenderer each time rendering starts,
 * so tag stickers get that renderer's drawing and gesture handling.
 */
package com.miribex.lidowlib.tagcore;

import android.content.Context;
import android.util.AttributeSet;

import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.aurona.lib.sticker.view.StickersRenderer;

public class TagStickerCanvasView extends StickerCanvasView {

    public TagStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startRender() {
        StickersRenderer sr=new TagStickerRenderer();
        setRenderer(sr);
    }
}
