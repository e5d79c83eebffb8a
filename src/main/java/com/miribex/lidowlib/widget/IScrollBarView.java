package com.miribex.lidowlib.widget;

import org.aurona.lib.resource.adapter.ResImageAdapter;
import org.aurona.lib.resource.view.ResImageLayout;

/**
 * A bar of image items (such as ScrollBarView) that shows an adapter and reports item clicks.
 */
public interface IScrollBarView {
    /**
     * The bar shows this adapter's items until clearAdapter.
     */
    void loadAdapter(ResImageAdapter imgAdapter);

    void clearAdapter();

    void setItemClickListener(ResImageLayout.OnItemClickListener listener);
}
