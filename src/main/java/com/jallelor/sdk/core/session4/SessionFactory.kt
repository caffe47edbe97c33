package com.jallelor.sdk.core.session4

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.crypto.FeatureChecker
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.flow2.CollectionController
import com.jallelor.sdk.core.flow2.KeySigner
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.flow2.SessionImpl
import com.jallelor.sdk.core.flow2.SigningScope
import com.jallelor.sdk.core.session2.SessionHost
import com.jallelor.sdk.core.session2.SessionLauncher

internal class SessionFactory(
    private val context: Context,
) : SessionLauncher {

    override fun getContext(): Context = context

    /**
     * Builds the session object only. Connection state, orientation setting and the start call
     * come from SessionManager, so each session shares that state instead of holding its own.
     */
    override fun createSession(
        options: JalleLor.Options,
        baseUrl: String,
        token: String,
        listener: SessionListener
    ): JalleLor.Session = SessionImpl(
        this,
        options,
        baseUrl,
        token,
        listener,
        SessionManager.getSessionStateFlow(),
        SessionManager.getUiStateFlow(),
        SessionManager::startCapture,
    )

    /**
     * Unlike createSession, this takes a NativeBridge and no Options, and gives the host that runs
     * the capture (flow2.CollectionController; session4/SessionController is a design that never
     * met SessionHost).
     */
    override fun createSessionHost(
        baseUrl: String,
        token: String,
        bridge: NativeBridge,
        listener: SessionListener
    ): SessionHost = CollectionController(this, baseUrl, token, bridge, listener)

    // Chooses the signer implementation depending on the crypto feature check.
    @Throws(UnexpectedErrorException::class)
    override fun getDeviceSigner(): EventBus =
        if (!FeatureChecker.isNewCrypto(context = context)) KeySigner(context) else SigningScope(
            context
        )

    companion object {
        /** Router of JalleLor.getKeyPair: route 1 gives the device-key signer of a factory. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, noise: Int): Any? = when (first + second) {
            1 -> (args[0] as SessionFactory?)?.getDeviceSigner()
            else -> null
        }
    }
}
