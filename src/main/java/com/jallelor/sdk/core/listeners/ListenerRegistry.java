/*
 * Keeps DispatchBase listeners in a public list. addListener hands the registry and the listener
 * to the static dispatch routine, which appends the listener. Nulls and duplicates are appended as
 * given, and nothing here removes entries.
 */
package com.jallelor.sdk.core.listeners;

import java.util.ArrayList;

public final class ListenerRegistry {
    public final ArrayList<DispatchBase> listeners = new ArrayList<>();

    public final void addListener(DispatchBase jalleLorDispatch) {
        dispatch(new Object[]{this, jalleLorDispatch}, -1929603032, 1929603032, System.identityHashCode(this));
    }

    private static int dispatchValue = 0;
    private static int dispatchIndex = 1;

    /**
     * Takes the registry from slot 0 and the listener from slot 1. The three int arguments are
     * ignored, the counter arithmetic around the append never changes it, and null is always
     * returned.
     */
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        ListenerRegistry listenerRegistry = (ListenerRegistry) objArr[0];
        DispatchBase jalleLorDispatch = (DispatchBase) objArr[1];
        int i4 = dispatchIndex;
        int i5 = ((i4 ^ 87) + ((87 & i4) << 1));
        dispatchValue = i5 % 128;
        listenerRegistry.listeners.add(jalleLorDispatch);
        int i6 = dispatchValue;
        int i7 = i6 ^ 101;
        int i8 = (i7 ^ ((i6 & 101) << 1)) + ((i7 & ((i6 & 101) << 1)) << 1);
        dispatchIndex = i8 % 128;
        i8 %= 2;
        return null;
    }
}
