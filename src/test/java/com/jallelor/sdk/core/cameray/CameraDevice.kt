package com.jallelor.sdk.core.cameray

import android.content.Context
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfiguration
import android.hardware.camera2.params.StreamConfigurationDuration
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Size
import com.jallelor.sdk.core.capture.ScanRecord
import com.jallelor.sdk.core.crypto.ScoreCalculator
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import javax.imageio.ImageIO

/** The test device: its cameras as Camera2 and Camera1 list them, and the frames it shows. */
object CameraDevice {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** A Camera2 camera; LENS_FACING 0 front, 1 back, 2 external; level 0 limited, 2 legacy. */
    fun addCamera2(id: String, facing: Int, level: Int) {
        val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = shadowOf(chars)
        shadow.set(CameraCharacteristics.LENS_FACING, facing)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4000, 3000))
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, floatArrayOf(4.3f))
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 15), Range(15, 30), Range(30, 60)))
        val sizes = arrayOf(StreamConfiguration(0x22, 1280, 720, false), StreamConfiguration(0x22, 640, 480, false))
        val none = arrayOf<StreamConfiguration>()
        val noDurations = arrayOf<StreamConfigurationDuration>()
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMap(
            sizes, noDurations, noDurations, none, noDurations, noDurations, none, noDurations, noDurations,
            none, noDurations, noDurations, none, noDurations, noDurations, null, null, false))
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera(id, chars)
    }

    /** An H.264 encoder [name] in the device's codec list, for [width]x[height] frames in [colorFormat]. */
    fun addEncoder(name: String, width: Int, height: Int, colorFormat: Int) {
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)).setIsEncoder(true)
            .setColorFormats(intArrayOf(colorFormat)).build()
        // Also clears MediaCodecList's cached list, which a codec lookup before this one (a late coroutine of an
        // earlier test) may have filled while no codec was registered; addCodec alone does not clear it.
        ShadowMediaCodecList.reset()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(capabilities).build())
    }

    /** A Camera1 camera: facing 0 back, 1 front. */
    fun addCamera1(id: Int, facing: Int, orientation: Int) {
        ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing; it.orientation = orientation })
        Camera.open(id).apply { parameters.set("focal-length", "4.3") }.release()
    }

    fun open(vararg lensFacings: CameraConfig, record: ScanRecord = ScanRecord(null, null, null), listener: Listener = Listener()) =
        CameraOpener(record, listener, ScoreCalculator(record), *lensFacings).getCameraConfig(context)

    /** Starts the camera on a texture and runs its camera thread until it is idle. */
    fun start(camera: CameraSession) {
        camera.start(SurfaceTexture(0))
        idle(camera)
    }

    fun idle(camera: CameraSession) {
        val field = camera.javaClass.getDeclaredField("cameraHandler").apply { isAccessible = true }
        (field.get(camera) as Handler?)?.looper?.let { shadowOf(it).idle() }
    }

    fun imageBytes(): ByteArray = javaClass.getResourceAsStream("preview.jpg")!!.readBytes()

    /** The test image (or another [jpeg]) scaled to width x height (nearest pixel), as NV21. */
    fun nv21(width: Int, height: Int, jpeg: ByteArray = imageBytes()): ByteArray {
        val image = ImageIO.read(jpeg.inputStream())
        val out = ByteArray(width * height * 3 / 2)
        for (y in 0 until height) for (x in 0 until width) {
            val rgb = image.getRGB(x * image.width / width, y * image.height / height)
            val r = rgb shr 16 and 255; val g = rgb shr 8 and 255; val b = rgb and 255
            out[y * width + x] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).toByte()
            if (y % 2 == 0 && x % 2 == 0) {
                val c = width * height + y / 2 * width + x
                out[c] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).toByte()
                out[c + 1] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).toByte()
            }
        }
        return out
    }

    /** Records what the camera tells its listener, by callback name. */
    class Listener : CameraSession.CameraListener {
        val calls = mutableListOf<Pair<String, Any?>>()
        fun all(name: String) = synchronized(calls) { calls.filter { it.first == name }.map { it.second } }
        private fun add(name: String, value: Any?) = synchronized(calls) { calls.add(name to value) }
        override fun onEvent(frame: FrameSource?) { add("frame", frame) }
        override fun onFailure(exception: CameraException2) { add("failure", exception) }
        override fun onTakingPicture() { add("picture", null) }
        override fun onExposureLockChanged(locked: Boolean) { add("lock", locked) }
        override fun reportError(event: CameraSession.EventSink, exception: Exception) { add("error", event) }
        override fun onPreviewSize(infoProvider: CameraInfoProvider, size: Size) { add("size", size) }
        override fun onExifRead(exifData: CaptureExifData) { add("exif", exifData) }
    }
}
