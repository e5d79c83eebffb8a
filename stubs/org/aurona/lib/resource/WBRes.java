/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.WBRes:
 * a named item of a resource list (background, frame, filter...) with its icon and label. */
package org.aurona.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.aurona.lib.bitmap.BitmapUtil;

public class WBRes {

    /** Where a file name points: an app resource (drawable name), the assets, or a file path. */
    public enum LocationType {
        RES, ASSERT, CACHE
    }

    protected Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType;
    private String showText;
    private boolean isShowText;
    private int textColor = Color.WHITE;
    private String managerName;
    private boolean isNewValue;

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /** The icon loaded as its location type says; null when it cannot be read. */
    public Bitmap getIconBitmap() {
        return loadBitmap(context, iconType, iconFileName);
    }

    /** Hands the icon to the listener; subclasses that render their icon override this. */
    public void getAsyncIconBitmap(WBAsyncPostIconListener listener) {
        listener.postIcon(getIconBitmap());
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** No caller sets a background colour for the label, so there is none. */
    public boolean isSetTextBgColor() {
        return false;
    }

    public int getTextBgColor() {
        return Color.TRANSPARENT;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setIsNewValue(boolean isNewValue) {
        this.isNewValue = isNewValue;
    }

    static Bitmap loadBitmap(Context context, LocationType type, String fileName) {
        if (type == null || fileName == null || fileName.isEmpty()) {
            return null;
        }
        switch (type) {
            case CACHE:
                return BitmapFactory.decodeFile(fileName);
            case ASSERT:
                return context == null ? null : BitmapUtil.getImageFromAssetsFile(context.getResources(), fileName);
            default:
                if (context == null) {
                    return null;
                }
                int id = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
                return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
        }
    }
}
