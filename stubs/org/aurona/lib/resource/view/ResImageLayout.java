/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.view.ResImageLayout:
 * a horizontally scrolling row of a ResImageAdapter's item views; a tap shows the item's
 * "imageSelAssetFile" image and reports its "id" and "text". */
package org.aurona.lib.resource.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.Map;

import org.aurona.lib.resource.adapter.ResImageAdapter;

public class ResImageLayout extends HorizontalScrollView {

    public interface OnItemClickListener {
        void ItemClick(View v, int id, String text);
    }

    public OnItemClickListener mitemListener;
    private final LinearLayout row;
    private ResImageAdapter adapter;
    private int selectPosition = -1;
    private Bitmap selectBitmap;

    public ResImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // centred while the items fit, scrolled from the left once they do not
        setFillViewport(true);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mitemListener = listener;
    }

    /** The item at this position shows its selected image, now or once the adapter is set. */
    public void setSelectImageLocation(int position) {
        clearSelectViewBackImage();
        selectPosition = position;
        showSelectImage();
    }

    public void setAdapter(ResImageAdapter newAdapter) {
        int keep = selectPosition;
        clearSelectViewBackImage();
        row.removeAllViews();
        adapter = newAdapter;
        selectPosition = keep;
        if (adapter == null) {
            return;
        }
        int margin = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View itemView = adapter.getView(i, null, row);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemTapped(position, itemView);
                }
            });
            row.addView(itemView, lp);
        }
        showSelectImage();
    }

    /** Puts the normal image back on the selected item; no item is selected afterwards. */
    public void clearSelectViewBackImage() {
        ImageView imageView = findItemImage(selectPosition);
        if (imageView != null) {
            Object image = adapter.getItem(selectPosition).get("image");
            boolean usable = image instanceof Bitmap && !((Bitmap) image).isRecycled();
            imageView.setImageBitmap(usable ? (Bitmap) image : null);
        }
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
        }
        selectBitmap = null;
        selectPosition = -1;
    }

    private void onItemTapped(int position, View itemView) {
        clearSelectViewBackImage();
        selectPosition = position;
        showSelectImage();
        Map<String, Object> item = adapter.getItem(position);
        Object id = item.get("id");
        Object text = item.get("text");
        if (mitemListener != null) {
            mitemListener.ItemClick(itemView, id instanceof Integer ? (Integer) id : position,
                    text == null ? null : text.toString());
        }
    }

    private void showSelectImage() {
        ImageView imageView = findItemImage(selectPosition);
        Object file = imageView == null ? null : adapter.getItem(selectPosition).get("imageSelAssetFile");
        if (!(file instanceof String)) {
            return;
        }
        try {
            InputStream in = getContext().getAssets().open((String) file);
            selectBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            selectBitmap = null;
        }
        if (selectBitmap != null) {
            imageView.setImageBitmap(selectBitmap);
        }
    }

    /** The image view of an item: the one the adapter stored in the item, or the first one in its view. */
    private ImageView findItemImage(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount() || position >= row.getChildCount()) {
            return null;
        }
        Object stored = adapter.getItem(position).get("ImageViewObgect");
        if (stored instanceof ImageView) {
            return (ImageView) stored;
        }
        return firstImageView(row.getChildAt(position));
    }

    private static ImageView firstImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = firstImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
