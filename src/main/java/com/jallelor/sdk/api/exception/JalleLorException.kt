package com.jallelor.sdk.api.exception

/**
 * Base of the exceptions the SDK reports: thrown by [com.jallelor.sdk.api.JalleLor.Session.start]
 * or carried by [com.jallelor.sdk.api.JalleLor.State.Error].
 */
open class JalleLorException : Exception {
    constructor(message: String?) : super(message)
    constructor(cause: Throwable) : super(cause)
}
