/* Replacement (stubs/) for the outside photo library's org.aurona.lib.widget.colorgallery.ColorGalleryView:
 * a scrolling row of colour swatches; a tap reports the swatch's colour to OnColorChangedListener. */
package org.aurona.lib.widget.colorgallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import org.aurona.lib.widget.listener.OnColorChangedListener;

public class ColorGalleryView extends HorizontalScrollView {
    private final LinearLayout row;
    private OnColorChangedListener listener;
    private boolean markSelected;
    private Swatch selected;

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // white to black, then the hue circle at full, pale and dark shades
        for (int i = 0; i <= 4; i++) {
            int v = 255 - i * 255 / 4;
            addSwatch(Color.rgb(v, v, v));
        }
        float[][] shades = { { 1f, 1f }, { 0.4f, 1f }, { 1f, 0.55f } };
        for (float[] shade : shades) {
            for (int hue = 0; hue < 360; hue += 20) {
                addSwatch(Color.HSVToColor(new float[] { hue, shade[0], shade[1] }));
            }
        }
        setGalleryItemSize(30, 50, 4, false);
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Swatch width, height and gap in dp; markSelected draws a frame round the last tapped swatch. */
    public void setGalleryItemSize(int width, int height, int gap, boolean markSelected) {
        this.markSelected = markSelected;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < row.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (width * density + 0.5f),
                    (int) (height * density + 0.5f));
            lp.leftMargin = (int) (gap * density / 2 + 0.5f);
            lp.rightMargin = lp.leftMargin;
            row.getChildAt(i).setLayoutParams(lp);
        }
        invalidateSwatches();
    }

    private void addSwatch(int color) {
        final Swatch swatch = new Swatch(getContext(), color);
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = swatch;
                invalidateSwatches();
                if (listener != null) {
                    listener.onColorChanged(swatch.color);
                }
            }
        });
        row.addView(swatch);
    }

    private void invalidateSwatches() {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).invalidate();
        }
    }

    private class Swatch extends View {
        final int color;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Swatch(Context context, int color) {
            super(context);
            this.color = color;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setStyle(Paint.Style.STROKE);
            boolean frame = markSelected && selected == this;
            paint.setStrokeWidth(frame ? getWidth() / 8f : 1);
            paint.setColor(frame ? 0xFFFF365C : 0x33000000);
            float inset = paint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
        }
    }
}
