package com.jallelor.sdk.core.flow2

import kotlinx.coroutines.CoroutineScope

// Runs the host's session runner with the session context, the host and a fresh SessionStarter.
internal class ContextLaunchLambda(private val host: SessionImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val runner = SessionImpl.sessionRunnerOf(host)
        // The runner and params are read from the host on every invoke, not captured at
        // construction.
        runner(SessionImpl.sessionParamsOf(host).context(), host, SessionStarter(host))
    }
}
