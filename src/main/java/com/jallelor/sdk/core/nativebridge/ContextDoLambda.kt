package com.jallelor.sdk.core.nativebridge

import android.content.Context
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.notify.Notifier
import com.jallelor.sdk.core.result.SuccessData
import com.jallelor.sdk.core.session.Config
import com.jallelor.sdk.core.session.Outcome
import com.jallelor.sdk.core.session.options.Options

/**
 * Lambda taking [Options]: builds an [Outcome] from the owner's [Context] and the options'
 * [Config], then reports a success or a failure to the owner's listener.
 *
 * Captures: `owner`.
 */
internal class ContextDoLambda(private val owner: Client) : Function1<Any?, Any?> {
    /**
     * The pair sums to 0, so dispatch routes to handleOwnerUnit, which re-runs dispatch with the
     * onDoChanged pair. invoke therefore always returns Unit.
     */
    override fun invoke(jallelorContext: Any?): Any? =
        dispatch(arrayOf<Any?>(this, jallelorContext), 449150350, -449150350, System.identityHashCode(this))

    fun onDoChanged(jallelorContext: Options?) {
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
            forwarded[1] = jallelorContext as Options?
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
            val jallelorContext = args[1] as Options
            // The resolved string is not used
            Client.dispatch(arrayOf<Any?>(), 1292546431, -1292546423, System.currentTimeMillis().toInt()) as String

            // The Context comes from the owner and the Config from the options, and either may be
            // null. A null Outcome, or one that is neither Success nor Failure, reaches no branch
            // and nothing is reported.
            val outcome = Outcome.Factory.dispatch(
                arrayOf<Any?>(
                    Client.dispatch(
                        arrayOf<Any?>(contextdolambda.owner), -23644161, 23644163,
                        System.currentTimeMillis().toInt()
                    ) as Context?,
                    Options.dispatch(
                        arrayOf<Any?>(jallelorContext), 1486339321, -1486339320,
                        System.identityHashCode(jallelorContext)
                    ) as Config?,
                ),
                1413364565, -1413364564, System.currentTimeMillis().toInt()
            ) as Outcome?

            if (outcome is Outcome.Success) {
                val listenerArgs = arrayOfNulls<Any>(1)
                listenerArgs[0] = contextdolambda.owner
                // The listener is read from the owner at call time and cast as non-null, so a null
                // listener throws here instead of the result being silently dropped.
                val listener = Client.dispatch(
                    listenerArgs, -1226710574, 1226710598,
                    System.identityHashCode(listenerArgs[0])
                ) as Callbacks.Listener
                listener.onSuccess(
                    Outcome.Success.dispatch(
                        arrayOf<Any?>(outcome), -1888224201, 1888224201,
                        System.identityHashCode(outcome)
                    ) as SuccessData
                )
                // The notifier runs only after onSuccess returns, so a throwing listener prevents
                // this call. The SuccessData is fetched from the outcome again rather than reusing
                // the value given to the listener.
                Notifier.dispatch(
                    arrayOf<Any?>(
                        Outcome.Success.dispatch(
                            arrayOf<Any?>(outcome), -1888224201, 1888224201,
                            System.identityHashCode(outcome)
                        ) as SuccessData?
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
                val listener = Client.dispatch(
                    listenerArgs, -1226710574, 1226710598,
                    System.identityHashCode(listenerArgs[0])
                ) as Callbacks.Listener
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
