/*
 * Array adapter that shows each template resource as an icon row in a scrolling list and inflates
 * view_scroll_item only when no view is available to reuse.
 */
package com.miribex.lidowlib.lidowlib.selectpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.miribex.lidowlib.R;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

public class LibCollageScrollAdapter extends ArrayAdapter<Object> {

    private LayoutInflater mInflater = null;
    private Context mContext;

    public LibCollageScrollAdapter(Context context, WBRes[] values) {
        super(context, R.layout.view_scroll_item, values);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = (convertView == null ? mInflater.inflate(R.layout.view_scroll_item, parent, false) : convertView);
        ImageView itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
        // Clearing first stops a reused row from keeping the previous item's icon when this item
        // gives no bitmap.
        itemIcon.setImageBitmap(null);
        try {
            // An item of another type throws ClassCastException, which the empty catch swallows,
            // leaving the row empty.
            TemplateWithImageRes posRes = (TemplateWithImageRes) getItem(position);
            // The context is set before getCustomBitmap is read, and the bitmap is only fetched
            // for image resources.
            posRes.setContext(mContext);
            if (posRes instanceof WBImageRes) {
                Bitmap bmp = posRes.getCustomBitmap();
                itemIcon.setImageBitmap(bmp);
            }
        } catch (Exception exp) {
        }

        return convertView;
    }

}
