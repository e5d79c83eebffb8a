/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.widget.WBScrollBarArrayAdapter:
 * an ArrayAdapter of WBRes whose cells show each resource's icon (a colour resource: its colour),
 * the selected one with a border. */
package org.aurona.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.aurona.lib.resource.WBAsyncPostIconListener;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.view.image.BorderImageView;

public class WBScrollBarArrayAdapter extends ArrayAdapter<WBRes> {
    private final float density;
    private final Bitmap[] icons;
    private final BorderImageView[] imageViews;
    private int viewWidthDp = -1;
    private int viewHeightDp = -1;
    private int imageWidthDp = 50;
    private int imageHeightDp = 50;
    private int selectPosition = -1;

    public WBScrollBarArrayAdapter(Context context, WBRes[] values) {
        super(context, 0, values);
        density = context.getResources().getDisplayMetrics().density;
        icons = new Bitmap[values.length];
        imageViews = new BorderImageView[values.length];
    }

    /** Icon size in dp; the cell is the icon with a small margin around it. */
    public void setImageBorderViewLayout(int imageWidth, int imageHeight) {
        imageWidthDp = imageWidth;
        imageHeightDp = imageHeight;
    }

    /** Cell height and icon size in dp. */
    public void setImageBorderViewLayout(int viewHeight, int imageWidth, int imageHeight) {
        viewHeightDp = viewHeight;
        setImageBorderViewLayout(imageWidth, imageHeight);
    }

    /** Cell width in dp. */
    public void setViewWidthDp(int width) {
        viewWidthDp = width;
    }

    /** Marks the cell at this position with a border (and unmarks the one marked before). */
    public void setSelectPosition(int position) {
        selectPosition = position;
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i] != null) {
                imageViews[i].setSelected(i == position);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int imageWidth = px(imageWidthDp);
        int imageHeight = px(imageHeightDp);
        int cellWidth = viewWidthDp > 0 ? px(viewWidthDp) : imageWidth + px(8);
        int cellHeight = Math.max(viewHeightDp > 0 ? px(viewHeightDp) : imageHeight + px(8), imageHeight);
        FrameLayout cell = new FrameLayout(getContext());
        cell.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));

        final BorderImageView imageView = new BorderImageView(getContext(), null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setSelected(position == selectPosition);
        cell.addView(imageView, new FrameLayout.LayoutParams(imageWidth, imageHeight, Gravity.CENTER));
        imageViews[position] = imageView;

        WBRes res = getItem(position);
        if (res instanceof WBColorRes) {
            imageView.setImageDrawable(new ColorDrawable(((WBColorRes) res).getColorValue()));
        } else if (icons[position] != null && !icons[position].isRecycled()) {
            imageView.setImageBitmap(icons[position]);
        } else {
            // a plain resource hands its icon over at once, a filter once it has rendered it
            res.getAsyncIconBitmap(new WBAsyncPostIconListener() {
                @Override
                public void postIcon(Bitmap bitmap) {
                    icons[position] = bitmap;
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
        return cell;
    }

    /** Takes the icons off the cells and lets go of them (a filter resource frees its own icon). */
    public void dispose() {
        for (int i = 0; i < icons.length; i++) {
            if (imageViews[i] != null) {
                imageViews[i].setImageBitmap(null);
                imageViews[i] = null;
            }
            icons[i] = null;
        }
    }

    private int px(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
