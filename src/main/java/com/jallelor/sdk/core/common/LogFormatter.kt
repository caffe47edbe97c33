package com.jallelor.sdk.core.common

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.crypto.FeatureChecker

/** Router of the State log texts: route 8 the progress of Processing, route 2 the exception of Error. */
internal object LogFormatter {
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, noise: Int): Any? = when (first + second) {
        8 -> FeatureChecker.describe(args[0] as Double)
        2 -> FeatureChecker.describe(args[0] as JalleLorException)
        else -> null
    }
}
