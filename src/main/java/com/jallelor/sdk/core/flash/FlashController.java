/*
 * Plays a sequence of colour frames on a background thread and reports each one to a listener. The
 * public methods all go through the static dispatch, which picks a case from its integer
 * arguments. The loop case asks the frame-count case for the list size on every pass and calls the
 * time-record case before every frame. It also reads the stop flag and interval, which stop and
 * updateInterval can write from other threads. startFlashing computes the interval before it
 * launches the loop, and the time check keeps its last timestamp in a static field shared by every
 * controller in the process.
 */
package com.jallelor.sdk.core.flash;

import com.jallelor.sdk.core.logging.IPLog;
import com.jallelor.sdk.core.utils.AppUtils;
import com.jallelor.sdk.core.utils.DispatchPolicy;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class FlashController {

    // Shared counters that drive the integrity checks inside dispatch.
    private static int flowCounter = 1;

    private static final String TAG;

    /**
     * Monotonic nanoTime of the most recent accepted frame; null until the first frame, and
     * static, so the minimum-gap check spans all controllers.
     */
    private static Long lastFlashTime;

    private static int flowState;

    /**
     * Volatile so that a stop() call from another thread is seen by the loop thread at its next
     * frame check.
     */
    private volatile boolean stopped = false;

    /**
     * Delay in milliseconds per frame; starts at the 175 ms minimum gap and is replaced by
     * updateInterval, which may run while the loop thread reads it.
     */
    private final AtomicInteger flashInterval = new AtomicInteger(175);

    private final FlashSettings settings;

    /**
     * Frames in play order; its size is the frame count, and the loop indexes it from 0 up to that
     * size.
     */
    private final List<FlashColour> colours;

    private final FlashListener listener;

    /**
     * Both callbacks run on the loop thread, not on the thread that called startFlashing.
     */
    public interface FlashListener {
        void onFlashStep();

        /**
         * Called once per frame before the thread sleeps, with durationMs equal to the sleep that
         * follows.
         */
        void onFrame(int frameIndex, FlashColour colour, int durationMs);
    }

    static {
        TAG = "🔦 ".concat("if");
        int seed = 1 + 0x61;
        flowState = seed % 128;
    }

    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        // The selector is always i + i2 (mod 2^32), whatever i3 is; the i3 terms cancel bit by
        // bit. getFrameCount reaches case 3, getStep case 5, stop case 1, recordTime 0
        // (default), startFlashing 2, updateInterval 6, and the loop body case 4.
        switch (i * (-574) + i2 * (-574) + ((~(~i | (~i3))) | (i2 & ~i3)) * 1150 + ((~i2 & i3) | (i2 & ~i3)) * (-575) + ((~i & i3) | (i & ~i3)) * 575) {
            // Stop case: sets the flag the loop checks at the top of each frame, so the current
            // frame's sleep and flash steps still finish first.
            case 1: {
                FlashController controller = (FlashController) objArr[0];
                int check = flowCounter + 0x73;
                flowState = check % 128;
                if (check % 2 != 0) {
                    controller.stopped = false;
                    return null;
                }
                controller.stopped = true;
                return null;
            }
            // Start case: computes the interval through case 6, then passes a runnable for case 4
            // to DispatchPolicy.dispatch with the name FlashingLoop and high priority, and starts
            // the returned thread; the caller returns at once.
            case 2: {
                FlashController controller = (FlashController) objArr[0];
                float rate1 = ((Number) objArr[1]).floatValue();
                float rate2 = ((Number) objArr[2]).floatValue();
                flowCounter = (flowState + 39) % 128;
                // Running the interval case first means the first frame already uses the
                // rate-derived delay instead of the default 175.
                dispatch(new Object[]{controller, rate1, rate2}, 1099316400, -1099316394, System.identityHashCode(controller));
                Thread loop = (Thread) DispatchPolicy.dispatch(new Object[]{"FlashingLoop", DispatchPolicy.Priority.HIGH,
                        (Runnable) () -> dispatch(new Object[]{controller}, 1035984536, -1035984532, System.identityHashCode(controller))},
                        260194066, -260194066, (int) System.currentTimeMillis());
                loop.start();
                flowCounter = (flowState + 0x15) % 128;
                return null;
            }
            // Frame-count case: returns the size of the colour list.
            case 3: {
                FlashController controller = (FlashController) objArr[0];
                int check = flowCounter + 0x35;
                flowState = check % 128;
                int size = controller.colours.size();
                if (check % 2 != 0) {
                    int trap = 97 / 0;
                }
                return Integer.valueOf(size);
            }
            // Loop case, run on the FlashingLoop thread: each frame checks the stop flag, records
            // the time, reports the frame, sleeps for the interval, and for frames at index
            // colourFlashCount or later fires onFlashStep up to framesPerFlash times.
            case 4: {
                FlashController controller = (FlashController) objArr[0];
                int entry = flowCounter + 0x1b;
                flowState = entry % 128;
                flowCounter = (flowState + 99) % 128;
                try {
                    int frame = 0;
                    // The bound is fetched again through case 3 on every pass.
                    while (frame < ((Integer) dispatch(new Object[]{controller}, -1832793603, 1832793606, System.identityHashCode(controller))).intValue()) {
                        int check = flowCounter + 0x3f;
                        flowState = check % 128;
                        if (check % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        if (controller.stopped) {
                            break;
                        }
                        FlashColour flashColour = controller.colours.get(frame);
                        // Throws IllegalStateException when this frame comes under 175 ms after
                        // the previous one; only InterruptedException is caught below, so that
                        // exception ends the thread.
                        recordTime();
                        // Read once so onFrame reports exactly the delay that Thread.sleep uses,
                        // even if updateInterval changes it in between.
                        int interval = controller.flashInterval.get();
                        controller.listener.onFrame(frame, flashColour, interval);
                        Thread.sleep(interval);
                        // Example: with 10 colours and colourFlashCount 4, frames 4 to 9 fire
                        // flash steps and frames 0 to 3 do not.
                        if (frame >= controller.settings.colourFlashCount) {
                            int seed = flowState + 0x47;
                            flowCounter = seed % 128;
                            int step = seed % 2 == 0 ? 1 : 0;
                            flowState = (flowCounter + 11) % 128;
                            while (step < controller.settings.framesPerFlash) {
                                flowCounter = (flowState + 0x31) % 128;
                                controller.listener.onFlashStep();
                                step++;
                                flowCounter = (flowState + 57) % 128;
                            }
                        }
                        frame++;
                        flowCounter = (flowState + 0x43) % 128;
                    }
                    flowState = (flowCounter + 0x70 - 1) % 128;
                } catch (InterruptedException e) {
                    // Interruption ends the flashing loop.
                }
                flowCounter = (flowState + 0x65) % 128;
                return null;
            }
            // Step-total case: (frameCount - colourFlashCount) * framesPerFlash; for example, 10
            // frames, colourFlashCount 4 and framesPerFlash 3 give 18, and a colourFlashCount
            // above the frame count gives a negative number.
            case 5: {
                FlashController controller = (FlashController) objArr[0];
                int entry = flowCounter + 0x25;
                flowState = entry % 128;
                int frameCount = ((Integer) dispatch(new Object[]{controller}, -1832793603, 1832793606, System.identityHashCode(controller))).intValue();
                int steps = (frameCount - controller.settings.colourFlashCount) * controller.settings.framesPerFlash;
                int check = flowState + 0x5d;
                flowCounter = check % 128;
                if (check % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return Integer.valueOf(steps);
            }
            // Interval case: derives the per-frame delay from the lower of the two rates and
            // stores it for the loop to use from its next frame.
            case 6: {
                FlashController controller = (FlashController) objArr[0];
                float rate1 = ((Number) objArr[1]).floatValue();
                float rate2 = ((Number) objArr[2]).floatValue();
                flowCounter = (flowState + 0x5b) % 128;
                // Example: rates 2.0 and 4.0 with frameSpan 500 give 1 / 2.0 * 500 = 250; a zero
                // rate makes the span infinite under floating-point division.
                double span = 1.0 / Math.min(rate1, rate2) * controller.settings.frameSpan;
                double low = controller.settings.lowFlashDelay;
                double upper = controller.settings.upperFlashDelay;
                // The span and the lowFlashDelay and upperFlashDelay settings go to
                // AppUtils.dispatch, whose double result is truncated toward zero to whole
                // milliseconds.
                int interval = (int) ((Double) AppUtils.dispatch(new Object[]{Double.valueOf(span), Double.valueOf(low), Double.valueOf(upper)}, -1680265347, 1680265353, (int) System.currentTimeMillis())).doubleValue();
                controller.flashInterval.set(interval);
                flowState = (flowCounter + 7) % 128;
                return null;
            }
            // Time-record case: compares System.nanoTime with the last stored frame time and
            // rejects frames closer together than 175 ms.
            default: {
                int check = flowState + 49;
                flowCounter = check % 128;
                if (check % 2 == 0) {
                    System.nanoTime();
                    throw null;
                }
                long now = System.nanoTime();
                Long last = lastFlashTime;
                if (last != null) {
                    // Nanoseconds to whole milliseconds, truncated; for example, a gap of
                    // 174,900,000 ns counts as 174 ms and is rejected.
                    long elapsed = (now - last.longValue()) / 1000000L;
                    // Refuse to flash faster than the safe rate.
                    if (elapsed < 175L) {
                        String message = new StringBuilder("Maximum flash rate (175 ms) exceeded, flashing aborted (").append(elapsed).append(" ms)").toString();
                        IPLog.dispatchCall(new Object[]{TAG, "Epilepsy warning! ".concat(String.valueOf(message))}, -1424466601, 1424466601, (int) System.currentTimeMillis());
                        throw new IllegalStateException(message);
                    }
                }
                // Reached only on the first frame or when the gap check passed, so a rejected
                // frame leaves the earlier timestamp in place.
                lastFlashTime = now;
                flowCounter = (flowState + 0x25) % 128;
                return null;
            }
        }
    }

    /**
     * Builds the colour list once from the sequence using pairFlashCount and alternateFlashCount;
     * the settings and listener are kept for the loop.
     */
    public FlashController(FlashSequence pathProvider, FlashSettings flashSettings, FlashListener flashListener) {
        this.settings = flashSettings;
        this.colours = (List) FlashSequence.dispatch(new Object[]{pathProvider, Integer.valueOf(flashSettings.pairFlashCount), Integer.valueOf(flashSettings.alternateFlashCount)}, -604573014, 604573015, flashSettings.pairFlashCount);
        this.listener = flashListener;
    }

    public final int getFrameCount() {
        return ((Integer) dispatch(new Object[]{this}, -1832793603, 1832793606, System.identityHashCode(this))).intValue();
    }

    public final int getStep() {
        return ((Integer) dispatch(new Object[]{this}, -407880001, 407880006, System.identityHashCode(this))).intValue();
    }

    /**
     * Only sets the flag; the loop thread ends on its own after its current frame.
     */
    public final void stop() {
        dispatch(new Object[]{this}, 1416151992, -1416151991, System.identityHashCode(this));
    }

    private static void recordTime() {
        dispatch(new Object[0], 1591095499, -1591095499, (int) System.currentTimeMillis());
    }

    /**
     * Each call builds and starts a new loop thread.
     */
    public final void startFlashing(float rate1, float rate2) {
        dispatch(new Object[]{this, Float.valueOf(rate1), Float.valueOf(rate2)}, -1647263297, 1647263299, System.identityHashCode(this));
    }

    /**
     * Can be called while the loop runs; the new delay applies from the next frame.
     */
    public final void updateInterval(float rate1, float rate2) {
        dispatch(new Object[]{this, Float.valueOf(rate1), Float.valueOf(rate2)}, 1099316400, -1099316394, System.identityHashCode(this));
    }
}
