package com.jallelor.sdk.core.common

import android.content.Context
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.crypto.SessionManager

/**
 * Router of JalleLor: route 5 gives the session factory of a context, route 7 the session that
 * JalleLor.session holds for the life of the process.
 */
internal object CoreProvider {
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, noise: Int): Any? = when (first + second) {
        5 -> SessionManager.createSessionFactory(args[0] as Context)
        7 -> CurrentSession
        else -> null
    }

    /** Forwards every member to the session that SessionManager runs at the time of the call. */
    private object CurrentSession : JalleLor.Session {
        private val session: JalleLor.Session
            get() = SessionManager.getSession()!!

        override val uuid get() = session.uuid
        override val state get() = session.state
        override val uiState get() = session.uiState
        override val baseUrl get() = session.baseUrl
        override val token get() = session.token
        override fun start() = session.start()
        override fun cancel() = session.cancel()
    }
}
