/*
 * Defines the closed set of message kinds as a sealed class, so a `when` over a Message can cover
 * every case without an else branch. Each kind except Ready carries its payload in read-only
 * properties, and the data classes compare by those values.
 */
package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.analysis.QualityReport
import com.jallelor.sdk.core.cameray.CameraConfig
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.logging.LogEntry
import com.jallelor.sdk.core.returns.EventListener
import com.jallelor.sdk.core.session.Canceler
import org.json.JSONObject

internal sealed class Message {
    /**
     * A single shared instance with no payload, so every Ready is the same object.
     */
    internal object Ready : Message()
    internal data class SendTelemetry(val telemetryData: JSONObject) : Message()
    internal data class SendLuxData(val luxData: QualityReport) : Message()
    internal data class ClientStart(val clientStartPacket: TokenConfig) : Message()
    internal data class SendClaimAbort(val cause: JalleLorException) : Message()
    internal data class SendClaimCanceled(val canceler: Canceler) : Message()
    internal data class VideoFrame(val videoData: VideoData) : Message()
    internal data class CameraSettings(val lensFacing: CameraConfig, val orientation: Int) : Message()
    internal data class ClientMotion(val motionData: EventListener.Event) : Message()
    internal class ClientLog protected constructor() : Message() {
        var log: LogEntry? = null
            private set

        /**
         * Equality ignores everything but log, which is compared with ==, so two instances with
         * equal or both-null logs are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ClientLog) return false
            return log == other.log
        }

        override fun hashCode(): Int = log!!.hashCode()

        override fun toString(): String = "ClientLog(log=$log)"
    }
}
