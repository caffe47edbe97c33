/*
 * Turns incoming messages into motion log entries through one interface with two singleton
 * implementations. Each implementation picks out a single message subtype and returns an empty
 * list for every other message, so a caller can pass any message to both.
 */
package com.jallelor.sdk.core.imports

import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.logging.LogEntry

internal interface MotionLogger {

    fun getLogs(message: Message): List<LogEntry>
    fun isActive(): Boolean

    object LinearAccelLogger : MotionLogger {

        /**
         * For a video frame carrying linear acceleration, this returns two entries: the whole
         * value, then its size in brackets.
         */
        override fun getLogs(message: Message): List<LogEntry> {
            if (message is Message.VideoFrame) {
                val linearAcceleration = message.videoData.linearAcceleration
                if (linearAcceleration != null) {
                    return listOf(
                        LogEntry(
                            "DeviceMotion LA " + linearAcceleration, LogEntry.LogType.LOG
                        ),
                        LogEntry(
                            "DeviceMotion LA [" + linearAcceleration.size + "]", LogEntry.LogType.LOG
                        )
                    )
                }
            }
            // Other message types, and frames whose linear acceleration is null, produce no
            // entries.
            return emptyList()
        }

        /**
         * Both loggers report themselves as active unconditionally.
         */
        override fun isActive(): Boolean {
            return true
        }
    }

    object PoseLogger : MotionLogger {

        /**
         * The second entry lists the four event counts, then the number of states. Any null event
         * list appears as the text "null", because the safe call yields null and string
         * concatenation prints it that way.
         */
        override fun getLogs(message: Message): List<LogEntry> {
            if (message is Message.ClientMotion) {
                val motionData = message.motionData
                return listOf(
                    LogEntry(
                        "DeviceMotion GPA " + motionData,
                        LogEntry.LogType.LOG
                    ),
                    LogEntry(
                        "DeviceMotion GPA [" + motionData.accelerometerEvents?.size + ", " + motionData.gyroscopeEvents?.size + ", " + motionData.gravityEvents?.size + ", " + motionData.rotationEvents?.size +
                                "], states: " + motionData.states.size,
                        LogEntry.LogType.LOG
                    )
                )
            }
            return emptyList()
        }

        override fun isActive(): Boolean {
            return true
        }
    }
}
