/* Replacement (stubs/) for the outside photo library's
 * org.aurona.lib.collagelib.resource.collage.LibCollagePoint: one corner point of a collage
 * template cell, with its line modes and movement states. */
package org.aurona.lib.collagelib.resource.collage;

import android.graphics.Point;

public class LibCollagePoint {

    public enum LibCollagePointState {
        NONE
    }

    private Point oriPoint;
    private LibCollagePointState xState = LibCollagePointState.NONE;
    private LibCollagePointState yState = LibCollagePointState.NONE;
    private int vLineMode;
    private int hLineMode;
    private boolean isOutRectLinePoint;

    public void setOriPoint(Point point) {
        oriPoint = point;
    }

    public Point getOriPoint() {
        return oriPoint;
    }

    public void setXState(LibCollagePointState state) {
        xState = state;
    }

    public void setYState(LibCollagePointState state) {
        yState = state;
    }

    public void setvLineMode(int mode) {
        vLineMode = mode;
    }

    public void sethLineMode(int mode) {
        hLineMode = mode;
    }

    public void setIsOutRectLinePoint(boolean outRectLinePoint) {
        isOutRectLinePoint = outRectLinePoint;
    }
}
