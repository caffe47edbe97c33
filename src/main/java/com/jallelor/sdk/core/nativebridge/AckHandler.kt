/*
 * Handles an ack from the server: tells the connection's uploader it was received, then passes the
 * current progress to the listener as quality.
 */
package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.core.model.Holder

internal class AckHandler(
    private val host: ServerConnection,
    private val ackPending: Boolean
) : (Holder.ChildHolder) -> Unit {
    override fun invoke(holder: Holder.ChildHolder) = onAck(holder)

    fun onAck(holder: Holder.ChildHolder) = sendAck(holder)

    private fun sendAck(holder: Holder.ChildHolder) {
        // The tag and message are built but never logged
        val tag = ServerConnection.TAG
        ("Ack received: " + holder.ackedSn)
        host.uploader.onReceived()
        host.listener.onQuality(host.progress())
        // Fixed per instance, so completion follows every ack or none.
        if (ackPending) {
            host.listener.onCompleted()
        }
    }
}
