/*
 * Checks that the parts of a session reach each other only through the shared flows of an
 * AppSettings, here a ConstLambda. Inside coroutineScope, one subscriber is started on each flow
 * before anything is emitted. Each value is then emitted, reset is called, and each subscriber is
 * checked for the value it received. Afterwards the uiUpdates flow is shown to keep recent updates
 * in its replay cache, so a screen that subscribes late still gets them.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.RectF
import android.graphics.SurfaceTexture
import com.jallelor.sdk.core.events.AppSettings
import com.jallelor.sdk.core.events.CameraState
import com.jallelor.sdk.core.events.CaptureResult2
import com.jallelor.sdk.core.events.EventSource
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.UiUpdate
import com.jallelor.sdk.core.events.Value2
import com.jallelor.sdk.core.session4.ConstLambda
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionFlowsTest {

    /**
     * UNDISPATCHED runs first() at once, up to its suspension point, so the subscriber exists
     * before the emit. Without it, a value emitted on a hot flow with no subscriber could be
     * missed.
     */
    private fun <T> kotlinx.coroutines.CoroutineScope.next(flow: Flow<T>): Deferred<T> =
        async(start = CoroutineStart.UNDISPATCHED) { flow.first() }

    @Test
    fun partsMeetThroughTheHostsFlows() = runBlocking {
        val flows: AppSettings = ConstLambda()
        coroutineScope {
            // State machine -> streamer, camera -> state machine, engine -> camera, screen -> engine.
            val message = next(flows.messages)
            val cameraResult = next(flows.captureResults)
            val cameraState = next(flows.cameraStates)
            val countdown = next(flows.countdownEvents)
            val streamerEvent = next(flows.valueEvents)
            val texture = next<SurfaceTexture?>(flows.surfaceTextures)

            val telemetry = Message.SendTelemetry(JSONObject())
            flows.messages.emit(telemetry)
            val metering = CaptureResult2.MeteringAreaDefined(RectF(0f, 0f, 1f, 1f))
            flows.captureResults.emit(metering)
            flows.cameraStates.emit(CameraState.ExposureLocked(true))
            flows.countdownEvents.emit(EventSource.CountdownEvent.READY)
            flows.valueEvents.emit(Value2.Sentinel)
            flows.reset()

            // assertSame checks that the same instance arrives, so the flows pass on the values
            // themselves and do not copy them.
            assertSame(telemetry, message.await())
            assertSame(metering, cameraResult.await())
            assertEquals(true, (cameraState.await() as CameraState.ExposureLocked).isLocked)
            assertEquals(EventSource.CountdownEvent.READY, countdown.await())
            assertSame(Value2.Sentinel, streamerEvent.await())
            // The texture subscriber receives null, which is why it is typed SurfaceTexture?.
            assertNull(texture.await())
        }

        // The screen subscribes late and still gets the state machine's last UI updates.
        flows.uiUpdates.emit(UiUpdate.Visible)
        flows.uiUpdates.emit(UiUpdate.Hidden)
        // Both updates are emitted with no collector at all, and the replay cache still holds them
        // in emission order.
        assertEquals(listOf(UiUpdate.Visible, UiUpdate.Hidden), flows.uiUpdates.replayCache)
    }
}
