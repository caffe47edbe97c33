/*
 * A closed set of immutable command messages, each carrying one capture-related value.
 */
package com.jallelor.sdk.core.events

import com.jallelor.sdk.core.cameray.CaptureExifData

/**
 * Sealed, so a when over Command can cover every case without an else branch.
 */
sealed class Command {
    data class SetExifData(val exifData: CaptureExifData) : Command()
    data class ExposureLockChanged(val isLocked: Boolean) : Command()
    data class SetFocalLength(val focalLength: Float) : Command()
}
