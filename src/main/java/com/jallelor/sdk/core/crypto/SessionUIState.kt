/*
 * Pairs a session with a UI state so that equality, hashing and text output all depend only on
 * those two values.
 */
package com.jallelor.sdk.core.crypto

import com.jallelor.sdk.api.JalleLor

class SessionUIState(val session: JalleLor.Session, val uiState: JalleLor.UIState) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionUIState) return false
        return session == other.session && uiState == other.uiState
    }

    override fun hashCode(): Int {
        var result = session.hashCode()
        // Hashing the same two fields that equals compares keeps equal pairs giving equal hashes.
        result = 31 * result + uiState.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionUIState(session=$session, state=$uiState)"
    }
}
