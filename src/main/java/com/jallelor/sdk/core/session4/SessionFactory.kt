package com.jallelor.sdk.core.session4

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.api.exception.UnexpectedErrorException
import com.jallelor.sdk.core.crypto.FeatureChecker
import com.jallelor.sdk.core.crypto.SessionListener
import com.jallelor.sdk.core.crypto.SessionManager
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.flow2.KeySigner
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.flow2.SessionImpl
import com.jallelor.sdk.core.flow2.SigningScope
import com.jallelor.sdk.core.session2.SessionHost
import com.jallelor.sdk.core.session2.SessionLauncher

internal class SessionFactory(
    override val context: Context,
) : SessionHost {

    /**
     * Builds the session object only. Connection state, orientation setting and the start call
     * come from SessionManager, so each session shares that state instead of holding its own.
     */
    override fun createSession(
        options: JalleLor.Options,
        clientToken: String,
        streamingUrl: String,
        listener: SessionListener
    ): JalleLor.Session = SessionImpl(
        sessionFactory = this,
        options = options,
        clientToken = clientToken,
        streamingUrl = streamingUrl,
        listener = listener,
        connectionObserver = SessionManager.isConnected,
        screenOrientationSetter = SessionManager.isScreenOrientationSet,
        internalStartSession = SessionManager::startSession,
    )

    /**
     * Unlike createSession, this takes a NativeBridge and no Options, and returns a
     * SessionController as the launcher. Both paths pass this factory so the result can call back
     * into it.
     */
    override fun prepareSession(
        clientToken: String,
        streamingUrl: String,
        bridge: NativeBridge,
        listener: SessionListener
    ): SessionLauncher = SessionController(
        sessionFactory = this, clientToken = clientToken,
        streamingUrl = streamingUrl,
        bridge = bridge,
        listener = listener
    )

    // Chooses the signer implementation depending on the crypto feature check.
    @Throws(UnexpectedErrorException::class)
    override fun getSessionSettings(): EventBus =
        if (!FeatureChecker.isNewCrypto(context = context)) KeySigner(context) else SigningScope(
            context
        )
}
