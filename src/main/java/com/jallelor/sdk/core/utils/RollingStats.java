/*
 * Tracks the all-time smallest and largest samples plus a ring buffer of the latest ones for a
 * windowed mean, each method holding the instance lock.
 */
package com.jallelor.sdk.core.utils;

public final class RollingStats {
    private int count = 0;
    // smallest sample seen so far; 0 until the first sample
    private double peak = 0;
    private double max = 0;
    private final double[] samples;

    public RollingStats(int length) {
        samples = new double[length];
    }

    public final synchronized void addSample(double sample) {
        // The count check lets the first sample seed both extremes.
        if (sample < peak || count == 0) {
            peak = sample;
        }
        if (sample > max || count == 0) {
            max = sample;
        }
        // The oldest slot is overwritten: with length 3, samples 1,2,3,4 leave [4,2,3].
        samples[count % samples.length] = sample;
        count += 1;
    }

    public final synchronized int getCount() {
        return count;
    }

    public final synchronized double getPeak() {
        return peak;
    }

    public final synchronized double getMax() {
        return max;
    }

    public final synchronized double getMean() {
        final float sum = computeMean();
        return sum;
    }

    // averages over the filled part of the buffer
    public final synchronized float computeMean() {
        float sum = 0;
        final int length = samples.length;
        int i = 0;
        while (i < length) {
            sum = (float) (sum + samples[i]);
            i += 1;
        }
        // Empty slots hold 0, so summing the whole buffer works; [4,2,3] gives 9/3 = 3, and no
        // samples gives 0/0, which is NaN.
        final float mean = sum / Math.min(count, samples.length);
        return mean;
    }
}
