/*
 * Builds a normalizing shader program from the default vertex and normalizing fragment resources
 * through GlUtils.dispatch and stores the result in value. onTick routes through the companion
 * dispatch, which only updates the shared counters.
 */
package com.jallelor.sdk.core.listeners

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.framebuffer.GlUtils

class NormalizingProgram(context: Context, listener: FrameListener) : DispatchBase(listener) {

    init {
        value = GlUtils.dispatch(arrayOf<Any?>(context, R.raw.vertex_default, R.raw.fragment_normalizing), -1840573647, 1840573650,
            R.raw.vertex_default
        ) as Int
    }

    public override fun onTick() {
        dispatch(arrayOf<Any?>(this), -656252083, 656252083, System.identityHashCode(this))
    }

    companion object {
        // Scrambled counters updated on every call
        private var scrambleSeed = 1
        private var scrambleState = 0

        fun dispatch(args: Array<Any?>, flags: Int, token: Int, identityHash: Int): Any? {
            val self = args[0] as NormalizingProgram
            // scrambleState is never written in this class, so it stays 0 and every call sets
            // scrambleSeed to 83.
            val s = scrambleState + 83
            scrambleSeed = s % 128
            val temp = s % 2
            return null
        }
    }
}
