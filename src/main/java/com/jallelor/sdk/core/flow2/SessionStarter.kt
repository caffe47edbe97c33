package com.jallelor.sdk.core.flow2

internal class SessionStarter(
    private val owner: CaptureOptions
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
        val sdk = owner.sdkInfoOf()
        val kv = owner.kvOf()
        val token = owner.tokenOf()
        val host = sdk.prepareSession(kv, token, owner.frameFactoryOf().create(), owner.uiConfigOf())
        // Stored before releaseCamera, so the owner holds the session during that call.
        owner.setActiveSessionOf(host)
        host.releaseCamera()
    }
}
