/*
 * Extension functions that override or restore an Android Window's own screen brightness, and
 * clear its keep-screen-on flag.
 */
@file:JvmName("ScreenBrightness")

package com.jallelor.sdk.core.utils

import android.view.Window
import android.view.WindowManager

/**
 * Values from 0 to 1 override the system level for this window only.
 */
fun Window.setScreenBrightness(brightness: Float) = setBrightness(brightness)

fun Window.clearKeepScreenOn() {
    clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun Window.resetScreenBrightness() = resetBrightness()

// Hands brightness control back to the system setting
private fun Window.resetBrightness() = attributes.let { layoutParams ->
    layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
    this.attributes = layoutParams
}

private fun Window.setBrightness(brightness: Float) = attributes.let { layoutParams ->
    layoutParams.screenBrightness = brightness
    // Reassigning attributes is what makes the window apply the edited params.
    this.attributes = layoutParams
}
