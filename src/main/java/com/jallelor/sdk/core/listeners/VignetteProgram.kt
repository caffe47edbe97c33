/*
 * Builds a vignette shader program from the default vertex and vignette fragment resources through
 * GlUtils.dispatch and stores the result in value. On an instance's first onTick, prepare calls
 * clearListeners and then notifyListeners, and sets prepared. The companion counters are shared by
 * all instances, and the parity of scrambleState decides whether the opening throw runs.
 */
package com.jallelor.sdk.core.listeners

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.framebuffer.GlUtils

class VignetteProgram(context: Context, listener: FrameListener) : DispatchBase(listener) {

    private var prepared = false

    init {
        val vertexDefault = R.raw.vertex_default
        value = GlUtils.dispatch(arrayOf<Any?>(context, vertexDefault, R.raw.fragment_vignette), -1840573647, 1840573650,
            vertexDefault
        ) as Int
    }

    public override fun onTick() {
        dispatch(arrayOf<Any?>(this), -278151765, 278151765, System.identityHashCode(this))
    }

    companion object {
        // Scrambled counters updated on every call; their parity selects the trap branches
        private var scrambleSeed = 1
        private var scrambleState = 0

        fun dispatch(args: Array<Any?>, flags: Int, token: Int, identityHash: Int): Any? {
            return prepare(args)
        }

        private fun prepare(args: Array<Any?>): Any? {
            val self = args[0] as VignetteProgram
            var seed = scrambleState
            var combined = (seed or 92) shl 1
            // combined works out to scrambleState + 91. The throw below happens only when that sum
            // is even, which needs an odd scrambleState.
            val diff = (seed xor 92) + 0 + 1
            combined -= diff
            scrambleSeed = combined % 128
            if ((if (combined % 2 == 0) 0 else 1) != 1) {
                throw NullPointerException()
            }
            if (!self.prepared) {
                val and = seed and 107
                // or is seed xor 107 and combined is twice (seed and 107), so finalVal is
                // scrambleState + 107. From state 0 this gives 107, then 168 after adding 61,
                // which is stored as 40.
                val or = (seed or 107) and and.inv()
                combined = -(-(and shl 1))
                var finalVal = (or and combined) + (combined or or)
                scrambleSeed = finalVal % 128
                val parity = finalVal % 2
                self.clearListeners()
                self.notifyListeners()
                self.prepared = true
                finalVal = scrambleSeed + 62 - 1
                scrambleState = finalVal % 128
                val temp = finalVal % 2
            }
            val temp = scrambleState
            val masked = temp and 39
            seed = (temp or 39) and masked.inv()
            combined = -(-(masked shl 1))
            // total equals scrambleState + 39, so from state 0 the seed ends at 79. scrambleState
            // changes only in the prepared block, by adding 168 modulo 128, so it stays even.
            val total = ((seed or combined) shl 1) - (seed xor combined)
            scrambleSeed = total % 128
            val finalSeed = total % 2
            return null
        }
    }
}
