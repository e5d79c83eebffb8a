/* Replacement (stubs/) for the outside photo library's org.aurona.lib.text.TextDrawer:
 * a text with the paint it is drawn with (white, 15sp); TagTextDrawer extends it. */
package org.aurona.lib.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

public class TextDrawer {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawer(Context context, String text) {
        this.text = text;
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
    }
}
