/*
 * Changes the screen settings of one Android window. keepScreenOn adds the keep-screen-on flag and
 * maximizeBrightness raises brightness to full. Both wrap the instance in an argument array and
 * call the shared static dispatch, and the selector and offset constants each one passes decide
 * which branch runs.
 */
package com.jallelor.sdk.core.capture;

import android.view.Window;
import android.view.WindowManager;

public final class WindowController {

    private static int opaqueCounter = 0;

    private static int opaqueFlag = 1;

    /**
     * The window whose attributes and flags are changed. The constructor sets it, and the static
     * methods reach it through the instance held in args[0].
     */
    private Window window;

    public WindowController(Window window) {
        this.window = window;
    }

    // The condition reduces to selector + offset != 1: keeps the screen on when the sum is 1, otherwise raises brightness
    public static Object dispatch(Object[] args, int selector, int offset, int seed) {
        int either = selector | offset;
        int notSelector = ~selector;
        int notBoth = notSelector | ~seed;
        int none = ~(seed | either);
        Object result;
        if (selector * 503 + offset * 503 + either * -502 + (~(~offset | notSelector) | ~notBoth | none) * -502 + (~(notBoth | offset) | none) * 502 != 1) {
            // args[0] must be a WindowController, or the cast fails.
            WindowController windowController = (WindowController) args[0];
            int counter = opaqueCounter;
            int next = ((counter ^ 0x71 | counter & 0x71) << 1) - (~counter & 0x71 | counter & ~0x71);
            opaqueFlag = next % 128;
            int parity = next % 2;
            // The attributes are read, changed and then written back, because setAttributes is
            // what applies the new brightness to the window.
            WindowManager.LayoutParams attributes = windowController.window.getAttributes();
            // 1.0f is the top of the screenBrightness range, which runs from 0 to 1.
            attributes.screenBrightness = 1.0f;
            windowController.window.setAttributes(attributes);
            int counterAfter = opaqueCounter;
            int nextAfter = (counterAfter & 0x71) + (counterAfter | 0x71);
            opaqueFlag = nextAfter % 128;
            int parityAfter = nextAfter % 2;
            result = null;
        } else {
            // keepScreenOn's pair sums to 1 (413532166 + -413532165) and so reaches this branch.
            // maximizeBrightness's pair sums to 0 and takes the branch above.
            result = applyKeepScreenOn(args);
        }
        return result;
    }

    private static Object applyKeepScreenOn(Object[] args) {
        // args[0] must hold the WindowController whose window gets the flag.
        WindowController windowController = (WindowController) args[0];
        int flag = opaqueFlag;
        int masked = flag & 0x37;
        int next = masked - ~(flag ^ 0x37 | masked) - 1;
        opaqueCounter = next % 128;
        int parity = next % 2;
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        windowController.window.addFlags(128);
        int after = opaqueCounter + 61;
        opaqueFlag = after % 128;
        if ((after % 2 == 0 ? 91 : 16) != 16) {
            throw null;
        }
        return null;
    }

    public final void keepScreenOn() {
        // The selector and offset sum to 1, so dispatch hands the call to applyKeepScreenOn.
        dispatch(new Object[]{this}, 413532166, -413532165, System.identityHashCode(this));
    }

    public final void maximizeBrightness() {
        // The selector and offset sum to 0, so dispatch takes the branch that sets full
        // brightness.
        dispatch(new Object[]{this}, 391817795, -391817795, System.identityHashCode(this));
    }
}
