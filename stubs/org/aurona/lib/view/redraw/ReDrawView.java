/* Replacement (stubs/) for the outside photo library's org.aurona.lib.view.redraw.ReDrawView:
 * an abstract View that keeps the canvas size, a shared paint and a SRC_IN xfermode for its
 * subclasses and hands each draw to drawView(Canvas). */
package org.aurona.lib.view.redraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

public abstract class ReDrawView extends View {
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Rect canvasRect = new Rect();
    protected int canvasWidth;
    protected int canvasHeight;
    protected Xfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public ReDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        canvasWidth = w;
        canvasHeight = h;
        canvasRect.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawView(canvas);
    }

    public abstract void drawView(Canvas canvas);
}
