package com.jallelor.sdk.core.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle and point mapping between the camera frame and the screen, and float/double
 * conversion. Every entry goes through dispatch, and the sum of its two key arguments picks the
 * case.
 */
public final class Converter {

    /** How one area is fitted into another. */
    public enum FitMode {
        /** Scaled uniformly to fit inside, centred. */
        FIT
    }

    private Converter() {
    }

    public static Object dispatch(Object[] args, int a, int b, int c) {
        switch (a + b) {
            case 2:
                return relativeRect((Rect) args[0], (Rect) args[1]);
            case 3:
                return centreVector((Rect) args[0]);
            case 4:
                return new Point(((Rect) args[0]).centerX(), ((Rect) args[0]).centerY());
            case 5:
                return scaleRect((Rect) args[0], ((Number) args[1]).floatValue());
            case 6:
                return ((Number) args[0]).doubleValue();
            case 7:
                return toRect((RectF) args[0]);
            case 8:
                // A missing rect (the guidance rectangles before setup) maps to null.
                return args[0] == null ? null : mapRect((Rect) args[0], (Rect) args[1], (Rect) args[2]);
            default:
                return distance((Point) args[0], (Point) args[1]);
        }
    }

    public static float convert(double value) {
        return (float) value;
    }

    // The rect's edges as fractions of the frame, measured from the frame's top left corner.
    private static RectF relativeRect(Rect rect, Rect frame) {
        float width = frame.width();
        float height = frame.height();
        return new RectF((rect.left - frame.left) / width, (rect.top - frame.top) / height,
                (rect.right - frame.left) / width, (rect.bottom - frame.top) / height);
    }

    // Centre and width, the three parts that the guidance weights apply to.
    private static DoubleVector centreVector(Rect rect) {
        return new DoubleVector(rect.exactCenterX(), rect.exactCenterY(), rect.width());
    }

    // Scaled about its own centre.
    private static Rect scaleRect(Rect rect, float scale) {
        float halfWidth = rect.width() * scale / 2f;
        float halfHeight = rect.height() * scale / 2f;
        return toRect(new RectF(rect.exactCenterX() - halfWidth, rect.exactCenterY() - halfHeight,
                rect.exactCenterX() + halfWidth, rect.exactCenterY() + halfHeight));
    }

    private static Rect toRect(RectF rectF) {
        Rect rect = new Rect();
        rectF.round(rect);
        return rect;
    }

    // Maps rect from the coordinates of area "from" into those of area "to", with "from" scaled
    // uniformly to fit inside "to" and centred there.
    private static Rect mapRect(Rect rect, Rect from, Rect to) {
        float scale = Math.min((float) to.width() / from.width(), (float) to.height() / from.height());
        float offsetX = to.exactCenterX() - from.exactCenterX() * scale;
        float offsetY = to.exactCenterY() - from.exactCenterY() * scale;
        return toRect(new RectF(rect.left * scale + offsetX, rect.top * scale + offsetY,
                rect.right * scale + offsetX, rect.bottom * scale + offsetY));
    }

    private static Double distance(Point first, Point second) {
        return Math.hypot(first.x - second.x, first.y - second.y);
    }
}
