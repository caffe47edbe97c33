package com.jallelor.sdk.core.cameray;

/**
 * Interface for providing camera information.
 */
public interface CameraInfoProvider {
    /**
     * The boxed return types let implementations report a missing value as null.
     */
    CameraConfig readConfig();

    Integer readIso();

    Float readExposure();
}
