package com.jallelor.sdk.core.animation;

import com.jallelor.sdk.core.utils.RollingStats;
import com.jallelor.sdk.core.utils.Point3D;

/**
 * Tracks the time between laps, leaving out the time spent paused.
 */
public final class TimingTracker {
    private final RollingStats window;
    private long lastStartNanos;
    private volatile long pauseStartNanos;
    private long pausedNanos;

    public TimingTracker() {
        window = new RollingStats(500);
        lastStartNanos = -1;
        pauseStartNanos = -1;
        pausedNanos = 0;
    }

    public final synchronized void recordLap() {
        // A lap recorded while paused is dropped and the lap start stays put, so the paused span
        // is still measured on the next lap.
        if (isPaused()) {
            return;
        }
        long now = System.nanoTime();
        // The first lap only sets the start time, because there is no earlier lap to measure from.
        if (lastStartNanos != -1) {
            // Lap duration in seconds, without the paused time
            double elapsed = ((now - lastStartNanos) - pausedNanos) / 1e9;
            window.addSample(elapsed);
        }
        lastStartNanos = now;
        // Cleared so the next lap starts with no paused time.
        pausedNanos = 0;
    }

    public final synchronized void pause() {
        if (isPaused()) {
            return;
        }
        pauseStartNanos = System.nanoTime();
    }

    public final synchronized void resume() {
        if (!isPaused()) {
            return;
        }
        pausedNanos += System.nanoTime() - pauseStartNanos;
        pauseStartNanos = -1;
    }

    private boolean isPaused() {
        return pauseStartNanos != -1;
    }

    // Inverse of the peak sample, or 0 when the peak is 0
    private double getMinSample() {
        return window.getPeak() == 0 ? 0 : 1 / window.getMax();
    }

    // Inverse of the peak sample, or 0 when the max is 0
    private double getMaxSample() {
        return window.getMax() == 0 ? 0 : 1 / window.getPeak();
    }

    // Inverse of the mean sample, or 0 when it is not a number
    private float getAverageRatio() {
        float f = 1.0F / window.computeMean();
        return Float.isNaN(f) ? 0 : f;
    }

    public final Point3D getRawSnapshot() {
        return new Point3D(window.computeMean(), window.getMax(), window.getPeak(), window.getCount());
    }

    /**
     * Rates per second; a mean lap of 0.02 s gives 50.
     */
    public final Point3D getSnapshot() {
        return new Point3D(getAverageRatio(), getMaxSample(), getMinSample(), window.getCount());
    }
}
