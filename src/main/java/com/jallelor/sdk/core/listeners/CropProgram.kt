/*
 * Compiles a crop shader program from the crop vertex and fragment raw resources through
 * GlUtils.dispatch and keeps the result in value. Each onTick passes the instance to the companion
 * dispatch, which calls closeChannel and advances two counters shared by all instances.
 */
package com.jallelor.sdk.core.listeners

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.framebuffer.GlUtils

class CropProgram(context: Context, listener: FrameListener) : DispatchBase(listener) {

    init {
        value = GlUtils.dispatch(arrayOf<Any?>(context, R.raw.vertex_crop, R.raw.fragment_crop), -1840573647, 1840573650,
            R.raw.vertex_crop
        ) as Int
    }

    public override fun onTick() {
        dispatch(arrayOf<Any?>(this), 994608141, -994608141, System.identityHashCode(this))
    }

    companion object {
        // Scrambled counters updated on every call; their parity selects the trap branch
        private var scrambleSeed = 1
        private var scrambleState = 0

        fun dispatch(args: Array<Any?>, flags: Int, token: Int, identityHash: Int): Any? {
            return release(args)
        }

        private fun release(args: Array<Any?>): Any? {
            val self = args[0] as CropProgram
            var s = scrambleSeed
            // (s and 71) + (s or 71) equals s + 71, so a seed of 1 gives 72 for scrambleState.
            val combined = (s and 71) + (s or 71)
            scrambleState = combined % 128
            val temp = combined % 2
            self.closeChannel()
            s = scrambleState
            val masked = s and 91
            val merged = (s xor 91) or masked
            val total = (masked and merged) + (merged or masked)
            scrambleSeed = total % 128
            // total equals scrambleState + 91, so it has the seed's parity. From seed 1 the seed
            // stays odd (1, 35, 69), so this branch is taken only when the seed is even.
            if ((if (total % 2 == 0) 0 else 1) != 1) {
                val end = 27 / 0
            }
            return null
        }
    }
}
