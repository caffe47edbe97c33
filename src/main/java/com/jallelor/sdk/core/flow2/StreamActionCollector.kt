/*
 * Takes Message values from a flow and sends each one to the SessionManager and its
 * cameraController, with one call per message type. Every message, null included, first goes to
 * emitResultValue. Video frames must pass a reflective checkpoint before sendVideo runs. A null
 * message stops the session.
 */
package com.jallelor.sdk.core.flow2

import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.crypto.Flag
import com.jallelor.sdk.core.crypto.ReflectiveInvoker
import com.jallelor.sdk.core.events.Value2
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Method

/**
 * Collects actions from a stream and forwards them to the session manager.
 */
internal class StreamActionCollector(
    private val scope: CoroutineScope,
    private val controller: SessionManager

) : FlowCollector<Message?> {

    override suspend fun emit(value: Message?) {
        processAction(value)
    }

    /**
     * Types are tested in order with is-checks. A non-null message that matches none of them gets
     * only the emitResultValue call.
     */
    private fun processAction(
        action: Message?
    ) {
        controller.emitResultValue(action)
        if (action is Message.Ready)
            controller.cameraController.connect()
        else if (action is Message.ClientStart)
            controller.cameraController.start(action.clientStartPacket)
        else if (action is Message.SendLuxData)
            controller.cameraController.sendQuality(action.luxData)
        else if (action is Message.SendClaimAbort) {
            // The abort cause is stored before the reason text is sent, so lastError is set even
            // if sendText throws.
            controller.lastError = action.cause
            controller.cameraController.sendText(SessionManager.errorReason(action.cause))
        } else if (action is Message.SendClaimCanceled)
            controller.cameraController.sendText(SessionManager.cancelReason(action.canceler))
        else if (action is Message.CameraSettings)
            controller.cameraController.setCamera(action.lensFacing, action.orientation)
        else if (action is Message.VideoFrame) {
            val videoData = action.videoData
            // Resolve the static "for" hook once, cache it, and run it for the AND5 check
            try {
                // The Method is cached in methodCache under a fixed key, so loadClass and
                // getMethod run only while that entry is absent.
                var method: Any? = ReflectiveInvoker.methodCache[-1698518381]
                if (method == null) {
                    method = (ReflectiveInvoker.loadClass(34, 178, '\u0000') as Class<*>)
                        .getMethod("for", Flag::class.java)
                    ReflectiveInvoker.methodCache[-1698518381] = method
                }
                (method as Method).invoke(null, Flag.AND5)
            } catch (e: Throwable) {
                // Method.invoke wraps the hook's exceptions in InvocationTargetException.
                // Rethrowing the cause lets the hook's own exception leave emit, and this frame is
                // not sent.
                throw e.cause ?: e
            }
            // Runs only after the checkpoint returns normally. Only JalleLorException is turned into
            // a failure report; anything else escapes emit. A null signature, or a null encoding
            // result, is passed as an empty string.
            try {
                controller.cameraController.sendVideo(
                    videoData.imageBytes,
                    videoData.timestamp,
                    videoData.sensorSamples,
                    videoData.faceRect,
                    videoData.cropRect,
                    if (videoData.signature == null) "" else AppUtils.toBase64(
                        videoData.signature
                    ) ?: "",
                    videoData.captureInfo,
                    videoData.frameType,
                    videoData.isLast
                )
            } catch (e: JalleLorException) {
                // The failure becomes an ErrorValue event instead of being thrown, so collection
                // goes on with the next message.
                controller.emitStreamerEvent(Value2.ErrorValue(e))
            }
        } else if (action is Message.SendTelemetry)
            controller.cameraController.sendJson(action.telemetryData)
        else if (action is Message.ClientMotion)
            controller.cameraController.sendFeedback(action.motionData)
        else if (action is Message.ClientLog)
            // A ClientLog whose log is null is ignored.
            action.log?.let { controller.logEntry(it) }
        else if (action == null)
            // A null message counts as end of stream. It reaches stop only after emitResultValue
            // has received it.
            controller.stop()
    }
}
