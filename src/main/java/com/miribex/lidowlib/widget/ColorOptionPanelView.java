/*
 * Shows a grid of colour swatches and reports the chosen colour to a registered OnSelectorColor
 * callback. The grid's adapter and this view index the same GradientManager.GradientColos array,
 * so a tapped position maps directly to the colour drawn there. showMarker switches three marker
 * views to point at one of up to three slots. Every visibility change swaps in a fade animation
 * before applying the new state.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.resource.manager.GradientManager;

public class ColorOptionPanelView extends FrameLayout implements AdapterView.OnItemClickListener {
    private OnSelectorColor onSelectorColor;
    private ColorOptionListAdapter adapter;
    private GridView gridView;
    private View marker1;
    private View marker2;
    private View marker3;

    public ColorOptionPanelView(Context context){
        super(context);
        iniView();
    }

    public ColorOptionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_color_qption_panel, this, true);

        adapter = new ColorOptionListAdapter(getContext());
        gridView = (GridView) findViewById(R.id.color_option_grid);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        marker1 = findViewById(R.id.marker1_fl);
        marker2 = findViewById(R.id.marker2_fl);
        marker3 = findViewById(R.id.marker3_fl);
    }

    /**
     * Shows the marker at pos among sum slots. The selected marker is VISIBLE, other used slots
     * are INVISIBLE so they keep their space, and slots beyond sum are GONE. For example, pos 1
     * with sum 2 gives INVISIBLE, VISIBLE, GONE. A pos of 2 ignores sum, and any pos outside 0 to
     * 2 hides all three. Combinations such as pos 0 with sum 4, or pos 1 with sum 1, leave the
     * markers unchanged.
     */
    public void showMarker(int pos, int sum) {
        if (pos == 0) {
            if (sum == 1) {
                marker1.setVisibility(View.VISIBLE);
                marker2.setVisibility(View.GONE);
                marker3.setVisibility(View.GONE);
            } else if (sum == 2) {
                marker1.setVisibility(View.VISIBLE);
                marker2.setVisibility(View.INVISIBLE);
                marker3.setVisibility(View.GONE);
            } else if (sum == 3) {
                marker1.setVisibility(View.VISIBLE);
                marker2.setVisibility(View.INVISIBLE);
                marker3.setVisibility(View.INVISIBLE);
            }
        } else if (pos == 1) {
            if (sum == 2) {
                marker1.setVisibility(View.INVISIBLE);
                marker2.setVisibility(View.VISIBLE);
                marker3.setVisibility(View.GONE);
            } else if (sum == 3) {
                marker1.setVisibility(View.INVISIBLE);
                marker2.setVisibility(View.VISIBLE);
                marker3.setVisibility(View.INVISIBLE);
            }
        } else if (pos == 2) {
            marker1.setVisibility(View.INVISIBLE);
            marker2.setVisibility(View.INVISIBLE);
            marker3.setVisibility(View.VISIBLE);
        } else {
            marker1.setVisibility(View.INVISIBLE);
            marker2.setVisibility(View.INVISIBLE);
            marker3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears any running animation, then attaches fade_in when becoming VISIBLE or fade_out for
     * both INVISIBLE and GONE, before passing the state to the superclass.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.fade_in);
            setAnimation(animation);

        } else {
            clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.fade_out);
            setAnimation(animation);
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens until a callback is set. The position indexes the same array the adapter
        // drew from.
        if (onSelectorColor != null) {
            onSelectorColor.selectorColor(GradientManager.GradientColos[position]);
        }
    }

    public interface OnSelectorColor {
        void selectorColor(int color);
    }

    public OnSelectorColor getOnSelectorColor() {
        return onSelectorColor;
    }

    public void setOnSelectorColor(OnSelectorColor onSelectorColor) {
        this.onSelectorColor = onSelectorColor;
    }
}
