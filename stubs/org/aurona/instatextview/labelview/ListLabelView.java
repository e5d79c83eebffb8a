/* Replacement (stubs/) for the outside photo library's org.aurona.instatextview.labelview.ListLabelView:
 * the text view's list of preset labels. Nothing in the app opens it or reads a label, so it is an
 * empty FrameLayout. */
package org.aurona.instatextview.labelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ListLabelView extends FrameLayout {
    public ListLabelView(Context context) {
        super(context);
    }

    public ListLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
