/* Replacement (stubs/) for the outside photo library's org.aurona.lib.sticker.util.ImageTransformPanel:
 * the selected sticker of a canvas, its frame and edit handle (a circle at the top right corner),
 * and the finger moves on it: one finger drags it, two fingers scale and turn it about its centre. */
package org.aurona.lib.sticker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.core.StickerRenderable;

public class ImageTransformPanel {
    private final Context mContext;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StickerRenderable sprite;

    // Fingers used by the last move (0 = start over), and where they were.
    private int fingers;
    private float lastX, lastY, lastSpan, lastAngle;

    public ImageTransformPanel(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2 * density);
    }

    public Context getmContext() {
        return mContext;
    }

    public StickerRenderable getSprite() {
        return sprite;
    }

    public void setSprite(StickerRenderable sprite) {
        this.sprite = sprite;
        fingers = 0;
    }

    /** The sprite's corners in view pixels: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        Sticker sticker = sprite.getSticker();
        float w = sticker.getWidth(), h = sticker.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        sprite.getTransform().mapPoints(points);
        return points;
    }

    /** Draws the frame and the edit handle of the selected sprite. */
    public void draw(Canvas canvas) {
        if (sprite == null) {
            return;
        }
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        for (int i = 2; i < 8; i += 2) {
            frame.lineTo(c[i], c[i + 1]);
        }
        frame.close();
        canvas.drawPath(frame, framePaint);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.rgb(255, 54, 92));
        canvas.drawCircle(c[2], c[3], handleRadius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        float arm = handleRadius / 2;
        canvas.drawLine(c[2] - arm, c[3] - arm, c[2] + arm, c[3] + arm, handlePaint);
        canvas.drawLine(c[2] - arm, c[3] + arm, c[2] + arm, c[3] - arm, handlePaint);
    }

    /** Whether (x, y) lies on the edit handle of the selected sprite. */
    public boolean isOnHandle(float x, float y) {
        if (sprite == null) {
            return false;
        }
        float[] c = corners();
        return Math.hypot(x - c[2], y - c[3]) <= handleRadius * 1.5f;
    }

    /** Moves, scales and turns the selected sprite with the fingers of a touch stream. */
    public void onTouchEvent(MotionEvent event) {
        if (sprite == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            // A finger came or went: the next move starts from the fingers then down.
            fingers = 0;
            return;
        }
        int count = Math.min(event.getPointerCount(), 2);
        float x = event.getX(0), y = event.getY(0), span = 0, angle = 0;
        if (count == 2) {
            float dx = event.getX(1) - x, dy = event.getY(1) - y;
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            x += dx / 2;
            y += dy / 2;
        }
        if (count == fingers) {
            if (count == 2 && lastSpan > 0 && span > 0) {
                scaleAndTurn(span / lastSpan, angle - lastAngle);
            }
            sprite.lastPanTransform().postTranslate(x - lastX, y - lastY);
        }
        fingers = count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
    }

    /** Scales and turns the sprite about its own centre, which stays where it is on the view. */
    private void scaleAndTurn(float factor, float degrees) {
        Sticker sticker = sprite.getSticker();
        float[] centre = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        Matrix scale = sprite.lastScaleTransform();
        scale.mapPoints(centre);
        scale.postScale(factor, factor, centre[0], centre[1]);
        Matrix rotate = sprite.lastRotateTransform();
        rotate.mapPoints(centre);
        rotate.postRotate(degrees, centre[0], centre[1]);
    }
}
