/*
 * Checks the camera preview renderer and its view under a shadow that records GL calls rather than
 * making them. A renderer is built from preview options, given a surface and drawn for one or more
 * frames. The recorded draws, viewports, texture coordinates and uniforms then show which shader
 * chain ran and what each pass sets on every frame. They also show where the preview lands and how
 * the end animation moves the oval and the corners. The recorder keeps its records across
 * renderers, so each test and each case clears it first.
 */
package com.jallelor.sdk.core.textfilter

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Looper
import android.util.Size
import com.jallelor.sdk.R
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.framebuffer.GlRecorder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GlRecorder::class])
class FooterPanelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Maps each fragment shader's source to its file name without the fragment_ prefix, so a
     * recorded program's fragment source tells which pass it is.
     */
    private val fragments = listOf(
        R.raw.fragment_flashing_lite, R.raw.fragment_composed_lite, R.raw.fragment_sobel_lite, R.raw.fragment_normalizing,
        R.raw.fragment_crop, R.raw.fragment_blur_with_hoval, R.raw.fragment_vignette, R.raw.fragment_round_corners_mask,
    ).associateBy { context.resources.getResourceEntryName(it).removePrefix("fragment_") }.mapValues { raw(it.value) }

    private val handed = mutableListOf<SurfaceTexture>()

    private fun raw(id: Int) = context.resources.openRawResource(id).bufferedReader().readText()

    /**
     * The line colour is red and the next colour blue, which the uniforms show as lineRGB [1, 0,
     * 0], nextRGB [0, 0, 1] and maskColor [0, 0, 1, 1]; exterior = false sets the flag at its
     * position to true.
     */
    private fun options(filter: NativeBridge.Filter?, theme: NativeBridge.Theme?, exterior: Boolean = true) =
        NativeBridge.FontFile(Orientation.PORTRAIT, "", -1, 0, -1, 0, -1, 0, true, filter, theme,
            Color.rgb(255, 0, 0), Color.rgb(0, 0, 255), false, !exterior, 0, 0, 0, 0)

    /**
     * Sets up the way a GL view would: the surface is created, then sized, by default to
     * 1080x1920.
     */
    private fun renderer(options: NativeBridge.FontFile, width: Int = 1080, height: Int = 1920) =
        FooterPanel.Renderer(context) {}.apply {
            this.options = options
            onTexture = { handed += it }
            onSurfaceCreated(null, null)
            onSurfaceChanged(null, width, height)
        }

    @Before
    fun clear() = GlRecorder.clear()

    @Test
    fun eachFilterRunsItsChainSetsItsColoursAndEveryUniformItsShadersDeclare() {
        // Besides iFrame, the samplers and iChannelResolution, what each pass sets again on every frame.
        val mask = "imageTop imageBottom imageLeft imageRight cornerRadius maskColor"
        val everyFrame = mapOf(
            "sobel_lite" to "", "normalizing" to "", "vignette" to "",
            "crop" to "scaleX scaleY offsetX offsetY",
            "composed_lite" to "scaleX scaleY offsetX offsetY nextRGB lineRGB",
            "round_corners_mask" to mask,
            "blur_with_hoval" to "hovalSize hovalOffset hovalRelativeWidth animationDuration p q $mask",
        )
        // options, the fragment shader of each pass, and for a line drawing its blend.
        val cases = listOf(
            Triple(options(null, NativeBridge.Theme.CLASSIC), "sobel_lite composed_lite round_corners_mask", 0f),
            Triple(options(null, NativeBridge.Theme.SHADED), "sobel_lite composed_lite round_corners_mask", 0.75f),
            Triple(options(null, NativeBridge.Theme.VIBRANT), "sobel_lite composed_lite round_corners_mask", 1f),
            Triple(options(NativeBridge.Filter.BLUR, null), "crop normalizing blur_with_hoval", null),
            Triple(options(NativeBridge.Filter.CLEAR, null), "crop normalizing vignette round_corners_mask", null),
            Triple(options(NativeBridge.Filter.CLEAR, null, exterior = false), "crop normalizing round_corners_mask", null),
        )
        for ((options, chain, blend) in cases) {
            GlRecorder.clear()
            val renderer = renderer(options)
            renderer.onDrawFrame(null)
            // Number of uniform sets made in the first frame, so every record after it belongs to
            // the second.
            val firstFrame = GlRecorder.uniforms.size
            renderer.onDrawFrame(null)
            // Both frames draw the same count, so size / 2 is one frame; dropping that frame's
            // first draw leaves its chain. For example, three passes give four draws a frame,
            // eight in all, and draws 1 to 3 are kept.
            val passes = GlRecorder.draws.drop(1).take(GlRecorder.draws.size / 2 - 1).map { it.program }
            // single fails if a program's fragment source matches no shader file or more than one.
            val names = passes.map { program -> fragments.filterValues { it == GlRecorder.programSources(program)[1] }.keys.single() }
            assertEquals(chain, names.joinToString(" "))
            for ((program, name) in passes.zip(names)) {
                // Only the second frame's sets for this pass, so uniforms that are set once at
                // setup are left out.
                val again = GlRecorder.uniforms.drop(firstFrame).filter { it.program == program }.map { it.name }
                    .filterNot { it == "iFrame" || it == "iChannelResolution" || it.startsWith("iChannel") }
                assertEquals(name, everyFrame[name], again.joinToString(" "))
            }

            // Every uniform a pass's shaders declare has been set by the end of the second frame.
            for (program in passes) {
                // Collects the names of all uniforms declared in the pass's shader sources.
                val declared = Regex("uniform \\w+ (\\w+)").findAll(GlRecorder.programSources(program).joinToString())
                    .map { it.groupValues[1] }.toSet()
                assertTrue("$chain: $declared", GlRecorder.uniformNames(program).containsAll(declared))
            }
            if (blend != null) {
                assertArrayEquals(floatArrayOf(1f, 0f, 0f), GlRecorder.lastUniform("lineRGB"), 0f)
                assertArrayEquals(floatArrayOf(0f, 0f, 1f), GlRecorder.lastUniform("nextRGB"), 0f)
                assertArrayEquals(floatArrayOf(0f, 0f, 1f, 1f), GlRecorder.lastUniform("maskColor"), 0f)
                // The blend is 0, 0.75 and 1 for the CLASSIC, SHADED and VIBRANT themes.
                assertArrayEquals(floatArrayOf(blend), GlRecorder.lastUniform("blendAlpha"), 0f)
            }
        }
        // Each surface's camera texture went to the session.
        assertEquals(cases.size, handed.size)
    }

    @Test
    fun previewSizeAndTextureTransformForFrontAndBackCamerasInPortraitAndLandscape() {
        // sensor orientation, front, screen: camera texture coordinates (bottom right, bottom left,
        // top right, top left) and where the 640x480 preview lands on a 1080x1920 or 1920x1080 screen,
        // which the mask's image bounds (left, right, bottom, top) follow.
        val portrait = intArrayOf(0, 240, 1080, 1440)
        // Portrait: 480x640 scaled by 2.25 to fill the 1080 width gives 1080x1440, centred with
        // (1920 - 1440) / 2 = 240 below; landscape is the same turned sideways, 1440x1080 starting
        // 240 in.
        val landscape = intArrayOf(240, 0, 1440, 1080)
        val cases = listOf(
            Triple(FooterPanel.Camera(90, false), Orientation.PORTRAIT, floatArrayOf(1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f) to portrait),
            Triple(FooterPanel.Camera(270, true), Orientation.PORTRAIT, floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f) to portrait),
            Triple(FooterPanel.Camera(90, false), Orientation.LANDSCAPE, floatArrayOf(1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f) to landscape),
            Triple(FooterPanel.Camera(270, true), Orientation.LANDSCAPE, floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f) to landscape),
        )
        for ((camera, orientation, expected) in cases) {
            val renderer = if (orientation.isLandscape) renderer(options(NativeBridge.Filter.CLEAR, null), 1920, 1080)
                else renderer(options(NativeBridge.Filter.CLEAR, null))
            // A frame drawn before the camera is known does not hold back the later ones.
            renderer.onDrawFrame(null)
            renderer.camera = camera
            renderer.state.setOrientation(orientation)
            // Camera, orientation and size are set only after the first frame.
            renderer.state.setSize(480, 640)
            // Cleared so that index 0 of each record is this frame's first draw.
            GlRecorder.clear()
            renderer.onDrawFrame(null)
            assertArrayEquals("$camera $orientation", expected.first, GlRecorder.texCoords[0], 0f)
            assertArrayEquals("$camera $orientation", expected.second, GlRecorder.viewports[0])
            val bounds = listOf("imageLeft", "imageRight", "imageBottom", "imageTop").map { GlRecorder.lastUniform(it)[0] }
            // The bounds are the viewport as a fraction of the screen: 240 / 1920 = 0.125 and 1680
            // / 1920 = 0.875 in portrait, and the same along the width in landscape.
            assertEquals(if (orientation.isLandscape) listOf(0.125f, 0.875f, 0f, 1f) else listOf(0f, 1f, 0.125f, 0.875f), bounds)
        }
    }

    @Test
    fun fpsSnapshotPreviewSizeAndEndAnimation() {
        val panel = FooterPanel(context)
        panel.layout(0, 0, 1080, 1920)
        assertEquals(Size(1080, 1920), FooterPanel.previewSizeOf(panel))
        repeat(3) {
            panel.renderer.onDrawFrame(null)
            Thread.sleep(20)
        }
        val fps = FooterPanel.presenterFor(panel)
        assertEquals(2, fps.kind)
        // With frames at least 20 ms apart, the measured rate should come out above zero and no
        // more than 50.
        assertTrue(fps.toString(), fps.x > 0 && fps.x <= 50)

        // The blur's oval opens from 0.9 to 1.4 of the width in half a second, and the mask's
        // corners round to 0.1 in 400 ms.
        val renderer = renderer(options(NativeBridge.Filter.BLUR, null))
        // Before the end animation the oval is at its starting width.
        repeat(2) { renderer.onDrawFrame(null) }
        assertArrayEquals(floatArrayOf(0.9f), GlRecorder.lastUniform("hovalRelativeWidth"), 1e-6f)
        renderer.setLAEndAnimationFlag(true)
        renderer.onDrawFrame(null)
        Thread.sleep(550)
        // Both the wall clock and the main looper move past the half second, so the animations
        // have finished whichever clock they run on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        renderer.onDrawFrame(null)
        assertArrayEquals(floatArrayOf(1.4f), GlRecorder.lastUniform("hovalRelativeWidth"), 1e-6f)
        // One frame after that shows both animations at their end values.
        assertArrayEquals(floatArrayOf(0.1f), GlRecorder.lastUniform("cornerRadius"), 1e-6f)
    }
}
