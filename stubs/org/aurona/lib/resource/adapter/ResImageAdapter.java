/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.adapter.ResImageAdapter:
 * a list of Map<String,Object> items ("image" bitmap, "text", "id", "imageSelAssetFile") shown by
 * ResImageLayout; the plain item view is the image with its text under it. */
package org.aurona.lib.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private int imageWidthDp = 50;
    private int imageHeightDp = 50;

    public ResImageAdapter(Context context) {
        this.context = context;
    }

    public void addObject(Map<String, Object> item) {
        items.add(item);
    }

    /** Size of the item image in dp. */
    public void setImageItemSize(int width, int height) {
        imageWidthDp = width;
        imageHeightDp = height;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> item = getItem(position);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap((Bitmap) item.get("image"));
        cell.addView(imageView, new LinearLayout.LayoutParams((int) (imageWidthDp * density + 0.5f),
                (int) (imageHeightDp * density + 0.5f)));
        item.put("ImageViewObgect", imageView);

        Object text = item.get("text");
        if (text != null) {
            TextView textView = new TextView(context);
            textView.setText(text.toString());
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            cell.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            item.put("TextViewObgect", textView);
        }
        return cell;
    }

    /** Detaches the item bitmaps from the views that show them, recycles them and empties the list. */
    public void dispose() {
        for (Map<String, Object> item : items) {
            Object view = item.get("ImageViewObgect");
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(null);
            }
            Object image = item.get("image");
            if (image instanceof Bitmap && !((Bitmap) image).isRecycled()) {
                ((Bitmap) image).recycle();
            }
        }
        items.clear();
    }
}
