package com.jallelor.sdk.api.exception

import android.content.Context

/** The face detector failed. */
class FaceDetectorException(context: Context, message: String?) : JalleLorException(message)
