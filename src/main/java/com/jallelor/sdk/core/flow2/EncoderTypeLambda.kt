package com.jallelor.sdk.core.flow2

internal class EncoderTypeLambda(private val owner: CameraManager2) {
    private var encoderName: String? = null

    suspend fun loadEncoderType(encoderName: String) {
        // Set first because applyEncoderType reads this field.
        this.encoderName = encoderName
        applyEncoderType()
    }

    private suspend fun applyEncoderType() {
        // Indexed by enum ordinal, so reordering CameraType entries moves this label's slot.
        owner.typeNames[CameraType.ENCODER.ordinal] = "Encoder: $encoderName"

        // The setting is read for its side effect; its value is not used here
        owner.readSetting("encoderType")
    }
}
