package com.jallelor.sdk.api.exception

import android.content.Context

/** An error the SDK did not expect. */
class UnexpectedErrorException : JalleLorException {
    constructor(context: Context, message: String?) : super(message)
    constructor(context: Context, cause: Throwable) : super(cause)
}
