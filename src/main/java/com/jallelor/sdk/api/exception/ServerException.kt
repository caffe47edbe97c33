package com.jallelor.sdk.api.exception

import android.content.Context

/** The server aborted the session. */
class ServerException(context: Context, message: String?) : JalleLorException(message)
