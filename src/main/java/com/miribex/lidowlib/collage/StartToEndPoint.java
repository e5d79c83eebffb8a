package com.miribex.lidowlib.collage;

import android.graphics.Point;

/**
 * The two ends of a divider line between collage cells; a shared x means the line is vertical.
 */
public class StartToEndPoint {
    /**
     * Both ends are created with the object, at (0, 0); callers set their coordinates.
     */
    public Point startPoint = new Point();
    public Point endPoint = new Point();
}
