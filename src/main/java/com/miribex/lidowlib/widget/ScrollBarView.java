/*
 * Hosts a ResImageLayout from an inflated layout and swaps ResImageAdapter instances into it,
 * disposing the previous adapter each time. Item clicks pass through an inner listener to
 * whichever listener was last set. The view becomes visible when an adapter is loaded and
 * INVISIBLE when the adapter is cleared.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.R;

import org.aurona.lib.resource.adapter.ResImageAdapter;
import org.aurona.lib.resource.view.ResImageLayout;

public class ScrollBarView extends RelativeLayout implements IScrollBarView {
    private Context mContext;
    private ResImageLayout imgLayout;
    private ResImageAdapter adapter;
    private ResImageLayout.OnItemClickListener mListener;

    public ScrollBarView(Context context){
        super(context);
        init(context);
    }

    public ScrollBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_scroll_bar, this, true);

        mContext = context;
        imgLayout = (ResImageLayout)findViewById(R.id.ImageLayout);
        // The inner listener is installed only once, so setItemClickListener can change the click
        // target later without touching imgLayout.
        imgLayout.setOnItemClickListener(new ItemClickListener());
    }


    public void loadAdapter(ResImageAdapter imgAdapter) {
        // The old adapter is disposed before it is replaced, so a caller must not keep using an
        // adapter after passing in a different one.
        if(adapter != null) {
            adapter.dispose();
            adapter = null;
        }

        adapter = imgAdapter;
        if(adapter != null) {
            imgLayout.setAdapter(adapter);

            setVisibility(View.VISIBLE);
        }
    }

    public void clearAdapter() {
        if(adapter != null) {
            adapter.dispose();
            adapter = null;

            imgLayout.setAdapter(null);
        }

        // INVISIBLE rather than GONE keeps the bar's space in its parent. This runs even when no
        // adapter was loaded.
        setVisibility(View.INVISIBLE);
    }

    public void setItemClickListener(ResImageLayout.OnItemClickListener listener) {
        mListener = listener;
    }

    private class ItemClickListener implements ResImageLayout.OnItemClickListener {
        @Override
        public void ItemClick(View view, int index, String result) {
            if(mListener != null) {
                mListener.ItemClick(view, index, result);
            }
        }

    }
}
