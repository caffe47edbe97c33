/*
 * Declares an internal controller whose coroutine-scope base receives the same delegate, plus a
 * sealed task type with exactly two cases.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.Feedback.FeedbackResult
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.stringify

internal class SessionController(
    private val delegate: Delegate,
): BaseCoroutineScope(delegate = delegate), Lifecycle2 {

    /**
     * Sealed, so a `when` over Task is exhaustive with just ByteEvent and Terminal.
     */
    sealed class Task {

        data class ByteEvent(
            val owner: FeedbackResult,
        ): Task() {

            // Default object description followed by the owner's description.
            override fun toString(): String = "${super.toString()} ${stringify(owner)}"

        }

        /**
         * Singleton object, so every Terminal reference is the same instance.
         */
        object Terminal : Task()

    }

}
