/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.widget.WBHorizontalListView:
 * the horizontal item list of the resource bars (filters, overlays, flares, backgrounds). */
package org.aurona.lib.resource.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.aurona.lib.ui.HorizontalListView;

public class WBHorizontalListView extends HorizontalListView {

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
