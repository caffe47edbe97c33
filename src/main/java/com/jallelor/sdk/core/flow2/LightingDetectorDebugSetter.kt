package com.jallelor.sdk.core.flow2

/**
 * Sets the lighting detector debug value.
 *
 * @param owner The parent CameraManager2 instance.
 */
internal class LightingDetectorDebugSetter(private val owner: CameraManager2) {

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
     * Stores the debug string in the owner's debug values and calls refresh("lightingDetectorDebug").
     */
    private suspend fun setDebugFlagBody() {
        val value = debugValue
        // The slot is the enum ordinal, so reordering CameraType entries changes where this value
        // is stored.
        owner.lines[CameraManager2.CameraType.LIGHTING_DETECTOR.ordinal] = value
        owner.refresh("lightingDetectorDebug")
    }
}
