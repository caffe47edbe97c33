/*
 * Groups several wrapper types for capture data under one sealed interface, so code that receives
 * any of them can branch on the concrete type.
 */
package com.jallelor.sdk.core.capture

import android.graphics.RectF
import com.jallelor.sdk.core.analysis.QualityReport
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.flow2.SensorSample2
import com.jallelor.sdk.core.logging.LogEntry
import com.jallelor.sdk.core.returns.EventListener
import org.json.JSONObject

/**
 * Because the interface is sealed, all its implementations must sit in this module and package, so
 * a when over it can be exhaustive without an else branch.
 */
internal sealed interface CaptureSession {
    /**
     * Holds one frame's raw bytes with its capture settings; the nullable fields may be absent,
     * and as a plain class it compares by reference.
     */
    class Token(
        val token: String,
        val timeout: Int,
        val camera: CameraConfig,
        val fps: Int,
        val captureInfo: CaptureInfo,
        val sn: Int,
        val last: Boolean,
        val sensorSamples: List<SensorSample2>?,
        val frameType: FrameType,
        val faceRect: RectF?,
        val frameRect: RectF?,
        val timestamp: Long?,
        val hash: String?,
        val data: ByteArray,
    ) : CaptureSession

    class Payload(val payload: JSONObject) : CaptureSession
    class SettingsHolder(val settings: QualityReport) : CaptureSession
    class Session(val config: TokenConfig, val json: JSONObject) : CaptureSession
    class Label(val text: String?) : CaptureSession
    class LoggerHolder(val logger: LogEntry) : CaptureSession
    class InnerHolder(val inner: EventListener.Event) : CaptureSession
    class Timing(val value: Long, val index: Int) : CaptureSession
}
