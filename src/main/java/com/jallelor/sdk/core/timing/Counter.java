/*
 * Keeps an integer total that is safe to use across threads. Callers raise it with add and get the
 * AtomicInteger itself from getCounter. Both public methods pack their arguments into an array and
 * call dispatch, which picks the operation.
 */
package com.jallelor.sdk.core.timing;

import java.util.concurrent.atomic.AtomicInteger;

public final class Counter {
    private final AtomicInteger counter = new AtomicInteger();

    // The operation is chosen by the sum of the two selector arguments; hash does not affect it.
    public static Object dispatch(Object[] args, int selectorA, int selectorB, int hash) {
        switch (selectorA + selectorB) {
            case 1:
                // Only add reaches this, because its selectors sum to -2013787995 + 2013787996 =
                // 1.
                return addValue(args);
            default:
                // Any other sum, including 0 from getCounter, returns the AtomicInteger itself, so
                // holders of it can change the total directly.
                return getCounter(args);
        }
    }

    private static Object addValue(Object[] args) {
        Counter counter = (Counter) args[0];
        int amount = ((Number) args[1]).intValue();
        // addAndGet wraps past Integer.MAX_VALUE instead of throwing, and the new total is thrown
        // away.
        counter.counter.addAndGet(amount);
        return null;
    }

    private static Object getCounter(Object[] args) {
        Counter counter = (Counter) args[0];
        return counter.counter;
    }

    public final AtomicInteger getCounter() {
        return (AtomicInteger) dispatch(new Object[]{this}, 2023624423, -2023624423, System.identityHashCode(this));
    }

    public final void add(int amount) {
        dispatch(new Object[]{this, Integer.valueOf(amount)}, -2013787995, 2013787996, amount);
    }
}
