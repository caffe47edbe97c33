package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.cameray.Orientation

/**
 * The session's own copy of the integrator's JalleLor.Options: screen options (screen), the
 * camera to open, the orientation the face detector works in, and the server link's timeout and
 * pins.
 */
data class NativeBridge(
    val screen: FontFile,
    val camera: CameraSource,
    val orientation: Orientation,
    val connection: ClientOptions,
) {
    /**
     * What the capture screen shows. filter is set for a natural filter and theme for a line
     * drawing, whose colours are foregroundColor and backgroundColor.
     */
    data class FontFile(
        val orientation: Orientation,
        val title: String,
        val titleTextColor: Int,
        val headerBackgroundColor: Int,
        val closeButtonColorTint: Int,
        val surroundColor: Int,
        val promptTextColor: Int,
        val promptBackgroundColor: Int,
        val promptRoundedCorners: Boolean,
        val filter: Filter?,
        val theme: Theme?,
        val foregroundColor: Int,
        val backgroundColor: Int,
        val enableScreenshots: Boolean,
        val disableExteriorEffects: Boolean,
        val ovalStrokeColor: Int,
        val completedOvalStrokeColor: Int,
        val readyOvalStrokeColor: Int,
        val notReadyOvalStrokeColor: Int,
        val logo: JalleLor.Options.Icon? = null,
        val font: JalleLor.Options.Font? = null,
        val closeButtonIcon: JalleLor.Options.Icon? = null,
    )

    /**
     * timeout is in seconds; certificates holds the SPKI pins of the server's public key.
     */
    data class ClientOptions(val timeout: Int, val certificates: List<String>)

    enum class CameraSource { FRONT, EXTERNAL }

    enum class Filter { BLUR, CLEAR }

    enum class Theme { CLASSIC, SHADED, VIBRANT }
}
