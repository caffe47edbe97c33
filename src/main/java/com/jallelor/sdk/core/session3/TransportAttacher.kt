/*
 * Implements FrameSourceBinder by passing each bound checkpoint to the result flow held by
 * ResultState. bind packs the attacher and the checkpoint into an array for dispatch, which
 * forwards to attachCheckpoint. That method fetches the result flow, puts it and the checkpoint
 * into a two-slot array, and hands the array to ValueHolder.dispatch. Nothing is returned to the
 * caller.
 */
package com.jallelor.sdk.core.session3

import com.jallelor.sdk.core.binding2.ResultState
import com.jallelor.sdk.core.session5.FrameSourceBinder
import com.jallelor.sdk.core.timing.HoldCheckpointData
import com.jallelor.sdk.core.timing.ValueHolder

class TransportAttacher(private val resultState: ResultState) : FrameSourceBinder {
    companion object {
        // Opaque state mixed on every call; its parity picks the branch taken.
        private var seed: Int = 1
        private var turn: Int = 0

        @JvmStatic
        fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
            return attachCheckpoint(os)
        }

        // Passes the checkpoint on to the current result flow.
        private fun attachCheckpoint(os: Array<Any?>): Any? {
            val attacher = os[0] as TransportAttacher
            val checkpoint = os[1] as HoldCheckpointData
            val k = seed
            // seed is only read in this class and stays 1, so k1 is 50 - 23 - 1 = 26. That value
            // is even, so this forwarding branch, which returns null, is always taken.
            val k1 = (((k xor 0x19) or (k and 0x19)) shl 1) - (-((k.inv() and 0x19) or (k and 0x19.inv()))).inv() - 1
            turn = k1 % 128
            if (k1 % 2 == 0) {
                val os1: kotlin.Array<Any?> = arrayOfNulls<Any?>(2)
                os1[0] = attacher.resultState.getResultFlow()
                // The cast requires getResultFlow to return a ValueHolder; any other type raises
                // ClassCastException before the checkpoint is passed on.
                val resultFlow: ValueHolder<*> = os1[0] as ValueHolder<*>
                os1[1] = checkpoint
                ValueHolder.dispatch(os1, 539011806, -539011805, System.identityHashCode(resultFlow))
                val k2 = seed
                val k3 = k2 and 0x61
                val k4 = (((k2 xor 0x61) or k3) shl 1) - (-((k2 or 0x61) and k3.inv())).inv() - 1
                turn = k4 % 128
                return null
            } else {
                val os1: kotlin.Array<Any?> = arrayOfNulls<Any?>(2)
                os1[0] = attacher.resultState.getResultFlow()
                val resultFlow: ValueHolder<*> = os1[0] as ValueHolder<*>
                os1[1] = checkpoint
                ValueHolder.dispatch(os1, 539011806, -539011805, System.identityHashCode(resultFlow))
                throw NullPointerException()
            }
        }
    }

    override fun bind(checkpoint: HoldCheckpointData) {
        dispatch(arrayOf<Any?>(this, checkpoint), -1969011705, 1969011705, System.identityHashCode(this))
    }
}
