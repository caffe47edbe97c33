/*
 * Counts increments atomically and reports ready once the count reaches a fixed threshold.
 */
package com.jallelor.sdk.core.returns;

import java.util.concurrent.atomic.AtomicInteger;

public final class ReferenceCounter {
    private final AtomicInteger counter;
    private final int threshold;

    public ReferenceCounter(int threshold) {
        this.threshold = threshold;
        this.counter = new AtomicInteger();
    }

    public final boolean isReady() {
        // With threshold 3, the third increment makes this true, and a threshold of 0 is true at
        // once.
        return counter.get() >= threshold;
    }

    public final void increment() {
        counter.incrementAndGet();
    }
}
