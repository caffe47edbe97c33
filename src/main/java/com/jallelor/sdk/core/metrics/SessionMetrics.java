/*
 * Tracks per-session sent and received counts, a stored index, a ratio and an atomic counter. Each
 * public accessor routes through the static dispatch method. An accessor passes two keys, and
 * their wrapping sum picks a case in dispatch. That case reads or writes the instance passed as
 * args[0], using args[1] for any new value. The static cursor and marker fields are shared by
 * every instance, and each path updates one or both of them with arithmetic modulo 128.
 */
package com.jallelor.sdk.core.metrics;

import java.util.concurrent.atomic.AtomicInteger;

public final class SessionMetrics {
    // Rolling state consulted by the integrity checks in every accessor.
    private static int cursor;
    private static int marker;
    static {
        cursor = 0;
        marker = 1;
    }
    /**
     * Written only by writeIndex and read only by the default case of dispatch.
     */
    private int index;
    private int sentCount;
    private int receivedCount;
    private double ratio;
    /**
     * The instance itself is returned by getCounter rather than its current value, so callers
     * share this counter.
     */
    private final AtomicInteger counter = new AtomicInteger();

    /**
     * Starting from cursor 0, x is 87, so marker becomes 87 and cursor becomes (87 + 27) % 128 =
     * 114.
     */
    private static Object readReceivedCount(Object[] args) {
        SessionMetrics t = (SessionMetrics) args[0];
        int x = cursor + 87;
        int state = x % 128;
        marker = state;
        boolean z = x % 2 == 0;
        int result = t.receivedCount;
        if (z) {
            throw null;
        }
        cursor = (state + 27) % 128;
        return result;
    }

    private static Object readSentCount(Object[] args) {
        SessionMetrics t = (SessionMetrics) args[0];
        int x = marker + 121;
        int state = x % 128;
        cursor = state;
        boolean odd = x % 2 != 0;
        int result = t.sentCount;
        if (odd) {
            int trap = 46 / 0;
        }
        marker = (state + 75) % 128;
        return result;
    }

    private static Object readCounter(Object[] args) {
        SessionMetrics t = (SessionMetrics) args[0];
        int x = cursor + 69;
        int state = x % 128;
        marker = state;
        boolean even = x % 2 == 0;
        AtomicInteger result = t.counter;
        if (even) {
            ((Object) null).hashCode();
            throw null;
        }
        int y = state + 45;
        cursor = y % 128;
        if (y % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Stores one more than the given value, so setIndex(5) leaves index at 6, which getCount then
     * returns.
     */
    private static Object writeIndex(Object[] args) {
        SessionMetrics t = (SessionMetrics) args[0];
        int v = ((Number) args[1]).intValue();
        int x = cursor;
        marker = (x + 21) % 128;
        t.index = v + 1;
        int y = x + 21;
        marker = y % 128;
        if (y % 2 != 0) {
            return null;
        }
        int trap = 45 / 0;
        return null;
    }

    private static Object readRatio(Object[] args) {
        SessionMetrics t = (SessionMetrics) args[0];
        int x = cursor;
        int y = x + 111;
        marker = y % 128;
        double result = t.ratio;
        if (y % 2 == 0) {
            throw null;
        }
        int z = x + 1;
        marker = z % 128;
        if (z % 2 == 0) {
            int trap = 42 / 0;
        }
        return result;
    }

    private static Object writeRatio(Object[] args) {
        SessionMetrics t = (SessionMetrics) args[0];
        double d = ((Number) args[1]).doubleValue();
        int y = cursor + 123;
        marker = y % 128;
        // Stored as given, with no adjustment like the one writeIndex makes.
        t.ratio = d;
        if (y % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Returns the count before incrementing it: with receivedCount at 3 it returns 3 and leaves 4,
     * boxed as an Integer for getNextReceivedIndex to unbox.
     */
    private static Object incrementReceivedCount(Object[] args) {
        SessionMetrics t = (SessionMetrics) args[0];
        int x = cursor;
        marker = (x + 101) % 128;
        int result = t.receivedCount;
        t.receivedCount = result + 1;
        int y = x + 5;
        marker = y % 128;
        if (y % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * The key sum is 7, which returns sentCount before incrementing it, so the first call on a new
     * instance returns 0.
     */
    public final int getNextSentIndex() {
        return ((Integer) dispatch(new Object[]{this}, 1358678895, -1358678888, System.identityHashCode(this))).intValue();
    }

    public final int getNextReceivedIndex() {
        // The key sum is 6 (incrementReceivedCount), so this returns receivedCount and then increments it.
        return ((Integer) dispatch(new Object[]{this}, 1264796785, -1264796779, System.identityHashCode(this))).intValue();
    }

    /**
     * The key sum is 5, which selects writeRatio with the value boxed as a Double in args[1].
     */
    public final void setRatio(double d) {
        dispatch(new Object[]{this, Double.valueOf(d)}, 1726303895, -1726303890, System.identityHashCode(this));
    }

    /**
     * The key sum is 2, which selects readRatio; the Double cast matches the boxed double that
     * helper returns.
     */
    public final double getRatio() {
        return ((Double) dispatch(new Object[]{this}, -1418336782, 1418336784, System.identityHashCode(this))).doubleValue();
    }

    /**
     * The key sum is 4, which selects writeIndex; the value itself is passed as t2, which never
     * affects the case chosen.
     */
    public final void setIndex(int value) {
        dispatch(new Object[]{this, Integer.valueOf(value)}, -619390811, 619390815, value);
    }

    /**
     * The key sum is 0, which matches no case, so the default branch returns the stored index.
     */
    public final int getCount() {
        return ((Integer) dispatch(new Object[]{this}, -722383035, 722383035, System.identityHashCode(this))).intValue();
    }

    /**
     * The key sum is 3, which selects readCounter and hands back the shared AtomicInteger.
     */
    public final AtomicInteger getCounter() {
        return (AtomicInteger) dispatch(new Object[]{this}, -12430825, 12430828, System.identityHashCode(this));
    }

    public final int getSentCount() {
        // The key sum is 8, which returns sentCount without changing it.
        return ((Integer) dispatch(new Object[]{this}, -1975353326, 1975353334, System.identityHashCode(this))).intValue();
    }

    public final int getReceivedCount() {
        // The key sum is 1, which returns receivedCount without changing it.
        return ((Integer) dispatch(new Object[]{this}, -2022966938, 2022966939, System.identityHashCode(this))).intValue();
    }

    // Routes to the accessor selected by the combined key arguments.
    public static Object dispatch(Object[] args, int id, int t, int t2) {
        // The case value reduces to id + t in wrapping int arithmetic, and t2 never changes which
        // case runs. For example, getNextSentIndex passes 1358678895 and -1358678888, which sums to 7.
        int notT = ~t;
        int notT2 = ~t2;
        int mixed = ~(notT2 | t);
        int notId = ~id;
        switch (id * -515 + t * 517 + (~(notT | t2) | ~(notT2 | id) | mixed) * -516
                + (~(t2 | (notT | notId)) | ~(notId | notT2 | t)) * 516
                + (~(notId | t) | mixed) * 516) {
            // Every path casts args[0] to SessionMetrics, and the writing paths read args[1] as a
            // Number, so callers must pass arrays shaped like the accessors' ones.
            case 1:
                return readReceivedCount(args);
            case 2:
                return readRatio(args);
            case 3:
                return readCounter(args);
            case 4:
                return writeIndex(args);
            case 5:
                return writeRatio(args);
            case 6:
                return incrementReceivedCount(args);
            // Does for sentCount what incrementReceivedCount does for receivedCount; marker is
            // written twice, and only (x + 121) % 128 remains.
            case 7: {
                SessionMetrics metrics = (SessionMetrics) args[0];
                int x = cursor;
                marker = (x + 27) % 128;
                int value = metrics.sentCount;
                metrics.sentCount = value + 1;
                marker = (x + 121) % 128;
                return value;
            }
            case 8:
                return readSentCount(args);
            // Reached by getCount's sum of 0 and by any other sum outside 1 to 8; here cursor is
            // derived from marker, the reverse of most paths.
            default: {
                SessionMetrics metrics = (SessionMetrics) args[0];
                int x = marker;
                cursor = (x + 99) % 128;
                int value = metrics.index;
                cursor = (x + 103) % 128;
                return value;
            }
        }
    }
}
