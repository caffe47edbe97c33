package com.jallelor.sdk.core.flow2

internal class SessionStarter(
    private val owner: SessionImpl
) : () -> Unit {
    /**
     * Lets the starter be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() {
        execute()
    }

    /**
     * Prepares a session from the owner's values, stores it on the owner and hands control to it.
     */
    fun execute() {
        val launcher = owner.sessionLauncher
        val baseUrl = owner.baseUrl
        val token = owner.token
        val host = launcher.createSessionHost(baseUrl, token, owner.nativeBridge(), owner.uiConfig)
        // Stored before start, so the owner holds the session during that call.
        owner.sessionHost = host
        host.start()
    }
}
