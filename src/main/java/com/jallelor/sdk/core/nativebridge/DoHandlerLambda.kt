package com.jallelor.sdk.core.nativebridge

import com.jallelor.sdk.core.model.Holder

/**
 * Lambda taking [Holder.ChildHolder]. Its body only resolves a string through [ServerConnection] and returns nothing.
 */
internal object DoHandlerLambda : Function1<Any?, Any?> {
    /**
     * The pair passed here sums to 0, so dispatch takes the forwarding branch. invoke therefore
     * always returns Unit, never the body's null.
     */
    override fun invoke(doHolder: Any?): Any? =
        dispatch(arrayOf<Any?>(this, doHolder), -1789427678, 1789427678, System.identityHashCode(this))

    fun onDoChanged(doHolder: Holder.ChildHolder?) {
        dispatch(
            arrayOf<Any?>(this, doHolder), -489023654, 489023655,
            System.identityHashCode(this)
        )
    }

    private fun handleNull(args: Array<Any?>): Any? {
        val dohandlerlambda = args[0] as DoHandlerLambda
        // This cast requires a non-null holder. A null accepted by onDoChanged and the forwarding
        // branch throws here, before ServerConnection is called.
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
        val notFirst = first.inv()
        val notSecond = second.inv()
        val selector = first * -947 + second * 949 + ((notSecond or seed).inv() or notFirst) * -948 +
            (seed.inv() or (notFirst or notSecond)).inv() * -948 + (first or notSecond) * 948
        return when (selector) {
            1 -> handleNull(args)
            else -> run {
                // The argument array is rebuilt, then dispatch is re-entered with the onDoChanged
                // pair, whose sum of 1 selects handleNull. Its result is discarded.
                val forwarded = arrayOfNulls<Any>(2)
                forwarded[0] = args[0] as DoHandlerLambda
                val this_dohandlerlambda = forwarded[0]
                val doHolder: Any? = args[1]
                forwarded[1] = doHolder as Holder.ChildHolder?
                dispatch(
                    forwarded, -489023654, 489023655,
                    System.identityHashCode(this_dohandlerlambda)
                )
                return Unit
            }
        }
    }
}
