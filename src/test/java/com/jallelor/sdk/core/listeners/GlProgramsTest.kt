/*
 * Checks shader programs and render passes against the GlRecorder shadow of GLES20.
 * GlUtils.loadProgram must link the right raw shader pair and give 0 on a failed compile. Each
 * DispatchBase program must call its FrameListener as expected on first and later ticks.
 * QuadRenderer must alternate passes between two offscreen targets before drawing the last to the
 * screen. Oval, ring and curve shapes must upload the expected uniform values. The listener is a
 * proxy that only logs method names, and every assertion reads what GlRecorder recorded, which
 * @Before clears.
 */
package com.jallelor.sdk.core.listeners

import android.content.Context
import android.opengl.GLES20
import com.jallelor.sdk.R
import com.jallelor.sdk.core.callback.CurveShape
import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.callback.OvalState
import com.jallelor.sdk.core.callback.RingShape
import com.jallelor.sdk.core.framebuffer.GlRecorder
import com.jallelor.sdk.core.framebuffer.GlUtils
import com.jallelor.sdk.core.viewport.Viewport
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GlRecorder::class])
class GlProgramsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()
    /**
     * Every FrameListener call, whatever its arguments, only appends the method name to calls, and
     * the proxy returns null from each.
     */
    private val listener = Proxy.newProxyInstance(FrameListener::class.java.classLoader, arrayOf(FrameListener::class.java)) { _, method, _ ->
        calls += method.name
        null
    } as FrameListener

    /**
     * Full text of a raw resource, compared with the sources GlRecorder captured from
     * glShaderSource.
     */
    private fun raw(id: Int) = context.resources.openRawResource(id).bufferedReader().readText()

    @Before
    fun clear() = GlRecorder.clear()

    @Test
    fun programBuildsFromItsRawPairAndAFailedCompileGivesZero() {
        val program = GlUtils.loadProgram(context, R.raw.vertex_default, R.raw.fragment_crop)
        assertNotEquals(0, program)
        assertEquals(listOf(raw(R.raw.vertex_default), raw(R.raw.fragment_crop)), GlRecorder.programSources(program))

        // Failing either shader type must give program 0 and delete exactly one more shader than
        // before.
        for (type in listOf(GLES20.GL_FRAGMENT_SHADER, GLES20.GL_VERTEX_SHADER)) {
            GlRecorder.failingShaderType = type
            val deleted = GlRecorder.deletedShaders.size
            assertEquals(0, GlUtils.loadProgram(context, R.raw.vertex_default, R.raw.fragment_crop))
            assertEquals(deleted + 1, GlRecorder.deletedShaders.size)
        }
    }

    @Test
    fun eachProgramLoadsItsPairAndCallsItsListenerOnFirstAndLaterTicks() {
        // program, its sources, the listener calls of its first tick, then of the second.
        val cases = listOf<List<Any>>(
            listOf(DefaultShader(context, listener), R.raw.vertex_default, R.raw.fragment_flashing_lite,
                "setInterval setLevel setThreshold", "setLevel setThreshold"),
            listOf(CropShader(context, listener), R.raw.vertex_crop, R.raw.fragment_composed_lite,
                "setContrast setLevel setInterval setRotation setThreshold", "setContrast setLevel"),
            listOf(CropProgram(context, listener), R.raw.vertex_crop, R.raw.fragment_crop, "setContrast", "setContrast"),
            listOf(SobelShader(context, listener), R.raw.vertex_default, R.raw.fragment_sobel_lite, "resetState", ""),
            listOf(VignetteProgram(context, listener), R.raw.vertex_default, R.raw.fragment_vignette, "setTimeout setFormat", ""),
            listOf(RoundCornersProgram(context, listener), R.raw.vertex_default, R.raw.fragment_round_corners_mask,
                "setTimeout setCount", "setCount"),
            listOf(BlurShader(context, listener), R.raw.vertex_default, R.raw.fragment_blur_with_hoval,
                "setTimeout setMode setQuality", "flushBuffer setBrightness setCount"),
            listOf(NormalizingProgram(context, listener), R.raw.vertex_default, R.raw.fragment_normalizing, "", ""),
        )
        // Each case destructures as program, vertex resource, fragment resource, first-tick calls
        // and second-tick calls; value is the program id GL handed out.
        for ((program, vertex, fragment, first, second) in cases) {
            program as DispatchBase
            assertEquals(listOf(raw(vertex as Int), raw(fragment as Int)), GlRecorder.programSources(program.value))
            for (expected in listOf(first, second)) {
                calls.clear()
                program.onTick()
                assertEquals(program.javaClass.simpleName, expected, calls.joinToString(" "))
            }
        }
    }

    /**
     * A pass with a fixed program id and a no-op tick, so the chain test can tell passes apart by
     * the program in each Draw and switch them on or off.
     */
    private class Pass(listener: FrameListener, program: Int, private val enabled: Boolean) : DispatchBase(listener) {
        init {
            value = program
        }

        override fun onTick() {}

        override fun isEnabled() = enabled
    }

    @Test
    fun chainPingPongsBetweenTwoTargetsWithTheScreenPassLast() {
        // Notation: n:X>Y is program 100+n reading X and drawing into Y. F is the camera draw's
        // output, S the screen, and A and B the other textures in order of first use. +F shows
        // pass 2's second input. Count 0 draws nothing after the camera pass.
        val expected = listOf(
            "",
            "1:F>A 1:F>S",
            "1:F>A 2:A>S",
            "1:F>A 2:A+F>B 3:B>S",
            "1:F>A 2:A+F>B 3:B>A 4:A>S",
        )
        for (count in 0..4) {
            // Cleared for each count, since all counts run in one test and GlRecorder is static.
            GlRecorder.clear()
            // Clears what other tests left in the renderers' shared state.
            QuadRenderer(floatArrayOf()).reset()
            val renderer = QuadRenderer(floatArrayOf(1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f))
            renderer.setPendingTarget(ListenerRegistry().apply {
                // Programs run from 101 to 100+count, and only the second pass is enabled.
                for (index in 1..count) addListener(Pass(listener, 100 + index, enabled = index == 2))
            })
            // Texture 7 is the camera frame, which the first draw must read on unit 0.
            renderer.drawFrame(7, 640, 480, Viewport(640, 480, 0, 0))

            val camera = GlRecorder.draws[0]
            assertEquals(7, camera.input0)
            // The null key stands for the screen, since a draw to framebuffer 0 has no attached
            // texture.
            val labels = mutableMapOf(GlRecorder.framebufferTexture[camera.framebuffer] to "F", null to "S")
            // An unlabelled texture becomes A, or B once A is taken, so the labels show the
            // alternation whatever ids GL handed out.
            fun label(texture: Int?) = labels.getOrPut(texture) { if ("A" in labels.values) "B" else "A" }
            val passes = GlRecorder.draws.drop(1).joinToString(" ") { draw ->
                val output = if (draw.framebuffer == 0) null else GlRecorder.framebufferTexture[draw.framebuffer]
                // Only a program 102 draw to an offscreen target shows its second input; drawn to
                // the screen, as with count 2, it shows none.
                val second = if (draw.program == 102 && draw.framebuffer != 0) "+" + label(draw.input1) else ""
                "${draw.program - 100}:${label(draw.input0)}$second>${label(output)}"
            }
            assertEquals(expected[count], passes)
            // One (width, height, 1) per channel: a count of vec3s, not of floats.
            if (count > 0) assertArrayEquals(floatArrayOf(640f, 480f, 1f, 640f, 480f, 1f), GlRecorder.lastUniform("iChannelResolution"), 0f)
        }
    }

    @Test
    fun ovalRingAndCurveGeometry() {
        // The oval is 0.9 of the narrower side wide, 3:4, centred, and follows a new preview size.
        val state = OvalState()
        // For 1080x1920: 972 = 0.9 × 1080, 1296 = 972 × 4/3, and the offsets are (1080 − 972) / 2
        // / 1080 = 0.05 and (1920 − 1296) / 2 / 1920 = 0.1625. For 1920x1080 the height is 972,
        // the width is 729 = 972 × 3/4, and the x offset is (1920 − 729) / 2 / 1920 = 0.31015625.
        for ((size, oval) in listOf(
            intArrayOf(1080, 1920) to floatArrayOf(972f, 1296f, 0.05f, 0.1625f),
            intArrayOf(1920, 1080) to floatArrayOf(729f, 972f, 0.31015625f, 0.05f),
        )) {
            state.setPreviewSize(size[0], size[1])
            state.applyUniforms(1)
            // lastUniform takes the latest upload, so each iteration checks the values just
            // written for the new size.
            assertArrayEquals(oval, GlRecorder.lastUniform("hovalSize") + GlRecorder.lastUniform("hovalOffset"), 1e-4f)
            assertArrayEquals(floatArrayOf(0.9f), GlRecorder.lastUniform("hovalRelativeWidth"), 1e-6f)
        }

        // Both radii for a 600x800 view are checked as one {inner, outer} array.
        RingShape().apply { onSizeChanged(600, 800) }.applyRadii(1)
        assertArrayEquals(floatArrayOf(400f, 500f), GlRecorder.lastUniform("innerRadius") + GlRecorder.lastUniform("outerRadius"), 1e-3f)

        // The top curve runs from the crown to the left side, where the bottom curve picks up and
        // runs to the chin: 99 samples each.
        CurveShape().writeCurves(1)
        assertArrayEquals(floatArrayOf(99f), GlRecorder.lastUniform("totalPoints"), 0f)
        val curves = listOf("ht_x", "ht_y", "hb_x", "hb_y").map { GlRecorder.lastUniform(it) }
        curves.forEach { assertEquals(99, it.size) }
        // First samples in the order ht_x, ht_y, hb_x, hb_y: the top curve starts at (0.5, 1) and
        // the bottom curve at (0, 0.525).
        assertArrayEquals(floatArrayOf(0.5f, 1f, 0f, 0.525f), curves.map { it.first() }.toFloatArray(), 1e-6f)
        // Last samples: the top curve ends near (0, 0.525) and the bottom curve near (0.5, 0),
        // within 0.02.
        assertArrayEquals(floatArrayOf(0f, 0.525f, 0.5f, 0f), curves.map { it.last() }.toFloatArray(), 0.02f)
    }
}
