package com.jallelor.sdk.core.device2

/**
 * Where the device key lives; [retryCount] is the code sent to the server in ClientStart.
 */
enum class AssuranceSupport(val retryCount: Int) {
    UNSUPPORTED(0),
    ANDROID_KEYSTORE(1),
}
