/*
 * Builds a round-corners mask shader program from the default vertex and round-corners fragment
 * resources through GlUtils.dispatch. On an instance's first onTick, refresh calls clearListeners
 * and sets prepared. Every pass then calls releaseResources. Counters shared by all instances
 * decide prepared and the final branch by their parity.
 */
package com.jallelor.sdk.core.listeners

import android.content.Context
import com.jallelor.sdk.R
import com.jallelor.sdk.core.callback.FrameListener
import com.jallelor.sdk.core.framebuffer.GlUtils

class RoundCornersProgram(context: Context, listener: FrameListener) : DispatchBase(listener) {

    /**
     * This flag is per instance. Once it is true, refresh skips the clearListeners step.
     */
    private var prepared = false

    init {
        val vertexDefault = R.raw.vertex_default
        value = GlUtils.dispatch(arrayOf<Any?>(context, vertexDefault, R.raw.fragment_round_corners_mask), -1840573647, 1840573650,
            vertexDefault
        ) as Int
    }

    public override fun onTick() {
        dispatch(arrayOf<Any?>(this), 1421712630, -1421712630, System.identityHashCode(this))
    }

    companion object {
        // Scrambled counters updated on every call; their parity selects the branches
        private var scrambleSeed = 1
        private var scrambleState = 0

        fun dispatch(args: Array<Any?>, flags: Int, token: Int, identityHash: Int): Any? {
            return refresh(args)
        }

        private fun refresh(args: Array<Any?>): Any? {
            val self = args[0] as RoundCornersProgram
            var s = scrambleSeed
            // (s and 17) + (s or 17) equals s + 17. The later sums in the same way add 27, 93 and
            // 29.
            val sum = (s and 17) + (s or 17)
            scrambleState = sum % 128
            val mod = sum % 2
            if ((if (!self.prepared) 51 else 3) != 3) {
                s = scrambleState
                val sum2 = (s and 27) + (s or 27)
                scrambleSeed = sum2 % 128
                val mod2 = sum2 % 2
                // sum2 is the seed plus 44, so it has the seed's parity, and an odd seed sets
                // prepared to true.
                if ((if (sum2 % 2 == 0) 79 else 99) != 99) {
                    self.clearListeners()
                    self.prepared = false
                } else {
                    self.clearListeners()
                    self.prepared = true
                }
                s = scrambleSeed
                val sum3 = (s and 93) + (s or 93)
                scrambleState = sum3 % 128
                val mod3 = sum3 % 2
            }
            self.releaseResources()
            s = scrambleState
            val doubled = ((s xor 29) or (s and 29)) shl 1
            val negated = -((s.inv() and 29) or (s and 29.inv()))
            val res = (doubled and negated) + (negated or doubled)
            scrambleSeed = res % 128
            // res is scrambleState + 29, which restores the seed's parity. From seed 1 the values
            // run 18, 45, 10, 39, so an odd seed does not reach the throw.
            if ((if (res % 2 == 0) 1 else 0) != 0) {
                throw NullPointerException()
            }
            return null
        }
    }
}
