/*
 * Turns a stream of commands into calls on the session held by a FaceCaptureSession: exif data
 * goes to setConfig, focal length to setScale and exposure lock to setEnabled.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.core.events.Command
import kotlinx.coroutines.flow.FlowCollector

internal class CommandCollector(private val source: FaceCaptureSession) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?): Unit {
        // A value that is not a Command throws ClassCastException, and other Command kinds are
        // ignored.
        this.handleCommand(value as Command)
    }

    // Forwards each command to the current session, if there is one.
    private fun handleCommand(event: Command) {
        if (event is Command.SetExifData) {
            val value = event.exifData
            source.session?.setConfig(value)
        } else if (event is Command.SetFocalLength) {
            source.session?.setScale(event.focalLength)
        } else if (event is Command.ExposureLockChanged) {
            val value2 = event.isLocked
            source.session?.setEnabled(value2)
        }
    }
}
