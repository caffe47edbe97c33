/*
 * Checks that CameraManager2 composes its debug text from the SessionFlows values and from the
 * detector names the engine reports. The expected text has one line per item in a fixed order,
 * joined with newlines. The test sets every input, then waits until debugText equals the full text
 * and skips the partial values before it.
 */
package com.jallelor.sdk.core.flow2

import android.graphics.RectF
import android.media.MediaCodecInfo
import android.util.Size
import com.jallelor.sdk.core.cameray.CameraApi
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.cameray.CameraInfoProvider
import com.jallelor.sdk.core.codec.CaptureConfig
import com.jallelor.sdk.core.codec.CaptureInfo
import com.jallelor.sdk.core.codec.CodecSelector
import com.jallelor.sdk.core.face.model.FaceFeature
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CameraManager2Test {
    @Test
    fun theDebugLinesFollowTheSessionAndTheEngine() = runBlocking {
        // Registers one AVC encoder so the codec selector has a name for the Encoder line.
        CameraDevice.addEncoder("c2.android.avc.encoder", 480, 640, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        val flows = SessionFlows()
        val app = RuntimeEnvironment.getApplication()
        val display = app.resources.displayMetrics
        val expected = listOf(
            "Camera: CAMERA1", "Face detector: N/A", "Lighting: dark",
            "Preview: 640 x 480 Display: ${display.widthPixels} x ${display.heightPixels}",
            "Encoder: c2.android.avc.encoder", "Face feature: RectF(0.25, 0.25, 0.75, 0.75)",
        ).joinToString("\n")

        val debug = CameraManager2(app, flows)
        flows.cameraApi.value = CameraApi.CAMERA1
        // A proxy CameraInfoProvider that answers null to every call.
        flows.cameraInfo.value = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CameraInfoProvider::class.java)) { _, _, _ -> null } as CameraInfoProvider
        flows.previewSize.value = Size(640, 480)
        flows.videoCodec.value = CodecSelector(CaptureConfig(CaptureInfo.H264))
        // The engine names its detectors.
        FaceDetectorNameLambda(debug)(null)
        LightingDetectorDebugSetter(debug).setLightingDetectorDebug("Lighting: dark")
        // Waits for CameraManager2 to subscribe to faceFeatures, so the emitted feature reaches
        // it.
        flows.faceFeatures.subscriptionCount.first { it > 0 }
        flows.faceFeatures.emit(FaceFeature(0.9, RectF(0.25f, 0.25f, 0.75f, 0.75f)))
        // first() skips the partial texts produced while the inputs arrive and fails if the full
        // text has not appeared within 20 s.
        withTimeout(20_000) { flows.debugText.first { it == expected } }
        debug.stop()
    }
}
