package com.jallelor.sdk.core.events

/**
 * Router of the capture-mode lookups; route 1 gives the FacePath of an Emission.CaptureMode.
 */
object FaceStateMapper {

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? = when (a + b) {
        1 -> (args[0] as Emission.CaptureMode).facePath
        else -> null
    }
}
