package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/** A session was started while another one is still capturing. */
class CaptureAlreadyActiveException(context: Context) :
    JalleLorException(context.getString(R.string.jallelor__error_capture_already_active))
