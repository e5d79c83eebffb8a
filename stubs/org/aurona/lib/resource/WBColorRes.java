/* Replacement (stubs/) for the outside photo library's org.aurona.lib.resource.WBColorRes:
 * a resource item that is a plain colour, given as a value or as a colour resource id. */
package org.aurona.lib.resource;

public class WBColorRes extends WBRes {

    private int colorValue;
    private int colorID;

    /** The colour resource's value when an id was set (and a context is known), else the value. */
    public int getColorValue() {
        if (colorID != 0 && context != null) {
            return context.getResources().getColor(colorID);
        }
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
        this.colorID = 0;
    }

    public void setColorID(int colorID) {
        this.colorID = colorID;
    }
}
