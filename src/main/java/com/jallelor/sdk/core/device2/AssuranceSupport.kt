package com.jallelor.sdk.core.device2

/**
 * Where the device key lives; [keyLevel] is the code sent to the server in ClientStart.
 */
enum class AssuranceSupport(val keyLevel: Int) {
    UNSUPPORTED(0),
    ANDROID_KEYSTORE(1),
}
