/*
 * Holds sixteen tuning values for a liveness check; each is set once through the constructor and
 * read back through getters. Callers can read a value directly, or through dispatch, which picks a
 * getter from the sum of two integers and returns its result boxed. The weights array is handed
 * out in two ways: as a fresh copy, or wrapped in a DoubleVector. No value is checked, so any
 * range rules must be kept by whoever builds the instance.
 */
package com.jallelor.sdk.core.crypto;

import com.jallelor.sdk.core.utils.DoubleVector;

import java.util.Arrays;

/**
 * Immutable set of values that tune the liveness check.
 */
public final class LivenessParameters {

    /**
     * A three-entry weight set in which the last entry counts 1.3 against 1.0 for the first two.
     */
    public static final double[] defaultWeights = {1.0, 1.0, 1.3};
    private final double finalDistanceFromTarget;
    private final double finalSizeErrorFromTarget;
    private final double finalSizeRatio;
    private final int frameCount;
    private final int frameSelectionWindow;
    private final int maximumMotionUpdatesPerCheckpoint;
    private final int durationOfPause;
    private final double locoUpdateInterval;
    private final double faceOffset;
    private final double largeFaceThreshold;
    private final double vectorProgressScale;
    /**
     * Holds the same array reference the constructor received, so the two weight getters below
     * differ in whether a new array is made.
     */
    private final double[] weightsVector;
    private final double minLargerTarget;
    private final double maxSmallerTarget;
    private final double cropRectScale;
    private final boolean enableLongerLAPause;

    /**
     * Parameters arrive in a different order from the field declarations, so callers must match
     * values by position in this signature, not by the field list.
     */
    public LivenessParameters(final double locoUpdateInterval, final int frameCount, final double finalDistanceFromTarget, final double finalSizeRatio, final double[] weightsVector,
                              final double vectorProgressScale, final double finalSizeErrorFromTarget, final double largeFaceThreshold, final int frameSelectionWindow,
                              final int maximumMotionUpdatesPerCheckpoint, final double faceOffset, final double minLargerTarget, final double maxSmallerTarget,
                              final double cropRectScale, final boolean enableLongerLAPause, final int durationOfPause) {
        // Every argument is stored as given, with no range check and no copy, including the
        // weights array.
        this.enableLongerLAPause = enableLongerLAPause;
        this.durationOfPause = durationOfPause;
        this.locoUpdateInterval = locoUpdateInterval;
        this.frameCount = frameCount;
        this.finalDistanceFromTarget = finalDistanceFromTarget;
        this.finalSizeRatio = finalSizeRatio;
        this.weightsVector = weightsVector;
        this.vectorProgressScale = vectorProgressScale;
        this.finalSizeErrorFromTarget = finalSizeErrorFromTarget;
        this.largeFaceThreshold = largeFaceThreshold;
        this.frameSelectionWindow = frameSelectionWindow;
        this.maximumMotionUpdatesPerCheckpoint = maximumMotionUpdatesPerCheckpoint;
        this.faceOffset = faceOffset;
        this.minLargerTarget = minLargerTarget;
        this.maxSmallerTarget = maxSmallerTarget;
        this.cropRectScale = cropRectScale;
    }

    /**
     * Routes by first + second: 12 total steps (frameCount), 15 step limit (maxMotionUpdates), 6
     * goal scale (cropRectScale), 10 weights, 9 vectorProgressScale, 5 finalDistanceFromTarget, 17
     * finalSizeErrorFromTarget, 16 finalSizeRatio, 3 isLongerLAPauseEnabled, 13 durationOfPause.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        // Only args[0] is used, and it must be a LivenessParameters or the cast throws
        // ClassCastException; the hash argument plays no part in routing.
        LivenessParameters parameters = (LivenessParameters) args[0];
        // Only the sum matters, so different pairs reach the same getter: first 7 with second 5,
        // or 2 with 10, both give 12 and return frameCount boxed as an Integer.
        switch (first + second) {
            case 12:
                return parameters.getFrameCount();
            case 15:
                return parameters.getMaxMotionUpdates();
            case 6:
                return parameters.getCropRectScale();
            case 10:
                return parameters.getWeightsWrapper();
            case 9:
                return parameters.getVectorProgressScale();
            case 5:
                return parameters.getFinalDistanceFromTarget();
            case 17:
                return parameters.getFinalSizeErrorFromTarget();
            case 16:
                return parameters.getFinalSizeRatio();
            case 3:
                return parameters.isLongerLAPauseEnabled();
            case 13:
                return parameters.getDurationOfPause();
            // Sums with no case, for example 4 or 20, fail here before parameters is dereferenced,
            // so a null args[0] still yields this exception rather than a NullPointerException.
            default:
                throw new IllegalArgumentException("No route " + (first + second));
        }
    }

    public final double getFinalDistanceFromTarget() {
        return this.finalDistanceFromTarget;
    }

    public final double getFinalSizeRatio() {
        return this.finalSizeRatio;
    }

    public final double getVectorProgressScale() {
        return this.vectorProgressScale;
    }

    public final double getFinalSizeErrorFromTarget() {
        return this.finalSizeErrorFromTarget;
    }

    @Override
    public final String toString() {
        // Lists all sixteen fields in constructor order, not declaration order; the weights go
        // through Arrays.toString, which prints "null" for a null array.
        StringBuilder sb = new StringBuilder("LivenessParameters{locoUpdateInterval=");
        sb.append(this.locoUpdateInterval);
        sb.append(", frameCount=");
        sb.append(this.frameCount);
        sb.append(", finalDistanceFromTarget=");
        sb.append(this.finalDistanceFromTarget);
        sb.append(", finalSizeRatio=");
        sb.append(this.finalSizeRatio);
        sb.append(", weightsVector=");
        sb.append(Arrays.toString(this.weightsVector));
        sb.append(", vectorProgressScale=");
        sb.append(this.vectorProgressScale);
        sb.append(", finalSizeErrorFromTarget=");
        sb.append(this.finalSizeErrorFromTarget);
        sb.append(", largeFaceThreshold=");
        sb.append(this.largeFaceThreshold);
        sb.append(", frameSelectionWindow=");
        sb.append(this.frameSelectionWindow);
        sb.append(", maximumMotionUpdatesPerCheckpoint=");
        sb.append(this.maximumMotionUpdatesPerCheckpoint);
        sb.append(", faceOffset=");
        sb.append(this.faceOffset);
        sb.append(", minLargerTarget=");
        sb.append(this.minLargerTarget);
        sb.append(", maxSmallerTarget=");
        sb.append(this.maxSmallerTarget);
        sb.append(", cropRectScale=");
        sb.append(this.cropRectScale);
        sb.append(", enableLongerLAPause=");
        sb.append(this.enableLongerLAPause);
        sb.append(", durationOfPause=");
        sb.append(this.durationOfPause);
        sb.append('}');
        return sb.toString();
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    public final boolean isLongerLAPauseEnabled() {
        return this.enableLongerLAPause;
    }

    /**
     * Narrows the stored double to float, so digits beyond float precision are dropped and
     * magnitudes above the float range become infinity.
     */
    public final float getLocoUpdateIntervalAsFloat() {
        return (float) this.locoUpdateInterval;
    }

    public final int getFrameSelectionWindow() {
        return this.frameSelectionWindow;
    }

    /**
     * Reads maximumMotionUpdatesPerCheckpoint; dispatch reaches this value when the sum is 15.
     */
    public final int getMaxMotionUpdates() {
        return this.maximumMotionUpdatesPerCheckpoint;
    }

    public final double getLargeFaceThreshold() {
        return this.largeFaceThreshold;
    }

    public final double getFaceOffset() {
        return this.faceOffset;
    }

    /**
     * Passes the stored array itself to DoubleVector; nothing in this method makes a copy first.
     */
    public final DoubleVector getWeightsWrapper() {
        return new DoubleVector(this.weightsVector);
    }

    /**
     * Returns a copy of the weights, so callers cannot change this instance.
     */
    public final double[] getWeightsVector() {
        // Throws NullPointerException if the constructor received a null weights array; an empty
        // array yields a new empty array.
        double[] weights = this.weightsVector;
        double[] copy = new double[weights.length];
        System.arraycopy(weights, 0, copy, 0, weights.length);
        return copy;
    }

    public final double getMinLargerTarget() {
        return this.minLargerTarget;
    }

    public final double getMaxSmallerTarget() {
        return this.maxSmallerTarget;
    }

    public final double getCropRectScale() {
        return this.cropRectScale;
    }

    public final int getDurationOfPause() {
        return this.durationOfPause;
    }

}
