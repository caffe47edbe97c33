/*
 * Keeps a camera's orientation, width and height. Each public accessor packs its arguments into an
 * Object array and calls the static dispatch with two opcodes whose sum picks the handler. The
 * handlers read or write the instance fields and also rewrite the two static counters, which are
 * shared by every instance. Each handler's result depends on the counter values left by earlier
 * calls.
 */
package com.jallelor.sdk.core.animation;

import com.jallelor.sdk.core.cameray.Orientation;

/**
 * Holds the camera orientation and size.
 */
public final class CameraState {
    private Orientation orientation;
    private int width;
    private int height;

    // Shared counters checked for parity by the dispatch targets.
    private static int dispatchCursor = 1;
    private static int stateToken = 0;

    /**
     * The score depends only on opA and opB and never on opC. The sums are 1 for orientation, 2
     * for height, 3 for width and 4 for setting orientation; any other sum, such as 0 from
     * setSize, falls to applySize.
     */
    public static Object dispatch(Object[] args, int opA, int opB, int opC) {
        // Evaluates to opA + opB.
        int score = (opA * -700) + (opB * 702) + ((~((~opA) | (~opB))) * 701) + (((~opA) | opB) * -701) + ((~opB) * 701);
        switch (score) {
            case 1:
                return readOrientation(args);
            case 2:
                return readHeight(args);
            case 3:
                return readWidth(args);
            case 4: {
                CameraState target = (CameraState) args[0];
                Orientation newOrientation = (Orientation) args[1];
                // Worked example with stateToken 0: p2 is 0 + 66 - 1 = 65, so dispatchCursor
                // briefly becomes 65. Then p3 + p4 is 82 - 41 = 41, so it ends at 41.
                int p0 = stateToken;
                int p1 = p0 + 66;
                int p2 = (p1 & ~0) + (p1 | 0xffffffff);
                dispatchCursor = p2 % 128;
                target.orientation = newOrientation;
                int p3 = (p0 ^ 0x29 | p0 & 0x29) << 1;
                int p4 = -(p0 & ~0x29 | ~p0 & 0x29);
                dispatchCursor = ((p3 & p4) + (p3 | p4)) % 128;
                return null;
            }
            default:
                return applySize(args);
        }
    }

    /**
     * Expects args to be the instance, then the height, then the width, in the same order as
     * setSize's parameters.
     */
    private static Object applySize(Object[] args) {
        CameraState target = (CameraState) args[0];
        int newHeight = ((Number) args[1]).intValue();
        int newWidth = ((Number) args[2]).intValue();
        int g0 = stateToken + 108;
        // vec works out to stateToken + 107. With stateToken 0, vec is 107, which is odd, so this
        // branch is skipped. next is then 107 + 8 - 1 = 114, stateToken becomes 114, and the call
        // returns null.
        int vec = (g0 & ~0) + (g0 | 0xffffffff);
        int cursor = vec % 128;
        dispatchCursor = cursor;
        if (vec % 2 == 0) {
            target.height = newHeight;
            target.width = newWidth;
            throw null;
        }
        target.height = newHeight;
        target.width = newWidth;
        cursor += 8;
        int next = cursor - 1;
        stateToken = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    private static Object readHeight(Object[] args) {
        CameraState target = (CameraState) args[0];
        int g0 = stateToken;
        // g3 + g4 works out to g0 + 109. With stateToken 0, vec is 109.
        int g1 = g0 & 0x6d;
        int g3 = (g0 | 0x6d) & ~g1;
        int g4 = g1 << 1;
        int vec = ((g3 | g4) << 1) - (g3 ^ g4);
        int cursor = vec % 128;
        dispatchCursor = cursor;
        int heightValue = target.height;
        if (vec % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // next works out to cursor + 17. From cursor 109 it gives 126, which is even, so the
        // stored height is returned boxed.
        int next = ((cursor ^ 0x11 | cursor & 0x11) << 1) - ~-(~cursor & 0x11 | cursor & ~0x11) - 1;
        stateToken = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return heightValue;
    }

    private static Object readWidth(Object[] args) {
        CameraState target = (CameraState) args[0];
        int g0 = stateToken;
        // vec is stateToken + 51, and h1 below is cursor + 77. With stateToken 0, cursor is 51 and
        // h1 is 128, so stateToken wraps back to 0 and the width is returned.
        int vec = (g0 & 0x33) + (g0 | 0x33);
        int cursor = dispatchCursor = vec % 128;
        int widthValue = target.width;
        int h0 = cursor + 79 - 1;
        int h1 = ((h0 | 0xffffffff) << 1) - ~h0;
        stateToken = h1 % 128;
        if (h1 % 2 != 0) {
            // Deliberately throws ArithmeticException.
            int trap = 39 / 0;
        }
        return widthValue;
    }

    private static Object readOrientation(Object[] args) {
        CameraState target = (CameraState) args[0];
        // Unlike the other readers, this one starts from dispatchCursor. From its initial value of
        // 1, vec is 8, which sets stateToken to 8. The next step makes dispatchCursor 99, and the
        // orientation is returned.
        int g0 = dispatchCursor;
        int vec = ((g0 | 7) << 1) - (g0 ^ 7);
        int token = vec % 128;
        stateToken = token;
        Orientation retVal = target.orientation;
        if (vec % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        token += 91;
        dispatchCursor = token % 128;
        if (token % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return retVal;
    }

    /**
     * Opcode sums: 1 for orientation, 3 for width, 2 for height, 4 for setting orientation. The
     * identity hash passed as opC doesn't affect the choice.
     */
    final public Orientation getOrientation() { return (Orientation) dispatch(new Object[]{this}, 1069364740, -1069364739, System.identityHashCode(this)); }
    final public int getWidth() { return ((Integer) dispatch(new Object[]{this}, -1180308876, 1180308879, System.identityHashCode(this))).intValue(); }
    final public int getHeight() { return ((Integer) dispatch(new Object[]{this}, -1963726583, 1963726585, System.identityHashCode(this))).intValue(); }
    final public void setOrientation(Orientation orientation) { dispatch(new Object[]{this, orientation}, -635743456, 635743460, System.identityHashCode(this)); }
    /**
     * Set size.
     * @param height the height.
     * @param width  the width.
     */
    final public void setSize(int height, int width) { dispatch(new Object[]{this, height, width}, -1567550867, 1567550867, height); }
}
