package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.core.model.Holder

/**
 * Lambda taking [Holder.ChildHolder]. Its body only resolves a string through [ServerConnection] and returns nothing.
 */
internal object DoUnitLambda : Function1<Any?, Any?> {
    /**
     * The pair sums to 0, so dispatch routes to handleUnit, which re-enters with the onDoChanged
     * pair. Callers of invoke always get Unit back.
     */
    override fun invoke(doHolder: Any?): Any? =
        dispatch(arrayOf<Any?>(this, doHolder), 378617071, -378617071, System.identityHashCode(this))

    fun onDoChanged(doHolder: Holder.ChildHolder?) {
        dispatch(
            arrayOf<Any?>(this, doHolder), 1817000956, -1817000955,
            System.identityHashCode(this)
        )
    }

    private fun handleNullChecked(args: Array<Any?>): Any? {
        var dounitlambda = args[0] as DoUnitLambda
        // The holder must be non-null here. A null passed through onDoChanged or handleUnit fails
        // at this cast, before the ServerConnection lookup runs.
        val doHolder = args[1] as Holder.ChildHolder
        // The resolved string is not used
        ServerConnection.dispatch(arrayOf<Any?>(), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String
        return null
    }

    /**
     * Runs the lambda body when [first] + [second] equals 1, otherwise forwards the arguments
     * to that body and returns [Unit].
     */
    @JvmStatic
    fun dispatch(
        args: Array<Any?>,
        first: Int,
        second: Int,
        seed: Int,
    ): Any? {
        val maskA = (second.inv() or first).inv()
        val maskB = (first or seed).inv()
        val selector = first * 659 + second * -657 + ((first.inv() or second).inv() or maskA or maskB) * -658 +
            maskA * 658 + (maskB or maskA) * 658
        return when (selector) {
            1 -> handleNullChecked(args)
            else -> return handleUnit(args)
        }
    }

    private fun handleUnit(args: Array<Any?>): Any {
        var dounitlambda = args[0] as DoUnitLambda
        val doHolder: Any? = args[1]
        return run {
            // A fresh two-element array is built instead of reusing args. It is dispatched with a
            // pair summing to 1, so handleNullChecked runs and its null is dropped.
            val forwarded = arrayOfNulls<Any>(2)
            forwarded[0] = dounitlambda
            val this_dounitlambda = forwarded[0]
            forwarded[1] = doHolder as Holder.ChildHolder?
            dispatch(
                forwarded, 1817000956, -1817000955,
                System.identityHashCode(this_dounitlambda)
            )
            return Unit
        }
    }
}
