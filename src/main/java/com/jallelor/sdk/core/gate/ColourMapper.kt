package com.jallelor.sdk.core.gate

import android.content.Context
import android.os.Build
import com.jallelor.sdk.R
import com.jallelor.sdk.core.crypto.SessionListener

/**
 * Maps the flash colour codes of the session config to colour resources.
 */
object ColourMapper {

    /**
     * Route 0 (first + second) gives the colour resource id of the code in args[0]; codes other
     * than 0, 1, b, c, g, m, r and y show black.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, hash: Int): Any? = when (first + second) {
        0 -> when (args[0] as Char) {
            '1' -> R.color.jallelor__flash_white
            'b' -> R.color.jallelor__flash_blue
            'c' -> R.color.jallelor__flash_cyan
            'g' -> R.color.jallelor__flash_green
            'm' -> R.color.jallelor__flash_magenta
            'r' -> R.color.jallelor__flash_red
            'y' -> R.color.jallelor__flash_yellow
            else -> R.color.jallelor__flash_black
        }
        else -> throw IllegalArgumentException("No route ${first + second}")
    }

    /**
     * The client info sent with ClientStart: platform, OS version, device model and host app.
     */
    @JvmStatic
    fun getGateColours(context: Context, source: String, sessionListener: SessionListener): Map<String, Any?> = mapOf(
        "platform" to "android",
        "os_version" to Build.VERSION.RELEASE,
        "device" to Build.MODEL,
        "app" to context.packageName,
    )
}
