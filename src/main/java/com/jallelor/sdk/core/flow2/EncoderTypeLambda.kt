/*
 * Records an encoder name, writes it into the owner's encoder line, then has the owner refresh
 * under the "encoderType" key.
 */
package com.jallelor.sdk.core.flow2

internal class EncoderTypeLambda(private val owner: CameraManager2) {
    private var encoderName: String? = null

    suspend fun loadEncoderType(encoderName: String) {
        this.encoderName = encoderName
        applyEncoderType()
    }

    private suspend fun applyEncoderType() {
        // The slot index is the ENCODER entry's ordinal, so each call overwrites the same line.
        owner.lines[CameraManager2.CameraType.ENCODER.ordinal] = "Encoder: $encoderName"

        // Publishes the lines with the new encoder name
        owner.refresh("encoderType")
    }
}
