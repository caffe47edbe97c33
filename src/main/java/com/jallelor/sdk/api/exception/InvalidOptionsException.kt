package com.jallelor.sdk.api.exception

import android.content.Context

/** The session options cannot be used on this device or screen. */
class InvalidOptionsException(context: Context, message: String?) : JalleLorException(message)
