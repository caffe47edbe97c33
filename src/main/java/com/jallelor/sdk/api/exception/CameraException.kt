package com.jallelor.sdk.api.exception

import android.content.Context

/** The camera could not be opened or stopped delivering frames. */
class CameraException : JalleLorException {
    constructor(context: Context, message: String?) : super(message)
    constructor(context: Context, cause: Throwable) : super(cause)
}
