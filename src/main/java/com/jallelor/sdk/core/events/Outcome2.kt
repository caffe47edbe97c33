/*
 * Sealed outcome states: four stateless singleton objects, plus a failure that carries a
 * JalleLorException.
 */
package com.jallelor.sdk.core.events

import com.jallelor.sdk.api.exception.JalleLorException

sealed class Outcome2 {

  object Idle : Outcome2()

  object Pending : Outcome2()

  object Ready : Outcome2()

  object Cancelled : Outcome2()

  data class Failure(val exception: JalleLorException) : Outcome2() {
    /**
     * Logs read as Error, not Failure.
     */
    override fun toString(): String = "Error(exception=$exception)"
  }
}
