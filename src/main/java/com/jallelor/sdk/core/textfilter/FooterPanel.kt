package com.jallelor.sdk.core.textfilter

import android.content.Context
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Size
import com.jallelor.sdk.core.animation.CameraState
import com.jallelor.sdk.core.animation.ImageUtils
import com.jallelor.sdk.core.animation.TimingTracker
import com.jallelor.sdk.core.callback.BlendShape
import com.jallelor.sdk.core.callback.ColorPalette
import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.callback.MaskAnimator
import com.jallelor.sdk.core.callback.OvalState
import com.jallelor.sdk.core.callback.PathProvider
import com.jallelor.sdk.core.callback.ResolutionUniforms
import com.jallelor.sdk.core.callback.RingShape
import com.jallelor.sdk.core.callback.ThresholdFilter
import com.jallelor.sdk.core.callback.ViewTransform
import com.jallelor.sdk.core.cameray.Orientation
import com.jallelor.sdk.core.filter.FilterSettings
import com.jallelor.sdk.core.flow2.NativeBridge
import com.jallelor.sdk.core.framebuffer.GlUtils
import com.jallelor.sdk.core.listeners.ListenerRegistry
import com.jallelor.sdk.core.listeners.QuadRenderer
import com.jallelor.sdk.core.utils.Point3D
import com.jallelor.sdk.core.viewport.Viewport
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The capture screen's camera preview: draws the camera texture through the filter's effect chain.
 */
class FooterPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs) {

    internal val renderer = Renderer(context) { requestRender() }

    init {
        setEGLContextClientVersion(2)
        setRenderer(renderer)
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    /**
     * Chooses the filter from the screen options and hands each camera texture the renderer makes
     * to onTexture. Call it before the surface is created.
     */
    fun setOptions(options: NativeBridge.FontFile, onTexture: (SurfaceTexture) -> Unit) {
        renderer.options = options
        renderer.onTexture = onTexture
    }

    /**
     * The camera's sensor orientation and lens and the screen's orientation, which decide how the
     * camera image is turned upright.
     */
    fun setCamera(sensorOrientation: Int, front: Boolean, orientation: Orientation) {
        renderer.camera = Camera(sensorOrientation, front)
        renderer.state.setOrientation(orientation)
        requestRender()
    }

    /** The size of the camera's preview frames, as the camera delivers them. */
    fun setPreviewSize(size: Size) {
        renderer.state.setSize(size.height, size.width)
        requestRender()
    }

    /** Set once the liveness end animation is over: the oval opens out and the corners round. */
    fun setLAEndAnimationFlag(ended: Boolean) = renderer.setLAEndAnimationFlag(ended)

    internal data class Camera(val sensorOrientation: Int, val front: Boolean) {
        /**
         * Clockwise degrees that turn the camera image upright on a screen in this orientation; a
         * front camera's image is mirrored after that.
         */
        fun rotation(orientation: Orientation) = if (front) {
            (sensorOrientation + orientation.degrees) % 360
        } else {
            (sensorOrientation - orientation.degrees + 360) % 360
        }

        /** Camera texture coordinates for the quad's corners: bottom right, bottom left, top right, top left. */
        fun textureCoords(orientation: Orientation): FloatArray {
            val coords = floatArrayOf(1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f)
            for (corner in 0 until 4) {
                var x = coords[2 * corner]
                var y = coords[2 * corner + 1]
                if (front) x = 1 - x
                // A quarter turn back (counter-clockwise) per 90 degrees of rotation.
                repeat(rotation(orientation) / 90) {
                    val turned = 1 - y
                    y = x
                    x = turned
                }
                coords[2 * corner] = x
                // The camera texture's rows run from the top down.
                coords[2 * corner + 1] = 1 - y
            }
            return coords
        }
    }

    /**
     * Runs on the GL thread. The programs of the chain call back the [FrameListener] members by
     * program id to upload their uniforms.
     */
    internal class Renderer(private val context: Context, private val requestRender: () -> Unit) :
        GLSurfaceView.Renderer, FrameListener {

        @Volatile var options: NativeBridge.FontFile? = null
        @Volatile var onTexture: ((SurfaceTexture) -> Unit)? = null
        @Volatile var camera = Camera(0, false)
        /** The screen orientation and the camera's preview size. */
        val state = CameraState().apply { setOrientation(Orientation.PORTRAIT) }
        val fps = TimingTracker()

        private val resolution = ResolutionUniforms()
        private val oval = OvalState()
        private val mask = MaskAnimator()
        private val palette = ColorPalette()
        private val ring = RingShape()
        private val threshold = ThresholdFilter()
        private val blend = BlendShape()
        private val transform = ViewTransform()
        private val path = PathProvider()

        private var texture = 0
        private var surfaceTexture: SurfaceTexture? = null
        private var chain: ListenerRegistry? = null
        private var quad: QuadRenderer? = null
        private var image: Viewport? = null
        /** What the quad and the image bounds were built for. */
        private var layout: List<Any>? = null
        private var surface = Size(0, 0)

        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            texture = GlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
            surfaceTexture = SurfaceTexture(texture).apply {
                setOnFrameAvailableListener { requestRender() }
                onTexture?.invoke(this)
            }
            val options = options ?: return
            chain = EffectChain.build(context, this, EffectChain.effectsFor(options))
            options.theme?.let { theme ->
                blend.setBlendAlpha(EffectChain.blendAlpha(FilterSettings.Style.valueOf(theme.name)))
                palette.setColors(ImageUtils.colorToFloats(options.backgroundColor), ImageUtils.colorToFloats(options.foregroundColor))
                mask.setMaskColor(options.backgroundColor)
            }
            layout = null
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            surface = Size(width, height)
            resolution.setResolution(width, height)
            oval.setPreviewSize(width, height)
            ring.onSizeChanged(width, height)
            threshold.applyWindow(width, height)
        }

        override fun onDrawFrame(gl: GL10?) {
            fps.recordLap()
            surfaceTexture?.updateTexImage()
            val chain = chain ?: return
            val layout = listOf(camera, state.orientation, state.width, state.height, surface)
            if (layout != this.layout) {
                // The camera image fits the surface, centred; the masks cover the rest.
                val image = if (state.width == 0) Viewport(surface.width, surface.height, 0, 0)
                    else ImageUtils.createCropRegion(Size(state.width, state.height), surface.width, surface.height, state.orientation)
                mask.setImageRect(surface.width, surface.height, image.width, image.height)
                mask.setImageScale(1f, 0f)
                // The quad's program, buffers, camera coordinates and camera viewport are shared by
                // all instances and kept from an earlier context, camera or size until reset.
                val coords = camera.textureCoords(state.orientation)
                QuadRenderer(coords).reset()
                quad = QuadRenderer(coords).apply { setPendingTarget(chain) }
                this.image = image
                this.layout = layout
            }
            quad!!.drawFrame(texture, surface.width, surface.height, image!!)
        }

        fun setLAEndAnimationFlag(ended: Boolean) {
            oval.setActive(ended)
            if (ended) mask.updateMask()
        }

        // What each program uploads when it calls back with its id.
        override fun setLevel(level: Int) = palette.refresh(level)

        override fun setMode(mode: Int) = oval.applyUniforms(mode)

        override fun flushBuffer(value: Int) {
            oval.update()
            oval.applyUniforms(value)
        }

        override fun setBrightness(value: Int) = path.updatePoints(value)

        override fun setThreshold(threshold: Int) = this.threshold.setThreshold(threshold)

        override fun resetState(value: Int) = threshold.setThreshold(value)

        override fun setFormat(format: Int) = ring.applyRadii(format)

        override fun setCount(count: Int) = mask.applyMask(count)

        override fun setContrast(contrast: Int) = transform.applyScaleOffsets(contrast)

        override fun setTimeout(timeout: Int) = resolution.setIndex(timeout)

        override fun setInterval(interval: Int) = blend.updateBlendAlpha(interval)

        override fun onPreviewSizeChanged(rect: Rect, size: Size) = transform.applyBounds(rect, size)

        override fun setOffset(x: Float, y: Float) = path.apply(x, y)

        override fun setTimestamp(timestamp: Long) = path.setDuration(timestamp)

        // The programs' shaders take nothing more from these.
        override fun setQuality(quality: Int) {}

        override fun setRotation(rotation: Int) {}

        override fun applyMatrix(vertexMatrix: FloatArray, textureMatrix: FloatArray) {}

        override fun notifyComplete() {}

        override fun notifyError() {}

        override fun notifyReady() {}

        override fun setConfig(config: NativeBridge.Filter) {}

        override fun setExposure(value: Float) {}

        override fun setFlashEnabled(enabled: Boolean) {}

        override fun setFocusMode(mode: Int) {}

        override fun setLimit(limit: Int) {}

        override fun setPriority(priority: Int) {}

        override fun setScale(scale: Float) {}

        override fun setZoom(value: Float) {}

        override fun updateRegion(x: Int, y: Int, viewport: Viewport, normalized: Boolean) {}
    }

    companion object {
        /** The preview's frames per second: mean, peak and low, and the number of frames measured. */
        @JvmStatic
        fun presenterFor(panel: FooterPanel): Point3D = panel.renderer.fps.getSnapshot()

        /** The size of the preview on screen. */
        @JvmStatic
        fun previewSizeOf(panel: FooterPanel): Size = Size(panel.width, panel.height)
    }
}
