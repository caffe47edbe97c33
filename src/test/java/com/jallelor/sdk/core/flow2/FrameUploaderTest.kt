package com.jallelor.sdk.core.flow2

import android.graphics.Bitmap
import android.graphics.RectF
import android.media.MediaCodecInfo
import android.util.Size
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.cameray.CameraConfig as Lens
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.cameray.FrameSource
import com.jallelor.sdk.core.contract.ResultSource
import com.jallelor.sdk.core.crypto.FrameType
import com.jallelor.sdk.core.device2.AssuranceSupport
import com.jallelor.sdk.core.events.CameraConfig
import com.jallelor.sdk.core.events.ConfigSource
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.EventBus
import com.jallelor.sdk.core.events.FrameEventSource
import com.jallelor.sdk.core.events.LoopState
import com.jallelor.sdk.core.events.Message
import com.jallelor.sdk.core.events.OverlayState
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.nativebridge.clientStartParams
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.sdk.core.session.SessionController
import com.jallelor.sdk.core.session.SessionController.FlowState
import com.jallelor.stubs.LivenessServer
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaCodec

@RunWith(RobolectricTestRunner::class)
class FrameUploaderTest {
    private val flows = SessionFlows()
    private val states = LinkedBlockingQueue<JalleLor.State>()

    private inline fun <reified T> stub(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /** A 4x4 frame whose bytes are all [n], taken at n seconds. */
    private fun frame(n: Int) = object : FrameSource {
        override fun getTimestamp() = n * 1000L
        override fun getBitmap(mode: Int): Bitmap = getPreviewBitmap()
        override fun getFrameBytes(mode: Int) = ByteArray(24) { n.toByte() }
        override fun getPreviewBitmap(): Bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun faceFramesGoThroughTheEncoderToTheServerAsVideoFramesUntilCleared() = runBlocking {
        val received = LinkedBlockingQueue<String>()
        val server = LivenessServer(AssuranceType.LIVENESS, "passed") { received.add(it) }
        val url = server.start()
        // The device's encoder: the codec list names it and the codec shadow runs it (its output is its input).
        CameraDevice.addEncoder("c2.android.avc.encoder", 4, 4, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        ShadowMediaCodec.addEncoder("c2.android.avc.encoder", ShadowMediaCodec.CodecConfig(64, 64) { input, output -> output.put(input) })

        // The host joins the uploader to the session controller as its StateStore.
        val uploader = FrameUploader(RuntimeEnvironment.getApplication(), flows)
        val controller = SessionController(
            RuntimeEnvironment.getApplication(), flows, stub<FrameEventSource>(),
            object : EventBus by stub<EventBus>() {
                override val assuranceSupport = AssuranceSupport.UNSUPPORTED
            },
            object : LoopState by stub<LoopState>() {
                override suspend fun getSensorSamples(timestamp: Long, isFirst: Boolean) = emptyList<SensorSample2>()
            },
            uploader, clientStartParams, stub<ResultSource<JSONObject>>(), stub<ConfigSource>(),
            object : CameraConfig { override fun publishState(state: JalleLor.State) { states.add(state) } },
        )
        val sent = LinkedBlockingQueue<Message.VideoFrame>()
        val messages = launch(Dispatchers.Default) { flows.messages.collect { if (it is Message.VideoFrame) sent.add(it) } }
        flows.messages.subscriptionCount.first { it > 0 }
        val streamer = SessionManager(RuntimeEnvironment.getApplication(), url, "token", NativeBridge.ClientOptions(5, emptyList()),
            flows.messages, flows.valueEvents, flows.frameCounter, ProgressListener {})
        // The server's session config selects the codec; the engine's camera settings and the first frame size
        // move the session on to streaming.
        controller.start()
        withTimeout(20_000) { flows.videoCodec.first { it != null } }
        flows.messages.emit(Message.CameraSettings(Lens.FRONT, 30))
        flows.currentSize.value = Size(4, 4)
        withTimeout(20_000) { while (controller.stateMachine.state != FlowState.Failed) Thread.sleep(5) }

        // The codec's config data (a final frame from the encoder) is held and put before the next frame.
        FrameCallback(uploader).onFrameEncoded(EncodedFrame(byteArrayOf(9, 9), true, 0L, false, null))
        flows.faceFrames.subscriptionCount.first { it > 0 }
        flows.overlayStates.subscriptionCount.first { it > 0 }
        val face = RectF(0.25f, 0.25f, 0.75f, 0.75f)
        flows.overlayStates.emit(OverlayState.DetectionResult(frame(1), false, 1, face))
        // The classifier's checkpoint frame (kind 1) is the sync frame; the frame that ends the guidance is the last.
        flows.faceFrames.emit(FaceFrame(frame(1), face, false, 1, 1, 1))
        flows.faceFrames.emit(FaceFrame(frame(2), face, false, 2, 2, 0))
        flows.faceFrames.emit(FaceFrame(frame(3), face, true, 3, 3, 0))

        val videos = List(3) { sent.poll(20, TimeUnit.SECONDS)!!.videoData }
        repeat(3) { generateSequence { received.poll(20, TimeUnit.SECONDS) }.first { it.startsWith("<- VIDEO") } }
        assertArrayEquals(byteArrayOf(9, 9) + ByteArray(24) { 1 }, videos[0].imageBytes)
        assertArrayEquals(ByteArray(24) { 3 }, videos[2].imageBytes)
        assertEquals(listOf(1000L, 2000L, 3000L), videos.map { it.timestamp })
        assertEquals(listOf(FrameType.AUTHENTICATION, FrameType.AUTHENTICATION, FrameType.SUPPLEMENTARY), videos.map { it.frameType })
        assertEquals(listOf(false, false, true), videos.map { it.isLast })
        assertEquals(face, videos[0].cropRect)
        // The end of streaming (Outcome.Loading) moves the session on to the server's verdict; the last frame
        // releases the encoder (once the end is out, so possibly after the verdict).
        assertEquals(JalleLor.State.Success(JalleLor.SuccessResult(null)),
            generateSequence { states.poll(20, TimeUnit.SECONDS) }.first { it.isFinal })
        withTimeout(20_000) { while (uploader.activeSession!!.isStarted) delay(5) }

        // Stopping the session clears the uploader: the encoder is gone and no frame is read any more.
        controller.doStop()
        assertNull(uploader.activeSession)
        withTimeout(20_000) { flows.faceFrames.subscriptionCount.first { it == 0 } }
        messages.cancel()
        streamer.stop()
        server.shutdown()
    }
}
