/*
 * Captures one mark time per instance from UtcClock and lets callers read that time and whether it
 * has been taken. All three public instance methods go through dispatch, which computes a
 * selector. Depending on it, dispatch either handles marking and reading markTime inline or
 * delegates the flag read to readMarked. Each path also updates two static counters, stored modulo
 * 128 and shared by all instances. markNow must run before getMarkTime returns a real time,
 * because markTime stays 0 until then.
 */
package com.jallelor.sdk.core.timing;

import com.jallelor.sdk.core.dispatch.UtcClock;

public final class MarkTimer {

    private static int primaryCounter = 1;
    private static int secondaryCounter;

    /**
     * Assigned once, from the Long returned by UtcClock.dispatch; it is 0 before markNow.
     */
    private long markTime;
    private boolean marked;

    /**
     * Key plus offset is 0, which reaches the inline marking branch of dispatch.
     */
    public final void markNow() { dispatch(new Object[]{this}, 1770872135, -1770872135, System.identityHashCode(this)); }

    /**
     * Key plus offset is 2, routed to the branch that returns markTime.
     */
    public final long getMarkTime() { return (Long) dispatch(new Object[]{this}, -790399483, 790399485, System.identityHashCode(this)); }

    /**
     * Key plus offset is 1, routed to readMarked.
     */
    public final boolean isMarked() { return (Boolean) dispatch(new Object[]{this}, 757489746, -757489745, System.identityHashCode(this)); }

    public static Object dispatch(Object[] args, int key, int offset, int salt) {
        int notOffset = ~offset;
        int notSalt = ~salt;
        // Evaluates to key + offset
        int selector = key * 866 + offset * -864 + (~(~key | notSalt) | notOffset) * -865 + ~(salt | key) * 865
                + (~(key | notSalt) | ~(notOffset | notSalt)) * 865;
        Object result;
        // Selector 1 delegates to readMarked, 2 returns markTime, and every other value runs the
        // marking branch.
        if (selector != 1) {
            if (selector != 2) {
                MarkTimer markTimer = (MarkTimer) args[0];
                int counter = primaryCounter;
                int common = counter & 0x7d;
                int next = ((counter ^ 0x7d | common) << 1) - (~common & (counter | 0x7d));
                secondaryCounter = next % 128;
                int parity = next % 2;
                // Repeated markNow calls only update the counter here, so the first mark is kept.
                if (markTimer.marked) {
                    int diff = counter & ~0x7b | ~counter & 0x7b;
                    int carry = (counter & 0x7b) << 1;
                    int sum = (diff & carry) + (diff | carry);
                    secondaryCounter = sum % 128;
                    int sumParity = sum % 2;
                } else {
                    // The clock is called with an empty argument array, and the low 32 bits of the
                    // current time serve as salt; its result is cast to Long.
                    markTimer.markTime = ((Long) UtcClock.dispatch(new Object[0], 21777362, -21777362, (int) System.currentTimeMillis()))
                            .longValue();
                    // marked is set only after markTime is assigned, so if the clock call throws,
                    // the instance stays unmarked.
                    markTimer.marked = true;
                    int current = primaryCounter;
                    int shared = current & 0x79;
                    int merged = -(-(current ^ 0x79 | shared));
                    int sum = ((shared | merged) << 1) - (merged ^ shared);
                    secondaryCounter = sum % 128;
                    int sumParity = sum % 2;
                }
                result = null;
            } else {
                MarkTimer markTimer = (MarkTimer) args[0];
                int counter = primaryCounter;
                int next = (counter & 0x1c) + (counter | 0x1c) - 1;
                secondaryCounter = next % 128;
                int parity = next % 2;
                // The time is read without checking marked, so before markNow this yields 0.
                long time = markTimer.markTime;
                int after = (counter ^ 0x6b) + ((counter & 0x6b) << 1);
                secondaryCounter = after % 128;
                int afterParity = after % 2;
                result = Long.valueOf(time);
            }
        } else {
            result = readMarked(args);
        }
        return result;
    }

    private static Object readMarked(Object[] args) {
        MarkTimer markTimer = (MarkTimer) args[0];
        int counter = secondaryCounter;
        int raised = counter + 88 - 1;
        primaryCounter = raised % 128;
        int marker = raised % 2 == 0 ? 14 : 77;
        // The flag is captured before the parity check and returned boxed; the counter updates
        // around it do not change the value.
        boolean isMarked = markTimer.marked;
        if (marker != 77) {
            int trap = 59 / 0;
        }
        int next = ((counter | 0x19) << 1) - (counter ^ 0x19);
        primaryCounter = next % 128;
        int parity = next % 2;
        return Boolean.valueOf(isMarked);
    }
}
