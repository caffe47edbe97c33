/*
 * Bundles a JalleLor session with its state as one immutable value.
 */
package com.jallelor.sdk.core.crypto

import com.jallelor.sdk.api.JalleLor

internal data class SessionState(
    val session: JalleLor.Session,
    val state: JalleLor.State)
