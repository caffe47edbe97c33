/*
 * Pairs a name with a privately held ClientOptions handle.
 */
package com.jallelor.sdk.core.dispatch

import com.jallelor.sdk.core.flow2.NativeBridge.ClientOptions

internal class NamedHandle(
    val name: String,
    private val handle: ClientOptions
)
