package com.jallelor.example

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaCodecInfo
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jallelor.sdk.api.JalleLor
import com.jallelor.sdk.core.animation2.AnimatedLayout
import com.jallelor.sdk.core.cameray.CameraDevice
import com.jallelor.sdk.core.face.ScriptedFaceDetector
import com.jallelor.sdk.core.gate.AssuranceType
import com.jallelor.sdk.core.textfilter.FooterPanel
import com.jallelor.stubs.AndroidKeyStoreProvider
import com.jallelor.stubs.LivenessServer
import java.io.File
import java.security.KeyStore
import java.security.Security
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.system.exitProcess
import okhttp3.CertificatePinner
import okhttp3.tls.HeldCertificate
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowSensor

/**
 * EXAMPLE APP: the host's part of an app that integrates the SDK, with Robolectric (sdk 35) as the
 * Android device. It gives the device a front camera whose preview frames are made from an image file,
 * an encoder, a face detector that reports the face given on the command line, and the camera
 * permission; starts the stand-in liveness server in-process; then calls JalleLor as an app does and
 * prints each State and UIState until a final one, and the lines the server received.
 * Flags: see [usage].
 */
fun main(args: Array<String>) {
    // Help is printed only when it is the first argument; `return println(...)` prints and leaves
    // main with Unit.
    if (args.firstOrNull() in listOf("-h", "--help")) return println(usage)
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // Robolectric loads the host's classes anew, so the flags reach it as a system property.
    System.setProperty("example.flags", args.joinToString("\n"))
    // JUnitCore runs the single test in ExampleHost; any failure's trace is printed, and the
    // process exits with 0 only when the run succeeded.
    val result = JUnitCore().run(ExampleHost::class.java)
    result.failures.forEach { println("example failed: ${it.trace}") }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

private val usage = """
    --assurance LIVENESS|GENUINE_PRESENCE_ASSURANCE   the server's session config (LIVENESS)
    --verdict passed|failed:<code>|abort:<reason>|silent   the server's answer (passed)
    --image FILE          the picture the front camera shows (a test image)
    --face X,Y,D|none     eye midpoint and eye distance in the image, in its pixels (none)
    --face X,Y,D,X2,Y2,D2 the face moves to the second place once the capture streams (as the guidance asks)
    --orientation PORTRAIT|LANDSCAPE|REVERSE_PORTRAIT|REVERSE_LANDSCAPE   --camera FRONT|EXTERNAL
    --title TEXT   --filter CLASSIC|SHADED|VIBRANT|BLUR|CLEAR   --screenshots true|false   --timeout SECS
    --tls true            the server speaks wss:// with a self-signed certificate the device trusts
    --pin server|SPKI     pins the server's key (server: the stand-in's own key); without it the SDK's defaults
    --permission false    withholds the CAMERA permission      --no-camera true   the device has no camera
    --cancel-after MS     Session.cancel() (integration)       --back-after MS    the back key (user)
    --url URL             the base URL instead of the server's --screenshot FILE  the screen as PNG at the first prompt
    --seconds N           gives up after N seconds (60)
""".trimIndent()

/**
 * Lazy, so the property is read inside Robolectric's class loader on first use. Arguments are
 * paired by position: "--face 1,2,3 --tls true" gives {face=1,2,3, tls=true}. A flag with no value
 * shifts every later pair, and only a trailing lone flag maps to "". Empty arguments are dropped
 * before pairing, which shifts pairs too.
 */
private val flags: Map<String, String> by lazy {
    System.getProperty("example.flags", "").split("\n").filter { it.isNotEmpty() }.chunked(2)
        .associate { it[0].removePrefix("--") to it.getOrElse(1) { "" } }
}

/** The preview callback of the camera that the SDK opened, fed by the example. */
@Implements(Camera::class)
class FeedingCamera : ShadowCamera() {
    /**
     * Robolectric injects the Camera instance this shadow stands for.
     */
    @field:RealObject
    private lateinit var real: Camera

    @Implementation
    override fun startPreview() {
        super.startPreview()
        // Recorded after the real preview starts, so frames are only pushed to a camera whose
        // preview callback can be live.
        opened = real
    }

    companion object {
        /**
         * Volatile because startPreview and the polling loop may run on different threads, and the
         * write must become visible to the loop.
         */
        @Volatile var opened: Camera? = null
    }
}

/**
 * The shadows replace face detection and Camera1. NATIVE graphics mode makes views draw real
 * pixels, which the screenshot and the surround colour depend on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [ScriptedFaceDetector::class, FeedingCamera::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHost {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        // The provider is registered before any session is created, so key generation during the
        // session can find it.
        Security.addProvider(AndroidKeyStoreProvider())
        if (flags["no-camera"] != "true") {
            CameraDevice.addCamera2("1", 0, 2) // LEGACY, so the SDK takes Camera1
            CameraDevice.addCamera1(0, 1, 270)
        }
        // The permission is granted unless --permission false; without it the session can reach
        // the SDK's permission error.
        if (flags["permission"] != "false") shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The device's motion and light sensors: a phone held still and upright in a lit room.
        val sensorManager = shadowOf(app.getSystemService(SensorManager::class.java))
        // A still, upright phone: gravity on the y axis at 9.8, zero linear acceleration and
        // rotation, and 300 lux. mapKeys turns each sensor type into a registered ShadowSensor, so
        // the loop can address listeners by Sensor object.
        val readings = mapOf(Sensor.TYPE_ACCELEROMETER to floatArrayOf(0f, 9.8f, 0f), Sensor.TYPE_LINEAR_ACCELERATION to floatArrayOf(0f, 0f, 0f),
            Sensor.TYPE_GYROSCOPE to floatArrayOf(0f, 0f, 0f), Sensor.TYPE_GRAVITY to floatArrayOf(0f, 9.8f, 0f),
            Sensor.TYPE_ROTATION_VECTOR to floatArrayOf(0.7f, 0f, 0f, 0.7f), Sensor.TYPE_LIGHT to floatArrayOf(300f))
            .mapKeys { (type, _) -> ShadowSensor.newInstance(type).also { sensorManager.addSensor(it) } }
        // The device's encoder: it takes I420 and passes each frame through as its "encoded" frame.
        CameraDevice.addEncoder("example.avc.encoder", 640, 480, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
        // 640 * 480 * 3 / 2 = 460800 bytes, one I420 frame (307200 luma plus two 76800-byte chroma
        // planes), used as both the input and output buffer size.
        ShadowMediaCodec.addEncoder("example.avc.encoder", ShadowMediaCodec.CodecConfig(640 * 480 * 3 / 2, 640 * 480 * 3 / 2) { input, output -> output.put(input) })
        val image = flags["image"]?.let { File(it).readBytes() } ?: CameraDevice.imageBytes()
        // Only the width is taken. It feeds the face detector and the preview's surface size.
        val width = ImageIO.read(image.inputStream()).width
        // "320,240,60" becomes [320.0, 240.0, 60.0]; the destructuring below uses only the first
        // three values. A non-numeric part throws here and fails the run.
        val face = flags["face"]?.takeIf { it != "none" }?.split(",")?.map { it.toFloat() }
        // A null value, from "none" or no flag, means the detector reports no face.
        ScriptedFaceDetector.eyes = face?.let { (x, y, d) -> Triple(x, y, d) }
        // The person follows the guidance: at the second place once the capture streams.
        var closer = face?.drop(3)?.takeIf { it.size == 3 }?.let { (x, y, d) -> Triple(x, y, d) }
        ScriptedFaceDetector.imageWidth = width

        // The self-signed certificate names localhost, so hostname checks pass for a local server;
        // trust() installs it as the default trust store.
        val tls = if (flags["tls"] == "true") trust(HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()) else null
        val received = mutableListOf<String>()
        // The callback may run off the test thread, so the list is appended to and later read
        // under the same lock.
        val server = LivenessServer(AssuranceType.valueOf(flags["assurance"] ?: "LIVENESS"), flags["verdict"] ?: "passed", tls) {
            synchronized(received) { received += it }
        }
        val url = flags["url"] ?: server.start()
        val session = JalleLor.createSession(app, url, "example-token", options(tls))
        println("session ${session.uuid} at $url")
        session.start()

        // The frame is built once from the image. copyOf at each delivery hands the callback a
        // fresh array, so changes one consumer makes don't carry into the next frame.
        val frame = CameraDevice.nv21(640, 480, image)
        val activities = mutableListOf<ActivityController<out Activity>>()
        // --seconds 5 gives a deadline 5000 ms after now; the default is 60 s.
        val deadline = System.currentTimeMillis() + (flags["seconds"]?.toLong() ?: 60) * 1000
        val began = System.currentTimeMillis()
        var shown: Any? = null
        var shownUi: Any? = null
        var canceled = false
        // true from the start when no --screenshot is given, so the screenshot branch never runs.
        var shot = flags["screenshot"] == null
        var preview: FooterPanel? = null
        var screen: List<String>? = null
        var surround: Int? = null
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        var vibrated = false
        while (System.currentTimeMillis() < deadline) {
            if (session.state.value != shown) { shown = session.state.value; println("State: $shown") }
            if (session.uiState.value != shownUi) { shownUi = session.uiState.value; println("UIState: ${shownUi!!.javaClass.simpleName}") }
            // all() is true on an empty list, so a final state with no activity ever started ends
            // the loop at once.
            if (session.state.value.isFinal && activities.all { it.get().isFinishing || it.get().isDestroyed }) break
            // One started intent is taken per pass. setup() drives the activity to resumed and
            // visible before its views are searched.
            shadowOf(app).nextStartedActivity?.let { intent ->
                println("activity started: ${intent.component?.shortClassName}")
                @Suppress("UNCHECKED_CAST")
                activities += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
                // The device's GL thread: the preview's surface is made once the screen shows.
                preview = findPreview(activities.last().get().window.decorView)?.apply {
                    renderer.onSurfaceCreated(null, null)
                    // Inside apply, the local width (the image's) takes precedence over the view's
                    // width, while height is the view's own; coerceAtLeast keeps both at 1 or
                    // more.
                    renderer.onSurfaceChanged(null, width.coerceAtLeast(1), height.coerceAtLeast(1))
                }
            }
            // One GL frame per pass, with no GL object, because the simulated device has no GL
            // thread.
            preview?.renderer?.onDrawFrame(null)
            val texts = activities.lastOrNull()?.get()?.let { texts(it.window.decorView) }
            if (texts != null && texts != screen) { screen = texts; println("screen: $texts") }
            // The colour around the oval, where the genuine-presence screen flashes.
            val colour = activities.lastOrNull()?.get()?.let { surround(it.window.decorView) }
            // Printed as eight hex digits of ARGB, so opaque white is "#FFFFFFFF". Only changes
            // are printed.
            if (colour != null && colour != surround) { surround = colour; println("screen colour: #%08X".format(colour)) }
            FeedingCamera.opened?.let { shadowOf(it).invokePreviewCallback(frame.copyOf()) }
            // Each pass resends every reading with the current elapsed-realtime timestamp, so
            // listeners see a steady stream and not one event.
            readings.forEach { (sensor, values) ->
                sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build())
            }
            val elapsed = System.currentTimeMillis() - began
            // canceled is shared with --back-after, so only the first of the two to come due takes
            // effect.
            if (!canceled && flags["cancel-after"]?.toLong()?.let { elapsed >= it } == true) { canceled = true; session.cancel() }
            if (!canceled && flags["back-after"]?.toLong()?.let { elapsed >= it } == true) {
                canceled = true
                activities.lastOrNull()?.get()?.onBackPressed()
            }
            // The face moves once, at the first pass that sees Processing, and closer is then
            // cleared.
            if (closer != null && session.state.value is JalleLor.State.Processing) { ScriptedFaceDetector.eyes = closer; closer = null }
            // Taken once, at the first pass where the top activity shows any visible text.
            if (!shot && screen?.isNotEmpty() == true) {
                shot = true
                screenshot(activities.last().get(), File(flags["screenshot"]!!))
            }
            // Each pass advances the main looper by 66 ms, about 15 frames per second of simulated
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66))
            if (!vibrated && vibrator.milliseconds > 0) { vibrated = true; println("device vibrated: ${vibrator.milliseconds} ms") }
            // A short real sleep lets the SDK's and the server's background threads progress
            // between passes.
            Thread.sleep(10)
        }
        // Activities still alive are taken through pause, stop and destroy so that their cleanup
        // runs, and idle() then runs what that posted.
        activities.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        if (session.uiState.value != shownUi) println("UIState: ${session.uiState.value.javaClass.simpleName}")
        println("server received:")
        synchronized(received) { received.forEach { println("  $it") } }
        server.shutdown()
    }

    /**
     * Each option is set only when its flag is present. An unknown enum name makes valueOf throw
     * and fails the run.
     */
    private fun options(tls: HeldCertificate?) = JalleLor.Options().apply {
        flags["orientation"]?.let { orientation = JalleLor.Orientation.valueOf(it) }
        flags["camera"]?.let { camera = JalleLor.Camera.valueOf(it) }
        flags["title"]?.let { title = it }
        flags["filter"]?.let {
            // BLUR and CLEAR select the natural filter; any other name must be a line-drawing
            // style.
            filter = if (it in listOf("BLUR", "CLEAR")) JalleLor.Options.Filter.NaturalFilter(JalleLor.NaturalStyle.valueOf(it))
            else JalleLor.Options.Filter.LineDrawingFilter(JalleLor.LineDrawingStyle.valueOf(it))
        }
        flags["screenshots"]?.let { enableScreenshots = it.toBoolean() }
        flags["timeout"]?.let { timeoutSecs = it.toInt() }
        flags["pin"]?.let {
            // "server" relies on --tls true for the held certificate. CertificatePinner.pin yields
            // "sha256/<base64>", and only the base64 hash is passed on.
            val pin = if (it == "server") CertificatePinner.pin(tls!!.certificate).removePrefix("sha256/") else it
            certificates = listOf(JalleLor.Options.Certificate(pin))
        }
    }

    /** Makes the device trust [held] through the default trust store, as a device trusts a CA. */
    private fun trust(held: HeldCertificate): HeldCertificate {
        // The PKCS12 file is temporary and removed when the JVM exits.
        val store = File.createTempFile("trust", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            // Loading with nulls creates an empty store to add the one entry to.
            load(null, null)
            setCertificateEntry("server", held.certificate)
            store.outputStream().use { store(it, "example".toCharArray()) }
        }
        // These JSSE properties replace the default trust store, so default SSL contexts set up
        // after this trust this certificate, not the usual CAs.
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "example")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        return held
    }

    /**
     * Depth-first, in child order; the first match wins.
     */
    private fun findPreview(view: View): FooterPanel? = view as? FooterPanel
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findPreview(group.getChildAt(it)) } }

    /** The texts the screen shows (title, prompt), as a person reads them. */
    private fun texts(view: View): List<String> = when {
        // A view that is not shown hides its whole subtree, as the screen would.
        !view.isShown -> emptyList()
        // Blank texts are dropped, so empty labels don't appear in the printed screen.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The colour the oval's surround is set to (where the genuine-presence screen flashes). */
    private fun surround(view: View): Int? = findOval(view)?.let { oval ->
        (AnimatedLayout::class.java.getDeclaredField("clearPaint2").apply { isAccessible = true }.get(oval) as android.graphics.Paint).color
    }

    /**
     * The same depth-first search, for the oval layout whose paint colour is read.
     */
    private fun findOval(view: View): AnimatedLayout? = view as? AnimatedLayout
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findOval(group.getChildAt(it)) } }

    private fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out yields a
        // 1x1 image.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file (${bitmap.width}x${bitmap.height})")
    }
}
