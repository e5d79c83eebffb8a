/* Replacement (stubs/) for the outside photo library's org.aurona.lib.widget.pointer.TouchPointView:
 * a transparent overlay that draws a ring filled with the picked colour at the touch point. */
package org.aurona.lib.widget.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TouchPointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showing;
    private float pointX;
    private float pointY;
    private int pointColor;

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPointer(float x, float y, int color) {
        showing = true;
        pointX = x;
        pointY = y;
        pointColor = color;
        invalidate();
    }

    public void hidePointer() {
        showing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showing) {
            return;
        }
        float radius = 24 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColor);
        canvas.drawCircle(pointX, pointY - radius * 2, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 6);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(pointX, pointY - radius * 2, radius, paint);
        canvas.drawCircle(pointX, pointY, radius / 4, paint);
    }
}
