package com.miribex.lidowlib.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

import org.aurona.lib.collagelib.resource.collage.LibCollagePoint;

/**
 * One cell of a collage template: a polygon in the 3060 by 3060 template space, drawn with its
 * corners rounded and its edges pulled in by the frame: the outer width on the template border,
 * half the inner width on each side of a divider between cells.
 */
public class LibCollageInfo {

    /**
     * Coordinates at 0 or at this size lie on the template border and get the outer frame width;
     * any other cell edge gets half the inner width.
     */
    private static final int TEMPLATE_SIZE = 3060;

    private List<LibCollagePoint> points;
    private int roundRadius;
    private int outerFrameWidth;
    private int innerFrameWidth;

    public LibCollageInfo(List<LibCollagePoint> points, int roundRadius, int outerFrameWidth, int innerFrameWidth) {
        this.points = points;
        this.roundRadius = roundRadius;
        this.outerFrameWidth = outerFrameWidth;
        this.innerFrameWidth = innerFrameWidth;
    }

    /**
     * The bounding rectangle of the cell's points, multiplied by scale (1 gives template space).
     */
    public Rect GetRect(int scale) {
        // The list needs at least one point. The box starts at the first one, so min and max need
        // no starting sentinels.
        Point first = points.get(0).getOriPoint();
        Rect rect = new Rect(first.x, first.y, first.x, first.y);
        for (LibCollagePoint cp : points) {
            Point p = cp.getOriPoint();
            rect.set(Math.min(rect.left, p.x), Math.min(rect.top, p.y), Math.max(rect.right, p.x), Math.max(rect.bottom, p.y));
        }
        // Scaling comes after the bounds, so every side is a whole multiple of scale.
        rect.set(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
        return rect;
    }

    /**
     * The cell outline relative to (left, top) in template space, scaled by scaleX and scaleY, with
     * heightScale as an extra factor on y. For example the 130 px icons use 130/3060 for both.
     */
    public Path getPath(float scaleX, float scaleY, int left, int top, float heightScale) {
        // Points on this box's edges are the cell's edges, the only points inset moves.
        Rect box = GetRect(1);
        int n = points.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            Point p = points.get(i).getOriPoint();
            xs[i] = (inset(p.x, box.left, box.right) - left) * scaleX;
            ys[i] = (inset(p.y, box.top, box.bottom) - top) * scaleY * heightScale;
        }
        // The radius follows scaleX alone, in the y direction too.
        float radius = roundRadius * scaleX;
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            // Each corner is cut back along both of its edges by the radius (at most half an edge)
            // and bridged with a curve through the corner.
            int prev = (i + n - 1) % n;
            int next = (i + 1) % n;
            float[] from = towards(xs[i], ys[i], xs[prev], ys[prev], radius);
            float[] to = towards(xs[i], ys[i], xs[next], ys[next], radius);
            if (i == 0) {
                path.moveTo(from[0], from[1]);
            } else {
                path.lineTo(from[0], from[1]);
            }
            path.quadTo(xs[i], ys[i], to[0], to[1]);
        }
        path.close();
        return path;
    }

    /**
     * Template cells are plain polygons, so there is no mask: callers clip with getPath instead.
     */
    public Bitmap getMaskBitmap(Context context) {
        return null;
    }

    /**
     * For example, with outer width 20 and inner width 10, x 0 becomes 20, x 3060 becomes 3040,
     * and a cell's left edge at 1530 becomes 1535.
     */
    private int inset(int value, int min, int max) {
        if (value <= min) {
            return value + (value <= 0 ? outerFrameWidth : innerFrameWidth / 2);
        }
        if (value >= max) {
            return value - (value >= TEMPLATE_SIZE ? outerFrameWidth : innerFrameWidth / 2);
        }
        return value;
    }

    /**
     * Returns the point distance along the way to (toX, toY), but never past halfway, so the cuts
     * of neighbouring corners never cross. A zero-length edge gives the corner itself.
     */
    private float[] towards(float x, float y, float toX, float toY, float distance) {
        float length = (float) Math.hypot(toX - x, toY - y);
        if (length == 0) {
            return new float[] { x, y };
        }
        float t = Math.min(distance, length / 2) / length;
        return new float[] { x + (toX - x) * t, y + (toY - y) * t };
    }
}
