package com.jallelor.sdk.core.listeners

import android.content.Context

import com.jallelor.sdk.R

import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.framebuffer.GlUtils

/**
 * Shader program built from the crop vertex shader and the composed fragment shader.
 */
class CropShader(context: Context, listener: FrameListener) : DispatchBase(listener) {

    override fun onTick() {
        dispatch(arrayOf<Any?>(this), -628863081, 628863082, System.identityHashCode(this))
    }

    override fun isEnabled(): Boolean {
        return dispatch(arrayOf<Any?>(this), 1213537732, -1213537732, System.identityHashCode(this)) as Boolean
    }

    private var initialized = false

    init {
        this.value = GlUtils.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_crop, R.raw.fragment_composed_lite),
            -1840573647,
            1840573650,
            R.raw.vertex_crop
        ) as Int
    }

    companion object {
        /**
         * Shared entry point of [onTick] and [isEnabled]: the two keys add up to 1 for
         * [onTick] and to something else for [isEnabled].
         */
        fun dispatch(args: Array<Any?>, key: Int, salt: Int, hash: Int): Any? {
            // Keys summing to 1 select the tick path. Any other sum, such as 0 from isEnabled,
            // answers the enabled query instead.
            if (key + salt != 1) {
                return enabledResult(args)
            }
            val shader = args[0] as CropShader
            shader.closeChannel()
            shader.syncState()
            // closeChannel and syncState run on every tick. The start, pause, stop sequence runs
            // only on the first tick.
            if (!shader.initialized) {
                shader.startSession()
                shader.pauseSession()
                shader.stopSession()
                shader.initialized = true
            }
            return null
        }

        private fun enabledResult(args: Array<Any?>): Any? {
            // Throws ClassCastException if the argument is not a CropShader; otherwise always
            // returns true.
            args[0] as CropShader
            return true
        }
    }
}
