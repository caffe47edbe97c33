package com.jallelor.sdk.core.session

import com.jallelor.sdk.api.JalleLor

/** Who canceled a session: the public enum under the name the session's messages use. */
typealias Canceler = JalleLor.Canceler
