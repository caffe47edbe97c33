package com.jallelor.sdk.core.flow2

/**
 * Sets the lighting detector debug value.
 *
 * @param owner The parent CameraFailure instance.
 */
private class LightingDetectorDebugSetter(private val owner: CameraFailure) {

    private var debugValue: String? = null

    /**
     * @param debugValue The lighting detector debug text.
     */
    suspend fun setLightingDetectorDebug(debugValue: String) {
        // Stored first because setDebugFlagBody reads the field, not a parameter.
        this.debugValue = debugValue
        setDebugFlagBody()
    }

    /**
     * Stores the debug string in the owner's debug values and calls setDebugFlag("lightingDetectorDebug").
     */
    private suspend fun setDebugFlagBody() {
        val value = debugValue
        // The slot is the enum ordinal, so reordering CameraType entries changes where this value
        // is stored.
        owner.debugValues[CameraType.LIGHTING_DETECTOR.ordinal] = value
        owner.setDebugFlag("lightingDetectorDebug")
    }
}
