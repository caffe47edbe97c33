/*
 * Receives progress values as a ProgressListener and passes each one to the Counter obtained from
 * the current frame flow. onProgress packs the handler and the value into an array for dispatch,
 * which forwards to forwardProgress. forwardProgress reads the frame flow from FrameFlowHolder,
 * asks ValueHolder.dispatch for its Counter and, if one comes back, hands the value to
 * Counter.dispatch. The companion's seed and turn are shared by every instance.
 */
package com.jallelor.sdk.core.session3

import com.jallelor.sdk.core.binding2.FrameFlowHolder
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.sdk.core.timing.Counter
import com.jallelor.sdk.core.timing.ValueHolder

class CallbackHandler(private val frameFlowHolder: FrameFlowHolder) : ProgressListener {
    companion object {
        // Opaque state mixed on every call; its parity picks the branch taken.
        private var seed: Int = 1
        private var turn: Int = 0

        @JvmStatic
        fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
            return forwardProgress(os)
        }

        // Hands the progress value to the counter of the current frame flow.
        private fun forwardProgress(os: Array<Any?>): Any? {
            val handler = os[0] as CallbackHandler
            val value: Int = (os[1] as Number).toInt()
            // seed is only read in this class, so it stays 1 and i1 is 38, an even value that
            // always selects this forwarding branch.
            val i1 = seed + 38 - 1
            turn = i1 % 128
            if (i1 % 2 == 0) {
                val os1: kotlin.Array<Any?> = arrayOfNulls<Any?>(1)
                os1[0] = handler.frameFlowHolder.getFrameFlow()
                val o1: Any? = ValueHolder.dispatch(os1, 1311256514, -1311256514, System.identityHashCode(os1[0]))
                val counter = o1 as Counter?
                if (counter != null) {
                    val i2 = seed
                    // With seed 1 this is 1 - (7.inv()) - 1 = 1 + 8 - 1 = 8, which is even, so the
                    // value is forwarded exactly once below.
                    val i3 = (i2 and 7) - (-(-(i2 or 7))).inv() - 1
                    turn = i3 % 128
                    if (i3 % 2 != 0) {
                        Counter.dispatch(arrayOf<Any?>(counter, value), -2013787995, 2013787996, value)
                        throw NullPointerException()
                    }
                    Counter.dispatch(arrayOf<Any?>(counter, value), -2013787995, 2013787996, value)
                    val i4 = seed
                    val i5 = i4 xor 0x13
                    val i6 = -(-((i4 and 0x13) shl 1))
                    val i7 = (i5 xor i6) + ((i6 and i5) shl 1)
                    turn = i7 % 128
                }
                val i2 = seed
                val i3 = i2 and 0x63
                val i4 = (i2 or 0x63) and i3.inv()
                val i5 = -(-(i3 shl 1))
                val i6 = ((i4 or i5) shl 1) - (i4 xor i5)
                turn = i6 % 128
                return null
            } else {
                val os1: kotlin.Array<Any?> = arrayOfNulls<Any?>(1)
                os1[0] = handler.frameFlowHolder.getFrameFlow()
                val o1: Any? = ValueHolder.dispatch(os1, 1311256514, -1311256514, System.identityHashCode(os1[0]))
                o1 as Counter?
                throw NullPointerException()
            }
        }
    }

    /**
     * The result of dispatch is dropped; the progress value takes effect only through the counter.
     */
    override fun onProgress(value: Int) {
        dispatch(arrayOf<Any?>(this, value), 1636411614, -1636411614, value)
    }
}
