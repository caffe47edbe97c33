/*
 * Holds a fixed limit, a first/second pair that defaults to 1 and 1, and a current value that
 * starts at 0 and can only grow.
 */
package com.jallelor.sdk.core.flow2;

public final class Settings2 {
    private int current;
    private int first;
    private final int limit;
    private int second;

    public Settings2(int limit) {
        this.limit = limit;
        this.first = 1;
        this.second = 1;
    }

    public final void setRange(int first, int second) {
        this.first = first;
        this.second = second;
    }

    // Only ever raises the stored value
    public final void setCurrent(int current) {
        // The comparison is strict, so equal or lower values are ignored: with current at 5,
        // setCurrent(3) keeps 5.
        if (current > this.current) {
            this.current = current;
        }
    }

    public final int getCurrent() {
        return this.current;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final int getFirst() {
        int first = this.first;
        return first;
    }

    public final int getSecond() {
        return this.second;
    }
}
