/*
 * Holds one boolean, which starts false. reset and isActive both go through dispatch, where
 * selector sum 1 reads the flag and any other sum sets it.
 */
package com.jallelor.sdk.core.timing;

public final class Toggle {
    private boolean flag;

    public final void reset() {
        // The selectors sum to 0, which falls to the default branch, so this reaches setFlag and
        // stores true.
        dispatch(new Object[]{this}, 1090947044, -1090947044, System.identityHashCode(this));
    }

    public final boolean isActive() {
        return (Boolean) dispatch(new Object[]{this}, 1507165152, -1507165151, System.identityHashCode(this));
    }

    // The operation is chosen by the sum of the two selector arguments; hash does not affect it.
    public static Object dispatch(Object[] args, int selectorA, int selectorB, int hash) {
        switch (selectorA + selectorB) {
            case 1:
                return getFlag(args);
            default:
                return setFlag(args);
        }
    }

    private static Object getFlag(Object[] args) {
        Toggle toggle = (Toggle) args[0];
        return Boolean.valueOf(toggle.flag);
    }

    private static Object setFlag(Object[] args) {
        Toggle toggle = (Toggle) args[0];
        // false | true always evaluates to true, and no other code in this class writes the flag.
        toggle.flag = false | true;
        return null;
    }
}
