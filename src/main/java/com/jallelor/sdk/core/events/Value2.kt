/*
 * Models a closed set of values: five payload-free singleton markers and four wrappers holding a
 * double, a FeedbackResult, a SessionRequest or a JalleLorException. Each wrapper's equality and
 * hash code come from its payload, so two wrappers of equal payloads can stand in for each other
 * as map keys or set members. toString prints the class's simple name, followed for wrappers by a
 * space and the payload rendered through FeatureChecker.describe or stringify.
 */
package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.crypto.FeatureChecker
import com.jallelor.sdk.core.crypto.FeedbackResult
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.utils.stringify

internal sealed class Value2 {

    // Each value is described by the simple name of its concrete class.
    override fun toString(): String = javaClass.simpleName

    /**
     * The marker objects keep the default identity equality, which works because each has a single
     * instance.
     */
    object Sentinel : Value2()

    object Absent : Value2()

    object Unset : Value2()

    object Blank : Value2()

    object Empty : Value2()

    class DoubleValue(val value: Double) : Value2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DoubleValue) return false
            // Boxed comparison: NaN equals NaN, 0.0 differs from -0.0
            if (!value.equals(other.value)) return false
            return true
        }

        /**
         * Double's hashCode matches the boxed equals above: NaN values hash alike, and 0.0 and
         * -0.0 hash differently.
         */
        override fun hashCode(): Int = value.hashCode()

        override fun toString(): String = super.toString() + ' ' + FeatureChecker.describe(value)
    }

    class ObjectValue(val inner: FeedbackResult) : Value2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ObjectValue) return false
            // Equality is whatever FeedbackResult's own equals defines.
            if (inner != other.inner) return false
            return true
        }

        override fun hashCode(): Int = inner.hashCode()

        override fun toString(): String = super.toString() + ' ' + stringify(inner)
    }

    class CharValue(val inner: SessionRequest) : Value2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CharValue) return false
            if (inner != other.inner) return false
            return true
        }

        override fun hashCode(): Int = inner.hashCode()

        override fun toString(): String = super.toString() + ' ' + stringify(inner)
    }

    class ErrorValue(val exception: JalleLorException) : Value2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorValue) return false
            // Equality is whatever JalleLorException's equals defines.
            if (exception != other.exception) return false
            return true
        }

        override fun hashCode(): Int = exception.hashCode()

        override fun toString(): String = super.toString() + ' ' + FeatureChecker.describe(exception)
    }
}
