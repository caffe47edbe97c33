/*
 * Keeps in value the Int that GlUtils.dispatch returns for the default vertex and flashing
 * fragment resources, and on each onTick runs the companion's runTick. On the first tick it also
 * calls startSession once, guarded by initialized. Every tick, the first included, then calls
 * syncState followed by stopSession.
 */
package com.jallelor.sdk.core.listeners

import android.content.Context

import com.jallelor.sdk.R

import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.framebuffer.GlUtils

// used to flash screen
class DefaultShader(context: Context, listener: FrameListener) : DispatchBase(listener) {

    override fun onTick() {
        dispatch(arrayOf<Any?>(this), 1280415325, -1280415325, System.identityHashCode(this))
    }

    private var initialized = false

    init {
        this.value = GlUtils.dispatch(
            arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_flashing_lite),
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

        private fun runTick(args: Array<Any?>): Any? {
            val shader = args[0] as DefaultShader
            // On the first tick startSession runs before syncState, and the flag set right after
            // it keeps it from running again.
            if (!shader.initialized) {
                shader.startSession()
                shader.initialized = true
            }
            shader.syncState()
            shader.stopSession()
            return null
        }
    }
}
