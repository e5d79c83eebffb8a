/*
 * Supplies one rounded colour swatch for each entry of GradientManager.GradientColos.
 * ColorOptionPanelView shows these swatches in its GridView and looks up the colour by the same
 * position.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.resource.manager.GradientManager;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class ColorOptionListAdapter extends BaseAdapter {
    private Context context;

    public ColorOptionListAdapter(Context c) {
        context = c;
    }

    @Override
    public int getCount() {
        return GradientManager.GradientColos.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers read the colour from GradientColos by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new item view on every call without reusing convertView. It fills the image with
     * a GradientDrawable in the colour at the same position, with corners rounded by 28dp
     * converted to pixels.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.color_option_list_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.color_option_img);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(GradientManager.GradientColos[position]);
        gd.setCornerRadius(ScreenInfoUtil.dip2px(context, 28));
        img.setImageDrawable(gd);
        return view;
    }

}
