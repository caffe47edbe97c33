package com.jallelor.sdk.core.events

import android.graphics.RectF
import android.hardware.Sensor
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.flow2.SensorSample2

/** One encoded video frame as it goes to the server, with its samples, rects and signature. */
class VideoData(
    val imageBytes: ByteArray,
    val timestamp: Long,
    val sensorSamples: List<SensorSample2>,
    val faceRect: RectF?,
    val cropRect: RectF?,
    val signature: ByteArray?,
    val captureInfo: CaptureInfo,
    val frameType: FrameType,
    val isLast: Boolean,
) {
    /** The linear-acceleration readings (sensor type 10) of the frame's sample windows; null when it has none. */
    val linearAcceleration: List<List<Float>>?
        get() = sensorSamples.mapNotNull { it.readings[Sensor.TYPE_LINEAR_ACCELERATION]?.values?.toList() }.ifEmpty { null }
}
