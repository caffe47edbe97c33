package com.jallelor.sdk.core.nativebridge

import android.content.Context
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.crypto.PresenceAssurance
import com.jallelor.sdk.core.gate.SessionRequest
import com.jallelor.sdk.core.model.Holder
import com.jallelor.sdk.core.model.ValueType
import com.jallelor.sdk.core.session.Outcome

/**
 * Lambda taking [Holder.ChildHolder]: builds an [Outcome] from the owner's [Context] and the options'
 * [ValueType], then reports a success or a failure to the owner's listener.
 *
 * Captures: `owner`.
 */
internal class ContextDoLambda(private val owner: ServerConnection) : Function1<Any?, Any?> {
    /**
     * The pair sums to 0, so dispatch routes to handleOwnerUnit, which re-runs dispatch with the
     * onDoChanged pair. invoke therefore always returns Unit.
     */
    override fun invoke(jallelorContext: Any?): Any? =
        dispatch(arrayOf<Any?>(this, jallelorContext), 449150350, -449150350, System.identityHashCode(this))

    fun onDoChanged(jallelorContext: Holder.ChildHolder?) {
        dispatch(
            arrayOf<Any?>(this, jallelorContext), -1030363611, 1030363612,
            System.identityHashCode(this)
        )
    }

    companion object {
        private fun handleOwnerUnit(args: Array<Any?>): Any {
            val forwarded = arrayOfNulls<Any>(2)
            forwarded[0] = args[0] as ContextDoLambda
            val contextdolambda = forwarded[0]
            val jallelorContext: Any? = args[1]
            forwarded[1] = jallelorContext as Holder.ChildHolder?
            dispatch(
                forwarded, -1030363611, 1030363612,
                System.identityHashCode(contextdolambda)
            )
            return Unit
        }

        private fun handleResult(args: Array<Any?>): Any? {
            val contextdolambda = args[0] as ContextDoLambda
            // The options must be non-null. A null accepted by onDoChanged throws here, before any
            // Outcome is built or any listener is reached.
            val jallelorContext = args[1] as Holder.ChildHolder
            // The resolved string is not used
            ServerConnection.dispatch(arrayOf<Any?>(), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String

            // The Context comes from the owner and the ValueType from the options, and either may be
            // null. A null Outcome, or one that is neither Success nor Failure, reaches no branch
            // and nothing is reported.
            val outcome = Outcome.Factory.dispatch(
                arrayOf<Any?>(
                    ServerConnection.dispatch(
                        arrayOf<Any?>(contextdolambda.owner), -23644161, 23644163,
                        System.currentTimeMillis().toInt()
                    ) as Context?,
                    Holder.ChildHolder.dispatch(
                        arrayOf<Any?>(jallelorContext), 1486339321, -1486339320,
                        System.identityHashCode(jallelorContext)
                    ) as ValueType?,
                ),
                1413364565, -1413364564, System.currentTimeMillis().toInt()
            ) as Outcome?

            if (outcome is Outcome.Success) {
                val listenerArgs = arrayOfNulls<Any>(1)
                listenerArgs[0] = contextdolambda.owner
                // The listener is read from the owner at call time and cast as non-null, so a null
                // listener throws here instead of the result being silently dropped.
                val listener = ServerConnection.dispatch(
                    listenerArgs, -1226710574, 1226710598,
                    System.identityHashCode(listenerArgs[0])
                ) as CaptureController.ControllerListener
                listener.onFailure(
                    Outcome.Success.dispatch(
                        arrayOf<Any?>(outcome), -1888224201, 1888224201,
                        System.identityHashCode(outcome)
                    ) as SessionRequest
                )
                // The notifier runs only after onFailure returns, so a throwing listener prevents
                // this call. The SessionRequest is fetched from the outcome again rather than reusing
                // the value given to the listener.
                PresenceAssurance.dispatch(
                    arrayOf<Any?>(
                        Outcome.Success.dispatch(
                            arrayOf<Any?>(outcome), -1888224201, 1888224201,
                            System.identityHashCode(outcome)
                        ) as SessionRequest?
                    ),
                    -1653257125, 1653257125, System.currentTimeMillis().toInt()
                )
                return null
            }

            // A failure is reported to the listener only. Unlike the success path, the notifier is
            // never called here.
            if (outcome is Outcome.Failure) {
                val listenerArgs = arrayOfNulls<Any>(1)
                listenerArgs[0] = contextdolambda.owner
                val listener = ServerConnection.dispatch(
                    listenerArgs, -1226710574, 1226710598,
                    System.identityHashCode(listenerArgs[0])
                ) as CaptureController.ControllerListener
                listener.onError(
                    Outcome.Failure.dispatch(
                        arrayOf<Any?>(outcome), -169048407, 169048407,
                        System.identityHashCode(outcome)
                    ) as JalleLorException
                )
            }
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
            val notSeed = seed.inv()
            val notSecond = second.inv()
            val maskAll = (first or notSecond or seed).inv()
            val selector = first * 714 + second * -712 +
                ((notFirst or second).inv() or (notFirst or notSeed).inv() or maskAll) * -713 +
                maskAll * 1426 + (notSecond or notSeed).inv() * 713
            return when (selector) {
                1 -> handleResult(args)
                else -> handleOwnerUnit(args)
            }
        }
    }
}
