package com.jallelor.sdk.core.crypto

import android.content.Context
import com.jallelor.sdk.api.exception.JalleLorException
import java.security.Security

internal object FeatureChecker {
    /**
     * True when the device offers no Android keystore provider, so the device key cannot be made
     * and the session signs with the empty signer.
     */
    @JvmStatic
    fun isNewCrypto(context: Context): Boolean = Security.getProvider("AndroidKeyStore") == null

    /** The log text of a progress value. */
    @JvmStatic
    fun describe(progress: Double): String = DoubleFormatter.formatRounded(progress)

    /** The log text of an exception. */
    @JvmStatic
    fun describe(exception: JalleLorException): String = exception.toString()
}
