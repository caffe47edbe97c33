/*
 * Implements Logger by passing messages to android.util.Log. Each public method packs the
 * receiver, tag and text into an array and calls dispatchCall. If dispatchCall's first two
 * integers sum to 1 it calls Log.e; any other sum sends it to dispatchWarning and Log.w.
 */
package com.jallelor.sdk.core.logging;

import android.util.Log;

public final class AndroidLogger implements Logger {
    private static int guardState = 0;
    private static int guardCounter = 1;

    public static Object dispatchCall(Object[] objArr, int i, int i2, int i3) {
        // The operation is selected by the sum of the first two integer arguments.
        if (i + i2 == 1) {
            String str = (String) objArr[1];
            String str2 = (String) objArr[2];
            Log.e(str, str2);
            guardCounter = (guardState + 75) % 128;
            return null;
        }
        return dispatchWarning(objArr);
    }

    private static Object dispatchWarning(Object[] objArr) {
        // Index 0 holds the logger itself, so the tag and text sit at indices 1 and 2.
        String tag = (String) objArr[1];
        String text = (String) objArr[2];
        int state = guardCounter + 87;
        guardState = state % 128;
        Log.w(tag, text);
        if (state % 2 != 0) {
            // Deliberate fault when the guard value is odd.
            int fault = 88 / 0;
        }
        guardCounter = (guardState + 87) % 128;
        return null;
    }

    @Override
    public final void logError(String tag, String text) {
        // -1627509981 + 1627509982 = 1, so this call takes the Log.e branch; the fourth argument
        // is never read.
        dispatchCall(new Object[]{this, tag, text}, -1627509981, 1627509982, System.identityHashCode(this));
    }

    @Override
    public final void logWarning(String tag, String text) {
        // The two integers sum to 0, so dispatchCall falls through to dispatchWarning.
        dispatchCall(new Object[]{this, tag, text}, -206442625, 206442625, System.identityHashCode(this));
    }
}
