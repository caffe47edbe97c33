package com.jallelor.sdk.core.flow3

import com.jallelor.sdk.core.flags.CameraSession

/**
 * Hands the screen controller from [OrientationLauncher] to the capture Activity it starts: an
 * Activity is built by the system, so it cannot take the controller as an argument.
 */
internal object CameraSessionHolder {
    /** The controller of the latest screen launched; reading it before any is stored throws. */
    lateinit var controller: CameraSession
        private set

    fun store(controller: CameraSession) {
        this.controller = controller
    }
}
