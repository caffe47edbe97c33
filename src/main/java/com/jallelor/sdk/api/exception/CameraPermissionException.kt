package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/** The camera permission was not granted. */
class CameraPermissionException(context: Context) :
    JalleLorException(context.getString(R.string.jallelor__error_camera_permission))
