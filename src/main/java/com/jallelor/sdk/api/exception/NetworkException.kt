package com.jallelor.sdk.api.exception

import android.content.Context

/** The connection to the server failed. */
class NetworkException(context: Context, message: String?) : JalleLorException(message)
