/*
 * Stores in value the Int that GlUtils.dispatch returns for the default vertex and Sobel fragment
 * resources. Each onTick passes itself to the companion dispatch, which calls resetState on the
 * first tick only and does nothing on later ticks.
 */
package com.jallelor.sdk.core.listeners

import android.content.Context

import com.jallelor.sdk.R

import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.framebuffer.GlUtils

// Sobel edge shader
class SobelShader(context: Context, listener: FrameListener) : DispatchBase(listener) {

    private var initialized = false

    init {
        this.value =
            GlUtils.dispatch(
                arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_sobel_lite),
                -1840573647,
                1840573650,
                R.raw.vertex_default
            ) as Int
    }

    companion object {
        // Entry point used by onTick
        fun dispatch(args: Array<Any?>, key: Int, salt: Int, hash: Int): Any? {
            val cur = args[0] as SobelShader
            // initialized is private and is set only here, so resetState runs at most once per
            // instance.
            if (!cur.initialized) {
                cur.resetState()
                cur.initialized = true
            }
            return null
        }

    }

    override fun onTick() {
        dispatch(arrayOf<Any?>(this), -2023933164, 2023933164, System.identityHashCode(this))
    }
}
