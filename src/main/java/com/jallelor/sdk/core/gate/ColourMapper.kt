package com.jallelor.sdk.core.gate

import android.content.Context
import android.os.Build
import com.jallelor.sdk.core.crypto.SessionListener

object ColourMapper {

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
