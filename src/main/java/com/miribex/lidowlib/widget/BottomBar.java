/*
 * Hosts a strip of image items backed by a BottomAdapter inside the inflated view_bottom_bar
 * layout, and recolours the item labels to mark which one was tapped. Callers use loadAdapter to
 * build and show the strip and clearAdapter to dispose it and hide the bar, and they supply the
 * outer listener through setItemClickListener. Taps reach the private ItemClickListener, which
 * forwards them to that listener and only then highlights the tapped item's label and turns the
 * rest black. All of these methods share the adapter field, and the tap handler touches it outside
 * its try block, so it expects loadAdapter to have run.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.lidowlib.R;

import java.util.Map;

import org.aurona.lib.resource.adapter.ResImageAdapter;
import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.sysutillib.PreferencesUtil;

public class BottomBar extends RelativeLayout {
    private Context mContext;
    private ResImageLayout imgLayout;
    private ResImageAdapter adapter;

    /**
     * Outer listener set through setItemClickListener. While it is null, taps are ignored
     * entirely, including the label recolouring.
     */
    public ResImageLayout.OnItemClickListener mListener;
    private View imgNew;
    public static final int ADJUST = 1;


    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Assigns the inner listener directly to the layout's public mitemListener field, so every
     * item tap reaches ItemClickListener.
     */
    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_bottom_bar, this, true);

        mContext = context;
        imgLayout = (ResImageLayout) findViewById(R.id.bottomImageLayout);
        imgLayout.mitemListener = new ItemClickListener();
    }

    public void loadAdapter() {

        // Disposes any previous adapter before replacing it, so repeated calls leave only the
        // newest adapter attached.
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }
        adapter = new BottomAdapter(mContext);
        // Items are sized 28 by 28, and the bar becomes visible once the adapter is set.
        adapter.setImageItemSize(28, 28);
        imgLayout.setAdapter(adapter);
        setVisibility(View.VISIBLE);
    }

    /**
     * Clears the layout's selection background, then sets every item's label, stored in its map
     * under TextViewObgect, back to black. Entries that are null or are not a TextView are
     * skipped. Any exception raised while walking the items, including when no adapter is loaded,
     * is caught and printed.
     */
    public void clearSelectViewBackImage() {
        imgLayout.clearSelectViewBackImage();

        try {
            for (int i = 0; i < adapter.getCount(); i++) {
                Map<String, Object> map = adapter.getItem(i);
                if (map != null) {
                    Object obj = map.get("TextViewObgect");
                    if (obj instanceof TextView) {
                        TextView textview = (TextView) obj;
                        textview.setTextColor(Color.BLACK);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Disposes and detaches the adapter only if one exists, but hides the bar with INVISIBLE in
     * every case, so the bar keeps its space.
     */
    public void clearAdapter() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
            imgLayout.setAdapter(null);
        }
        setVisibility(View.INVISIBLE);
    }

    public void setItemClickListener(
            ResImageLayout.OnItemClickListener listener) {
        mListener = listener;
    }

    private class ItemClickListener implements ResImageLayout.OnItemClickListener {

        /**
         * Forwards the tap first, then refreshes the adapter and recolours the labels. The item
         * whose map id equals the tapped id gets rgb(255, 54, 92) and every other item gets black;
         * for example, a tap with id 17 highlights only the map stored with id 17.
         */
        @Override
        public void ItemClick(View vw, int id, String strMessage) {
            if (mListener != null) {
                mListener.ItemClick(vw, id, strMessage);
                adapter.notifyDataSetChanged();
                try {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        Map<String, Object> map = adapter.getItem(i);
                        if (map != null) {
                            // The stored id is cast to Integer and unboxed, so an item without an
                            // id throws here. The catch below absorbs that and stops the
                            // recolouring at that item.
                            if (id == (Integer) (map.get("id"))) {
                                Object obj = map.get("TextViewObgect");
                                if (obj instanceof TextView) {
                                    TextView textview = (TextView) obj;
                                    textview.setTextColor(Color.rgb(255, 54, 92));
                                }
                            } else {
                                Object obj = map.get("TextViewObgect");
                                if (obj instanceof TextView) {
                                    TextView textview = (TextView) obj;
                                    textview.setTextColor(Color.BLACK);
                                }
                            }
                        }
                    }
                    // On the first BOTTOM_FLARE tap, detected by the temp preference
                    // click_new_flare_btn being absent, clears the background of the view stored
                    // under ImageViewObgect in item 5. It then saves yes, so this step runs only
                    // once per install.
                    if (id == ClickedIdConfig.BOTTOM_FLARE) {
                        if (PreferencesUtil.get(getContext(), "temp",
                                "click_new_flare_btn") == null) {
                            Object obj = adapter.getItem(5).get("ImageViewObgect");
                            if (obj instanceof View) {
                                View view = (View) obj;
                                view.setBackgroundColor(Color.TRANSPARENT);
                            }
                            PreferencesUtil.save(getContext(), "temp",
                                    "click_new_flare_btn", "yes");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
