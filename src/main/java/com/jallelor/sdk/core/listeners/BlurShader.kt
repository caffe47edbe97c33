/*
 * Builds a blur program, keeping in value the Int that GlUtils.dispatch returns for the default
 * vertex and blur-with-oval fragment resources, and routes each onTick through the companion
 * dispatch with itself as the only argument. The first tick writes buffer's curves with value and
 * runs the setup calls. Each later tick runs the flush, commit and release calls instead.
 */
package com.jallelor.sdk.core.listeners

import android.content.Context

import com.jallelor.sdk.R

import com.jallelor.sdk.core.callback.CurveShape
import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.framebuffer.GlUtils

/**
 * Blur shader built from the default vertex shader and the blur-with-oval fragment shader.
 */
class BlurShader(context: Context, listener: FrameListener) : DispatchBase(listener) {

    private val buffer = CurveShape()

    override fun onTick() {
        dispatch(arrayOf<Any?>(this), -303543561, 303543561, System.identityHashCode(this))
    }

    private var initialized = false

    init {
        this.value = GlUtils.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_blur_with_hoval),
            -1840573647,
            1840573650,
            R.raw.vertex_default
        ) as Int
    }

    companion object {
        // Entry point used by onTick
        fun dispatch(args: Array<Any?>, key: Int, salt: Int, hash: Int): Any? {
            return runTick(args)
        }

        private fun runTick(input: Array<Any?>): Any? {
            val shader = input[0] as BlurShader
            if (shader.initialized) {
                shader.flushBuffer()
                shader.commitChanges()
                shader.releaseResources()
                return null
            }
            shader.buffer.writeCurves(shader.value)
            shader.clearListeners()
            shader.resumeSession()
            shader.openChannel()
            // The flag is set only after every setup call has returned, so if one of them throws,
            // the next tick runs setup again.
            shader.initialized = true
            return null
        }
    }
}
