/*
 * Keeps a rectangle smoothed edge by edge. smooth passes each edge of an incoming RectF through
 * that edge's own ExponentialSmoother and stores the value read back from it. getValue builds a
 * new RectF from those stored edges, and reset resets the four smoothers. All three public methods
 * go through the static dispatch, which picks a branch from its first two keys. Because only
 * smooth writes the edge fields, getValue reflects the smoothers only as of the last smooth, and
 * it returns zero-based edges if smooth has never been called.
 */
package com.jallelor.sdk.core.utils;

import android.graphics.RectF;

/**
 * Holds a rectangle as four edges, each backed by its own ExponentialSmoother built with the same 0.2
 * argument, so all four edges follow the same setting.
 */
public final class AnimatedRectF {

    private static int mixCounter = 1;
    private static int mixState;
    /**
     * The four edges are kept as doubles and are written only by the smooth branch of dispatch,
     * each from its smoother's read-back value.
     */
    private double bottom;
    private double left;
    private double right;
    private double top;
    /**
     * Each instance owns its four final smoothers, so smoothing state is never shared between
     * rectangles.
     */
    private final ExponentialSmoother leftSpring = new ExponentialSmoother(0.2);
    private final ExponentialSmoother topSpring = new ExponentialSmoother(0.2);
    private final ExponentialSmoother rightSpring = new ExponentialSmoother(0.2);
    private final ExponentialSmoother bottomSpring = new ExponentialSmoother(0.2);

    public AnimatedRectF(double d) {
    }

    public final void reset() {
        // These keys sum to 1, the branch that resets the four springs; that branch never writes
        // the edge fields.
        dispatch(new Object[]{this}, 342413514, -342413513, System.identityHashCode(this));
    }

    /**
     * These keys sum to 0, which lands in the default branch, so each call builds and returns a
     * new RectF and leaves the stored edges untouched.
     */
    public final RectF getValue() {
        return (RectF) dispatch(new Object[]{this}, -1295386630, 1295386630, System.identityHashCode(this));
    }

    /**
     * These keys sum to 2, the feeding branch; a null rectF throws a NullPointerException when its
     * left edge is read, before any smoother is changed.
     */
    public final void smooth(RectF rectF) {
        dispatch(new Object[]{this, rectF}, -176174368, 176174370, System.identityHashCode(this));
    }

    /**
     * Picks the operation from the three keys: 1 resets the four springs, 2 feeds a new
     * rectangle into them, anything else returns the current rectangle.
     */
    public static Object dispatch(Object[] args, int x, int y, int z) {
        // Taken bit by bit, the three masked terms cancel out to 520x minus 520y, so the selector
        // reduces to x + y in wrapping int arithmetic and z never affects the choice. For example,
        // getValue passes -1295386630 + 1295386630 = 0, so it takes the default branch.
        int notX = ~x;
        int notY = ~y;
        int notZ = ~z;
        int notXorZ = ~(z | x);
        int selector = x * -519 + y * 521 + (~(y | z) | ~(notX | notY | notZ)) * 520 + (~(notY | notZ) | notXorZ) * -1040
                + (~(x | notY) | ~(notX | notZ) | notXorZ) * 520;
        switch (selector) {
            case 1: {
                Object[] bottomArgs = new Object[1];
                Object[] rightArgs = new Object[1];
                Object[] topArgs = new Object[1];
                Object[] leftArgs = new Object[1];
                // The four smoothers are reset in left, top, right, bottom order, and each one
                // travels to ExponentialSmoother.dispatch as the sole element of its own one-slot
                // array.
                AnimatedRectF cameraSpec = (AnimatedRectF) args[0];
                int next = mixState + 48 - 1;
                mixCounter = next % 128;
                int parity = next % 2;
                ExponentialSmoother.dispatch(leftArgs, -78805807, 78805808, System.identityHashCode(leftArgs[0] = cameraSpec.leftSpring));
                ExponentialSmoother.dispatch(topArgs, -78805807, 78805808, System.identityHashCode(topArgs[0] = cameraSpec.topSpring));
                ExponentialSmoother.dispatch(rightArgs, -78805807, 78805808, System.identityHashCode(rightArgs[0] = cameraSpec.rightSpring));
                ExponentialSmoother.dispatch(bottomArgs, -78805807, 78805808, System.identityHashCode(bottomArgs[0] = cameraSpec.bottomSpring));
                int current = mixCounter;
                int xored = current & ~67 | ~current & 67;
                int carry = -(-((current & 67) << 1));
                int sum = ((xored | carry) << 1) - (carry ^ xored);
                mixState = sum % 128;
                int sumParity = sum % 2;
                return null;
            }
            case 2: {
                Object[] bottomRead = new Object[1];
                Object[] bottomSet = new Object[2];
                Object[] rightRead = new Object[1];
                Object[] rightSet = new Object[2];
                Object[] topRead = new Object[1];
                Object[] topSet = new Object[2];
                Object[] leftRead = new Object[1];
                Object[] leftSet = new Object[2];
                AnimatedRectF cameraSpec = (AnimatedRectF) args[0];
                Object[] leftValue = new Object[1];
                RectF rectF = (RectF) args[1];
                int current = mixCounter;
                int next = ((current | 91) << 1) - (current ^ 91);
                mixState = next % 128;
                int parity = next % 2;
                // Each edge follows the same three steps: the raw coordinate goes through
                // Converter.dispatch, the result is set on that edge's smoother, and then the
                // smoother is read back into the edge field.
                ExponentialSmoother session = cameraSpec.leftSpring;
                leftValue[0] = rectF.left;
                leftSet[0] = session;
                leftSet[1] = ((Double) Converter.dispatch(leftValue, 783639994, -783639988,
                        (int) System.currentTimeMillis())).doubleValue();
                ExponentialSmoother.dispatch(leftSet, -1884396964, 1884396966, System.identityHashCode(session));
                // Reading back right after the set stores the spring's value, not the raw edge.
                // The edge fields are written only in this branch, so getValue shows the springs as
                // they were at the last smooth.
                cameraSpec.left = ((Double) ExponentialSmoother.dispatch(leftRead, 1291608916, -1291608916,
                        System.identityHashCode(leftRead[0] = cameraSpec.leftSpring))).doubleValue();
                // Edges are handled in the order left, top, right, bottom, so if a later step
                // throws, the earlier edges and their smoothers have already been updated.
                ExponentialSmoother session2 = (ExponentialSmoother) (topSet[0] = cameraSpec.topSpring);
                topSet[1] = ((Double) Converter.dispatch(new Object[]{rectF.top}, 783639994, -783639988,
                        (int) System.currentTimeMillis())).doubleValue();
                ExponentialSmoother.dispatch(topSet, -1884396964, 1884396966, System.identityHashCode(session2));
                cameraSpec.top = ((Double) ExponentialSmoother.dispatch(topRead, 1291608916, -1291608916,
                        System.identityHashCode(topRead[0] = cameraSpec.topSpring))).doubleValue();
                ExponentialSmoother session3 = (ExponentialSmoother) (rightSet[0] = cameraSpec.rightSpring);
                rightSet[1] = ((Double) Converter.dispatch(new Object[]{rectF.right}, 783639994, -783639988,
                        (int) System.currentTimeMillis())).doubleValue();
                ExponentialSmoother.dispatch(rightSet, -1884396964, 1884396966, System.identityHashCode(session3));
                cameraSpec.right = ((Double) ExponentialSmoother.dispatch(rightRead, 1291608916, -1291608916,
                        System.identityHashCode(rightRead[0] = cameraSpec.rightSpring))).doubleValue();
                ExponentialSmoother session4 = (ExponentialSmoother) (bottomSet[0] = cameraSpec.bottomSpring);
                bottomSet[1] = ((Double) Converter.dispatch(new Object[]{rectF.bottom}, 783639994, -783639988,
                        (int) System.currentTimeMillis())).doubleValue();
                ExponentialSmoother.dispatch(bottomSet, -1884396964, 1884396966, System.identityHashCode(session4));
                cameraSpec.bottom = ((Double) ExponentialSmoother.dispatch(bottomRead, 1291608916, -1291608916,
                        System.identityHashCode(bottomRead[0] = cameraSpec.bottomSpring))).doubleValue();
                int state = mixState;
                int masked = state & 125;
                int sum = masked + (state ^ 125 | masked);
                mixCounter = sum % 128;
                int sumParity = sum % 2;
                return null;
            }
            default: {
                AnimatedRectF cameraSpec = (AnimatedRectF) args[0];
                // RectF takes floats, so each stored double edge goes through Converter.convert,
                // passed in the left, top, right, bottom order the constructor expects.
                RectF rectF2 = new RectF(Converter.convert(cameraSpec.left), Converter.convert(cameraSpec.top),
                        Converter.convert(cameraSpec.right), Converter.convert(cameraSpec.bottom));
                int current = mixCounter;
                int masked = current & 65;
                int combined = -(-(current ^ 65 | masked));
                int sum = (masked ^ combined) + ((combined & masked) << 1);
                mixState = sum % 128;
                int parity = sum % 2;
                return rectF2;
            }
        }
    }
}
