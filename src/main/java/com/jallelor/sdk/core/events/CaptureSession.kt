/*
 * Represents camera states as a closed set, with two stateless singletons and two cases that carry
 * a value and compare equal by that value.
 */
package com.jallelor.sdk.core.events

sealed class CameraState {

    /**
     * These are singletons, so any two references to the same state are identical.
     */
    object IdleState : CameraState()
    object ReadyState : CameraState()

    /** Holds the [throwable] that caused the error. */
    class ErrorState(private val throwable: Throwable) : CameraState() {
        fun getThrowable() = throwable

        override fun equals(other: Any?): Boolean {
            // Delegates to the throwable's own equals, which for most exceptions means reference
            // identity.
            return other is ErrorState && throwable == other.throwable
        }

        override fun hashCode(): Int {
            return throwable.hashCode()
        }

        override fun toString(): String {
            return "LightingModelError(throwable=$throwable)"
        }
    }

    class ExposureLocked(private val locked: Boolean) : CameraState() {
        val isLocked get() = locked

        override fun equals(other: Any?): Boolean {
            return other is ExposureLocked && locked == other.locked
        }

        override fun hashCode(): Int {
            // Maps true to 1 and false to 0, so equal instances always share a hash.
            return if (locked) 1 else 0
        }

        override fun toString(): String {
            return "SetExposureLocked(locked=$locked)"
        }
    }
}
