/*
 * Holds the values of one analysis pass as public fields set once by the constructor. The one
 * exception is ldEnabled, which the constructor does not take.
 */
package com.jallelor.sdk.core.analysis;

/**
 * One pass of FaceAnalyzer2: the expression variables (F A a c e h ho i n s so t v z vo p), whether the
 * i, n and t settings were present, the expression results (tb tc tf sd su sl), and the EXIF values,
 * which may be null.
 */
public final class QualityParams {
    public final double baselineY;
    /**
     * This and the other Double fields hold EXIF values that may be null, so unboxing one without
     * a check throws NullPointerException.
     */
    public final Double brightness;
    public final Double colorSpace;
    public final Double componentsConfiguration;
    public final Double contrast;
    public final double defaultLevel;
    public final double density;
    public final double elapsedSeconds;
    public final Double exposureBias;
    public final Double gainControl;
    public final boolean isDone;
    public final boolean isStable;
    public final boolean isTracking;
    /**
     * This is the one field that is neither final nor a constructor argument. It starts false and
     * callers may set it after construction, so a report's params can change after being built.
     */
    public boolean ldEnabled;
    public final double lastValue;
    public final double loss;
    public final Double maxApertureValue;
    public final double maxValue;
    public final Double meteringMode;
    public final double noiseFloor;
    public final double offset;
    public final double previousValue;
    public final double ratio;
    public final Double saturation;
    public final double scale;
    public final double scaledRate;
    public final double sd;
    public final Double sensingMethod;
    public final boolean sl;
    public final double smoothedValue;
    public final Double spatialFrequencyResponse;
    public final double spread;
    public final boolean su;
    public final Double subjectArea;
    public final Double subjectDistanceRange;
    public final boolean tb;
    public final boolean tc;
    public final boolean tf;
    public final double variance;
    public final Double whiteBalance;

    /**
     * Parameters come in a different order from the field declarations. First come the eighteen
     * expression values and presence flags, then the six results, elapsedSeconds, and the fourteen
     * EXIF values. Many adjacent parameters share a type, so a swapped argument still compiles and
     * stores the wrong value silently.
     */
    public QualityParams(double scale, double defaultLevel, double baselineY, double spread, double smoothedValue,
            double loss, double scaledRate, double maxValue, boolean isStable, double ratio, boolean isTracking,
            double variance, double density, double noiseFloor, boolean isDone, double lastValue, double offset,
            double previousValue, boolean tb, boolean tc, boolean tf, double sd, boolean su, boolean sl,
            double elapsedSeconds, Double subjectArea, Double brightness, Double exposureBias, Double meteringMode,
            Double colorSpace, Double sensingMethod, Double componentsConfiguration, Double saturation,
            Double contrast, Double gainControl, Double whiteBalance, Double subjectDistanceRange,
            Double maxApertureValue, Double spatialFrequencyResponse) {
        this.scale = scale;
        this.defaultLevel = defaultLevel;
        this.baselineY = baselineY;
        this.spread = spread;
        this.smoothedValue = smoothedValue;
        this.loss = loss;
        this.scaledRate = scaledRate;
        this.maxValue = maxValue;
        this.isStable = isStable;
        this.ratio = ratio;
        this.isTracking = isTracking;
        this.variance = variance;
        this.density = density;
        this.noiseFloor = noiseFloor;
        this.isDone = isDone;
        this.lastValue = lastValue;
        this.offset = offset;
        this.previousValue = previousValue;
        this.tb = tb;
        this.tc = tc;
        this.tf = tf;
        this.sd = sd;
        this.su = su;
        this.sl = sl;
        this.elapsedSeconds = elapsedSeconds;
        // Each EXIF value is stored as given, null included.
        this.subjectArea = subjectArea;
        this.brightness = brightness;
        this.exposureBias = exposureBias;
        this.meteringMode = meteringMode;
        this.colorSpace = colorSpace;
        this.sensingMethod = sensingMethod;
        this.componentsConfiguration = componentsConfiguration;
        this.saturation = saturation;
        this.contrast = contrast;
        this.gainControl = gainControl;
        this.whiteBalance = whiteBalance;
        this.subjectDistanceRange = subjectDistanceRange;
        this.maxApertureValue = maxApertureValue;
        this.spatialFrequencyResponse = spatialFrequencyResponse;
    }
}
