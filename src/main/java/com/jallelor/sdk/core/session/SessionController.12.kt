/*
 * Nests, in a coroutine-scope controller implementing Lifecycle2, a sealed Task hierarchy whose
 * two result variants each wrap one exception and compare, hash and print by it alone.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.ErrorDescriptions
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.utils.BaseCoroutineScope

// Task results that carry an JalleLorException, with their equality, hash and text forms.
internal class SessionController : BaseCoroutineScope(), Lifecycle2 {

    /**
     * Being sealed, Task lets a when over it be exhaustive with just these two result classes.
     */
    sealed class Task {

        class FailedResult(val error: JalleLorException) : Task() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // The class check keeps a FailedResult from ever equaling an AbortedResult that
                // holds the same error.
                if (other !is FailedResult) return false
                return error == other.error
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                // Any.toString gives the class name, @ and the hex of hashCode, which here is the
                // error's hash, then the described error follows.
                return "${super.toString()} ${ErrorDescriptions.Formatter.describe(error)}"
            }

        }

        class AbortedResult(val error: JalleLorException) : Task() {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AbortedResult) return false
                return error == other.error
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "${super.toString()} ${ErrorDescriptions.Formatter.describe(error)}"
            }

        }
    }

}
