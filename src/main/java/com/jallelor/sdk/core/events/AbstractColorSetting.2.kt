package com.jallelor.sdk.core.events

import android.view.View

public sealed class AbstractColorSetting {

    /**
     * Sealed, so a when over Empty must cover each subtype or add else.
     */
    sealed class Empty : AbstractColorSetting() {

        object HiddenState : Empty()

        object LoadingState : Empty()

        object ErrorState : Empty()

        object ReadyState : Empty()

        object IdleState : Empty()

        object RetryState : Empty()

        class VisibilityState : Empty() {
            val visibility: Int = View.INVISIBLE

            /**
             * Every instance compares equal, since visibility is always View.INVISIBLE.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is VisibilityState) return false
                return visibility == other.visibility
            }

            /**
             * Hashes only visibility, so equal instances always share a hash code.
             */
            override fun hashCode(): Int = visibility.hashCode()

            override fun toString(): String = "GpaHeaderVisible(visibility=$visibility)"
        }
    }
}
