/*
 * Static logging facade that puts the current thread name in front of each tag and forwards the
 * call to one shared AndroidLogger. The public methods and prefix() all go through dispatchCall,
 * which picks a route by the sum of its first two integers. A sum of 1 goes to dispatchError, 2
 * builds the thread prefix, and any other sum goes to dispatchWarning. Both dispatch routes build
 * the prefix by calling back into dispatchCall, then pass tag and text to the delegate, and skip
 * the delegate when loggingEnabled is false.
 */
package com.jallelor.sdk.core.logging;

/**
 * A helper class for logging information from the jalleLor SDK.
 */
public class IPLog {

    private static int guardState = 0;
    private static int guardCounter = 1;
    /**
     * Checked by both dispatch routes before anything is sent to the delegate.
     */
    private static boolean loggingEnabled = true;
    /**
     * A single AndroidLogger, created at class initialization and used by every logging call.
     */
    private static final Logger delegate = new AndroidLogger();

    static {
        int next = guardState + 97;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    private IPLog() {
    }

    /**
     * Returns a diagnostic prefix naming the current thread.
     */
    private static String prefix() {
        // 423919071 + -423919069 = 2, which selects the thread-name branch, giving for example "£
        // [main] " on the main thread.
        return (String) dispatchCall(new Object[0], 423919071, -423919069, (int) System.currentTimeMillis());
    }

    /**
     * Wrapper around {@link android.util.Log#e(String, String)}.
     */
    public static void logError(String tag, String text) {
        // The integers sum to 1, which routes to dispatchError.
        dispatchCall(new Object[]{tag, text}, 2047510477, -2047510476, (int) System.currentTimeMillis());
    }

    /**
     * Wrapper around {@link android.util.Log#w(String, String)}.
     */
    public static void logWarning(String tag, String text) {
        // The integers sum to 0, so the default branch calls dispatchWarning.
        dispatchCall(new Object[]{tag, text}, -1424466601, 1424466601, (int) System.currentTimeMillis());
    }

    public static Object dispatchCall(Object[] objArr, int i, int i2, int i3) {
        // The operation is selected by the sum of the first two integer arguments.
        switch (i + i2) {
            case 1:
                return dispatchError(objArr);
            case 2:
                int next = guardState + 93;
                guardCounter = next % 128;
                if (next % 2 != 0) {
                    return String.format("£ [%s] ", Thread.currentThread().getName());
                }
                Object[] objArr3 = new Object[0];
                objArr3[0] = Thread.currentThread().getName();
                return String.format("£ [%s] ", objArr3);
            default:
                return dispatchWarning(objArr);
        }
    }

    private static Object dispatchWarning(Object[] objArr) {
        // Here index 0 is the tag and index 1 the text, unlike AndroidLogger, where index 0 holds
        // the logger.
        String str = (String) objArr[0];
        String str2 = (String) objArr[1];
        guardState = (guardCounter + 1) % 128;
        if (loggingEnabled) {
            Logger logger = delegate;
            StringBuilder sb = new StringBuilder();
            // Uses the same sum of 2 as prefix(), so the tag becomes the thread prefix followed by
            // the caller's tag, for example "£ [main] Net".
            Object dispatchCall = dispatchCall(new Object[0], 423919071, -423919069, (int) System.currentTimeMillis());
            sb.append((String) dispatchCall);
            sb.append(str);
            logger.logWarning(sb.toString(), str2);
            guardState = (guardCounter + 67) % 128;
        }
        int next = guardCounter + 73;
        guardState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return null;
    }

    private static Object dispatchError(Object[] objArr) {
        String str3 = (String) objArr[0];
        String str4 = (String) objArr[1];
        int state = guardCounter + 57;
        guardState = state % 128;
        if (state % 2 != 0) {
            // Deliberate fault when the guard value is odd.
            int fault = 97 / 0;
        }
        if (loggingEnabled) {
            Logger logger = delegate;
            StringBuilder sb = new StringBuilder();
            Object dispatchCall = dispatchCall(new Object[0], 423919071, -423919069, (int) System.currentTimeMillis());
            sb.append((String) dispatchCall);
            sb.append(str3);
            logger.logError(sb.toString(), str4);
            guardCounter = (guardState + 55) % 128;
        }
        int next = guardState + 77;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }
}
