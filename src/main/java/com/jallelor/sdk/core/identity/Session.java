package com.jallelor.sdk.core.identity;

import android.content.Context;

/**
 * Developer settings of a context: guidance tones and debug rects (keys sum 34), the longer
 * liveness pause (30), and overrides of the flash delays (32 minimum, 33 maximum). None is set
 * here, so the switches are off and the given delays pass through.
 */
public final class Session {

    public Session(Context context) {
    }

    public static Object dispatch(Object[] args, int a, int b, int c) {
        switch (a + b) {
            case 32:
            case 33:
                return args[1];
            default:
                return false;
        }
    }

    /** The guidance tones and debug switch (34) of the session. */
    public static boolean check(Session session) {
        return (Boolean) dispatch(new Object[]{session}, 0, 34, 0);
    }
}
