package com.jallelor.sdk.core.analysis;

/**
 * Primitive bounds always hold a value, while the boxed Double bounds may be null.
 */
public final class QualityParams {
    public final double blurThreshold;
    public final boolean checkBlur;
    public final boolean checkEyesOpen;
    public final boolean checkGlare;
    public final boolean checkLighting;
    public final boolean checkMouthClosed;
    public final boolean checkOcclusion;
    public final boolean checkPose;
    public final boolean checkRoll;
    /**
     * The only mutable field; the constructor never sets it, so it starts false.
     */
    public boolean enabled;
    public final double glareThreshold;
    public final double maxBrightness;
    public final Double maxColorCast;
    public final double maxContrast;
    public final double maxEntropy;
    public final Double maxExposure;
    public final Double maxFaceSize;
    public final Double maxFocus;
    public final double maxLuminance;
    public final Double maxPitch;
    public final Double maxResolution;
    public final double maxSaturation;
    public final double maxSharpness;
    public final double maxUniformity;
    public final Double maxYaw;
    public final double minBrightness;
    public final Double minColorCast;
    public final double minContrast;
    public final double minEntropy;
    public final Double minExposure;
    public final Double minFaceSize;
    public final Double minFocus;
    public final double minLuminance;
    public final Double minPitch;
    public final Double minResolution;
    public final double minSaturation;
    public final double minSharpness;
    public final double minUniformity;
    public final Double minYaw;
    public final double occlusionThreshold;

    /**
     * Parameter order differs from field order, and many adjacent parameters share type double.
     */
    public QualityParams(double minBrightness, double maxBrightness, double minContrast, double maxContrast,
            double minSaturation, double maxSaturation, double minSharpness, double maxSharpness, boolean checkGlare,
            double glareThreshold, boolean checkBlur, double minEntropy, double maxEntropy, double blurThreshold,
            boolean checkOcclusion, double minUniformity, double maxUniformity, double occlusionThreshold,
            boolean checkPose, boolean checkEyesOpen, boolean checkMouthClosed, double minLuminance,
            boolean checkLighting, boolean checkRoll, double maxLuminance, Double minColorCast, Double maxColorCast,
            Double minExposure, Double maxExposure, Double minFocus, Double maxFocus, Double minResolution,
            Double maxResolution, Double minFaceSize, Double maxFaceSize, Double minPitch, Double maxPitch,
            Double minYaw, Double maxYaw) {
        this.minBrightness = minBrightness;
        this.maxBrightness = maxBrightness;
        this.minContrast = minContrast;
        this.maxContrast = maxContrast;
        this.minSaturation = minSaturation;
        this.maxSaturation = maxSaturation;
        this.minSharpness = minSharpness;
        this.maxSharpness = maxSharpness;
        // checkGlare sits between maxSharpness and glareThreshold, so swapped arguments still
        // compile.
        this.checkGlare = checkGlare;
        this.glareThreshold = glareThreshold;
        this.checkBlur = checkBlur;
        this.minEntropy = minEntropy;
        this.maxEntropy = maxEntropy;
        this.blurThreshold = blurThreshold;
        this.checkOcclusion = checkOcclusion;
        this.minUniformity = minUniformity;
        this.maxUniformity = maxUniformity;
        this.occlusionThreshold = occlusionThreshold;
        this.checkPose = checkPose;
        this.checkEyesOpen = checkEyesOpen;
        this.checkMouthClosed = checkMouthClosed;
        this.minLuminance = minLuminance;
        // checkLighting and checkRoll fall between minLuminance and maxLuminance in the parameter
        // list.
        this.checkLighting = checkLighting;
        this.checkRoll = checkRoll;
        this.maxLuminance = maxLuminance;
        this.minColorCast = minColorCast;
        this.maxColorCast = maxColorCast;
        this.minExposure = minExposure;
        this.maxExposure = maxExposure;
        this.minFocus = minFocus;
        this.maxFocus = maxFocus;
        this.minResolution = minResolution;
        this.maxResolution = maxResolution;
        this.minFaceSize = minFaceSize;
        this.maxFaceSize = maxFaceSize;
        this.minPitch = minPitch;
        this.maxPitch = maxPitch;
        this.minYaw = minYaw;
        this.maxYaw = maxYaw;
    }
}
