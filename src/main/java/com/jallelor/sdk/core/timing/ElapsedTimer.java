/*
 * Records a start and a stop wall-clock time on an instance and reports the gap between them and
 * whether timing began. Each of the four public instance methods wraps the instance in an array
 * and calls dispatch, which routes by selector to one of four private handlers. Each handler also
 * rewrites two static counters, and the parity of these counters picks between branches.
 * startTimer stamps startTime at most once per instance, while stopTimer overwrites stopTime on
 * each call.
 */
package com.jallelor.sdk.core.timing;

public final class ElapsedTimer {

    /**
     * Shared by all instances and threads without locking; each handler reads one counter, mixes
     * it with a constant and stores the result modulo 128 in the other.
     */
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    /**
     * Both stamps come from System.currentTimeMillis and stay 0 until first written.
     */
    private long startTime;
    private long stopTime;
    /**
     * Set true by the first start that gets past its checks and never cleared, so later startTimer
     * calls keep the first startTime.
     */
    private boolean started;

    /**
     * Key plus offset here is 3, so dispatch sends the call to elapsed, and the boxed Long is
     * unboxed on return.
     */
    public final long elapsedMillis() { return (Long) dispatch(new Object[]{this}, -1668441573, 1668441576, System.identityHashCode(this)); }

    /**
     * Key plus offset is 0, which fails every test in dispatch and reaches start.
     */
    public final void startTimer() { dispatch(new Object[]{this}, 1161826167, -1161826167, System.identityHashCode(this)); }

    public final void stopTimer() { dispatch(new Object[]{this}, -857218851, 857218852, System.identityHashCode(this)); }

    public final boolean isStarted() { return (Boolean) dispatch(new Object[]{this}, -1539669294, 1539669296, System.identityHashCode(this)); }

    private static Object elapsed(Object[] args) {
        ElapsedTimer timer = (ElapsedTimer) args[0];
        int counter = primaryCounter;
        int common = counter & 0x59;
        int next = (~common & (counter | 0x59)) - ~(common << 1) - 1;
        secondaryCounter = next % 128;
        long result;
        // Counter parity chooses the branch; on the even path the result is startTime minus
        // stopTime, so 5000 and 3000 give 2000.
        if ((next % 2 != 0 ? 14 : 84) != 84) {
            result = timer.startTime / timer.stopTime;
        } else {
            result = timer.startTime - timer.stopTime;
        }
        counter += 67;
        secondaryCounter = counter % 128;
        if ((counter % 2 != 0 ? 87 : 78) != 87) {
            return Long.valueOf(result);
        }
        int trap = 27 / 0;
        return Long.valueOf(result);
    }

    private static Object stampStop(Object[] args) {
        ElapsedTimer timer = (ElapsedTimer) args[0];
        int counter = secondaryCounter;
        int next = (counter ^ 0x13) + ((counter & 0x13) << 1);
        primaryCounter = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            // stopTime is written on both branches, with no check that the timer was started.
            timer.stopTime = System.currentTimeMillis();
        } else {
            timer.stopTime = System.currentTimeMillis();
            int trap = 95 / 0;
        }
        return null;
    }

    private static Object start(Object[] args) {
        ElapsedTimer timer = (ElapsedTimer) args[0];
        int counter = primaryCounter;
        int next = (counter & ~0x37 | ~counter & 0x37) - ~-(-((counter & 0x37) << 1)) - 1;
        int state = next % 128;
        secondaryCounter = state;
        int evenFlag = next % 2 != 0 ? 0 : 1;
        long stop = timer.stopTime;
        // On even parity this returns early while stopTime is still its initial 0; on odd parity
        // it returns early only when stopTime equals 1.
        if (evenFlag != 0 ? stop == 0L : stop == 1L) {
            int shifted = (state ^ 0x1f | state & 0x1f) << 1;
            int negated = -(state & ~0x1f | ~state & 0x1f);
            int mixed = ((shifted | negated) << 1) - (shifted ^ negated);
            primaryCounter = mixed % 128;
            int parity = mixed % 2;
            return null;
        }
        // A timer that is already started returns here and keeps its first startTime.
        if (timer.started) {
            int common = state & 0x69;
            int diff = (state | 0x69) & ~common;
            int doubled = -(-(common << 1));
            int mixed = ((diff | doubled) << 1) - (doubled ^ diff);
            primaryCounter = mixed % 128;
            if ((mixed % 2 == 0 ? 1 : 0) != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }
        timer.started = true;
        timer.startTime = System.currentTimeMillis();
        int raised = secondaryCounter + 38;
        int mixed = ((raised | 0xffffffff) << 1) - ~raised;
        primaryCounter = mixed % 128;
        int parity = mixed % 2;
        return null;
    }

    public static Object dispatch(Object[] args, int key, int offset, int salt) {
        int notOffset = ~offset;
        int notSalt = ~salt;
        // Evaluates to key + offset
        int selector = key * 677 + offset * -675 + (key | salt | notOffset) * -676 + (~(notOffset | key) | ~(notSalt | key)) * 676
                + (~(key | offset | salt) | (~(~key | notOffset) | ~(notOffset | notSalt))) * 676;
        // Selector 1 goes to stampStop, 2 to readStarted, 3 to elapsed, and any other value to
        // start.
        return selector != 1 ? selector != 2 ? selector != 3 ? start(args) : elapsed(args) : readStarted(args) : stampStop(args);
    }

    private static Object readStarted(Object[] args) {
        ElapsedTimer timer = (ElapsedTimer) args[0];
        int raised = primaryCounter + 77 - 1;
        int next = (raised & ~0) + (raised | 0xffffffff);
        secondaryCounter = next % 128;
        int marker = next % 2 != 0 ? 84 : 32;
        // The flag is read before the parity check and is returned boxed.
        boolean isStarted = timer.started;
        if (marker != 32) {
            int trap = 35 / 0;
        }
        return Boolean.valueOf(isStarted);
    }
}
