/*
 * An ImageView that carries a StartToEndPoint and records whether the segment it describes runs
 * horizontally.
 */
package com.miribex.lidowlib.collage;

import android.content.Context;
import android.widget.ImageView;

public class StartToEndView extends ImageView {

    private StartToEndPoint point;
    private boolean isMovePicHorizontal = false;

    public StartToEndPoint getPoint() {
        return point;
    }

    public StartToEndView(Context context) {
        super(context);
    }

    /**
     * Equal x wins over equal y, so a zero-length segment counts as vertical; if neither
     * coordinate matches, the flag keeps its previous value.
     */
    public void setPoint(StartToEndPoint point) {
        this.point = point;
        if (point.startPoint.x == point.endPoint.x) {
            isMovePicHorizontal = false;
        } else if (point.startPoint.y == point.endPoint.y) {
            isMovePicHorizontal = true;
        }
    }

    public boolean isMovePicHorizontal() {
        return isMovePicHorizontal;
    }

}
