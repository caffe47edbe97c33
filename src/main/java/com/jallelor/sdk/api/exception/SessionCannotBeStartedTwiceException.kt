package com.jallelor.sdk.api.exception

import android.content.Context
import com.jallelor.sdk.R

/** Thrown by a second call to Session.start(). */
class SessionCannotBeStartedTwiceException(context: Context) :
    JalleLorException(context.getString(R.string.jallelor__error_session_started_twice))
