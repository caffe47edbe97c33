/*
 * Reads a SessionController's private properties and forwards frames, errors, progress values and
 * start actions to the shared dispatch routine, taking every argument from an untyped Any? array
 * with the controller at index 0. Forwarding helpers pass a fixed pair of integer codes and the
 * controller's identity hash along with their values. Each helper also adds a fixed amount to one
 * of the two companion counters, stores the remainder mod 128, and throws when the parity of that
 * sum falls on one side. Whether a call returns therefore depends on the counters left by the
 * previous call, on any instance.
 */
package com.jallelor.sdk.core.session

import android.content.Context
import com.jallelor.sdk.api.exception.JalleLorException
import com.jallelor.sdk.core.crypto.TokenConfig
import com.jallelor.sdk.core.encoding.EventSink
import com.jallelor.sdk.core.events.EncodedFrame
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.tinder.StateMachine
import kotlin.coroutines.Continuation

// This file is an excerpt of SessionController. It holds the helpers that read and write its
// state and forward frames, errors, progress values and start actions to the shared dispatch routine.
// Members used here and declared elsewhere in the class:
//   fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any?
//   abstract class FlowState
//   abstract class FailureResult
//   abstract class Canceler, with nested class StartAction
class SessionController : BaseCoroutineScope(), Lifecycle2 {

    /**
     * Written only by setLastValue here, which stores args[1] without a type check, null included.
     */
    private var lastValue: Any? = null
    /**
     * These four are only read here, each through its own getter that returns it as Any?, so
     * callers must cast the result.
     */
    private val context: Context
    private val stateStore: TokenConfig
    private val eventSink: EventSink
    private val stateMachine: StateMachine<FlowState, FailureResult, Canceler>

    companion object {
        // Counters that drive the control-flow checks below; some parities deliberately throw.
        private var stepCounter = 1
        // Living in the companion, both counters are shared by all SessionController instances;
        // every helper below reads one and rewrites one or both.
        private var stepIndex = 0

        @JvmStatic
        private fun getStateStore(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val i = stepIndex
            // The bit expressions reduce to additions: i1 is stepIndex + 0x43 and i6 below is i2 +
            // 0x11. From stepIndex 0, stepCounter becomes 67 and i6 is 84, even, so the store is
            // returned.
            val i1 = ((i or 0x43) shl 1) - (i xor 0x43)
            val i2 = i1 % 128
            stepCounter = i2
            val stateStore = controller.stateStore
            val i4 = i2 and 0x11
            val i5 = -(-((i2 xor 0x11) or i4))
            val i6 = (i4 xor i5) + ((i5 and i4) shl 1)
            stepIndex = i6 % 128
            if (i6 % 2 != 0) {
                throw NullPointerException()
            }
            return stateStore
        }

        @JvmStatic
        private fun dispatchBase(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val i = stepIndex
            // i1 is stepIndex + 0x15; from stepIndex 0 it is 21, odd, so the second dispatch's
            // result is returned. On even i1 dispatch still runs before the throw, and stepIndex
            // is left unchanged.
            val i1 = (i xor 0x15) + ((i and 0x15) shl 1)
            stepCounter = i1 % 128
            if (i1 % 2 == 0) {
                dispatch(arrayOf<Any?>(controller), 957235937, -957235937, System.identityHashCode(controller))
                throw NullPointerException()
            }
            return dispatch(arrayOf<Any?>(controller), 957235937, -957235937, System.identityHashCode(controller))
        }

        @JvmStatic
        private fun getEventSink(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val i = stepCounter
            // Equals stepCounter + 0x67; the property is read before the parity check.
            val i1 = (i xor 0x68) + ((i and 0x68) shl 1) - 1
            var i2 = i1 % 128
            stepIndex = i2
            val i3 = if (i1 % 2 != 0) 1 else 0
            val eventSink = controller.eventSink
            if (i3 != 0) {
                throw NullPointerException()
            }
            i2 += 43
            val i4 = i2 - 1
            // i5 works out to i2 + 41, so when i1 was even and non-negative i5 is odd and the
            // second check passes; from stepCounter 1, stepIndex becomes 104 and stepCounter 17.
            val i5 = ((i4 or -1) shl 1) - i4.inv()
            stepCounter = i5 % 128
            if (i5 % 2 == 0) {
                throw NullPointerException()
            }
            return eventSink
        }

        @JvmStatic
        private fun forwardFrame(args: Array<Any?>): Any? {
            val forwardArgs = arrayOfNulls<Any>(3)
            val controller = args[0] as SessionController
            forwardArgs[0] = controller
            forwardArgs[1] = args[1] as EncodedFrame
            forwardArgs[2] = args[2] as Continuation<*>
            val i = stepCounter
            val i1 = (i and 0x44) + (i or 0x44)
            // i2 is one less than i1, so stepIndex becomes stepCounter + 0x43.
            val i2 = ((i1 or -1) shl 1) - i1.inv()
            stepIndex = i2 % 128
            val result = dispatch(forwardArgs, 346149227, -346149195, System.identityHashCode(controller))
            // From stepCounter 17, stepIndex is 84, i4 is 205, odd, so the result is returned and
            // stepCounter becomes 77.
            val i4 = stepIndex + 122 - 1
            stepCounter = i4 % 128
            if (i4 % 2 != 0) {
                return result
            }
            // Deliberate division by zero
            throw ArithmeticException("/ by zero")
        }

        @JvmStatic
        private fun forwardError(args: Array<Any?>): Any? {
            val forwardArgs = arrayOfNulls<Any>(3)
            val controller = args[0] as SessionController
            forwardArgs[0] = controller
            forwardArgs[1] = args[1] as JalleLorException
            forwardArgs[2] = args[2] as Continuation<*>
            val i = stepIndex
            val i1 = (i and 0x35) + (i or 0x35)
            stepCounter = i1 % 128
            // Same shape as forwardFrame, with the exception in slot 1 and its own code pair.
            val result = dispatch(forwardArgs, -1877293547, 1877293551, System.identityHashCode(controller))
            val i3 = stepIndex
            val i4 = i3 or 0x11
            val i5 = i4 shl 1
            val i6 = -((i3 and 0x11).inv() and i4)
            // i7 reduces to stepIndex + 0x11, read after dispatch; the result is returned only
            // when that is odd, e.g. stepIndex 84 gives 101.
            val i7 = (i5 and i6) + (i6 or i5)
            stepCounter = i7 % 128
            if (i7 % 2 != 0) {
                return result
            }
            // Deliberate division by zero
            throw ArithmeticException("/ by zero")
        }

        @JvmStatic
        private fun getStateMachine(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val i = stepIndex
            val i1 = ((i or 0x28) shl 1) - (i xor 0x28)
            val i2 = ((i1 or -1) shl 1) - i1.inv()
            stepCounter = i2 % 128
            val machine = controller.stateMachine
            // Reduces to stepIndex + 0x3b and overwrites the stepCounter stored just above;
            // stepIndex 84 gives 143, odd, so the machine is returned and stepCounter becomes 15.
            val i4 = ((((i xor 0x3b) or (i and 0x3b)) shl 1) -
                (-((i.inv() and 0x3b) or (i and 0x3b.inv()))).inv()) - 1
            stepCounter = i4 % 128
            if (i4 % 2 == 0) {
                throw NullPointerException()
            }
            return machine
        }

        @JvmStatic
        private fun getContext(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val i = stepCounter
            val i1 = i xor 0x29
            val i2 = ((i and 0x29) or i1) shl 1
            val i3 = -i1
            // i4 is stepCounter + 0x29, but stepIndex is overwritten below with stepCounter +
            // 0x35, so only odd stepCounter values return; 15 gives stepIndex 68.
            val i4 = ((i2 or i3) shl 1) - (i3 xor i2)
            stepIndex = i4 % 128
            val context = controller.context
            val i6 = (i xor 0x35) + ((i and 0x35) shl 1)
            stepIndex = i6 % 128
            if (i6 % 2 != 0) {
                throw NullPointerException()
            }
            return context
        }

        @JvmStatic
        private fun dispatchNoArgs(args: Array<Any?>): Any? {
            val forwardArgs = arrayOfNulls<Any>(1)
            val controller = args[0] as SessionController
            forwardArgs[0] = controller
            val i = stepCounter
            // Equals stepCounter + 0x75; from 17, stepIndex becomes 6, then i3 is 29, odd, and the
            // result is returned.
            val i1 = (i xor 0x76) + ((i and 0x76) shl 1) - 1
            stepIndex = i1 % 128
            val result = dispatch(forwardArgs, -1519228167, 1519228189, System.identityHashCode(controller))
            val i3 = stepIndex + 24 - 1
            stepCounter = i3 % 128
            if (i3 % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        @JvmStatic
        private fun forwardProgress(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            // Any Number is accepted and converted to Double before forwarding.
            val doubleValue = (args[1] as Number).toDouble()
            val i = stepCounter
            val i1 = (i and 0x4d.inv()) or (i.inv() and 0x4d)
            val i2 = -(-((i and 0x4d) shl 1))
            // i3 reduces to stepCounter + 0x4d; dispatch runs on both branches, and odd i3 throws
            // after it. From stepCounter 29, i3 is 106, stepCounter ends at 131 % 128 = 3, and the
            // dispatch result is discarded in favor of null.
            val i3 = (i1 xor i2) + ((i2 and i1) shl 1)
            stepIndex = i3 % 128
            if (i3 % 2 != 0) {
                dispatch(arrayOf<Any?>(controller, doubleValue), -1280186739, 1280186749, System.identityHashCode(controller))
                // Deliberate division by zero
                throw ArithmeticException("/ by zero")
            } else {
                dispatch(arrayOf<Any?>(controller, doubleValue), -1280186739, 1280186749, System.identityHashCode(controller))
            }
            val i4 = stepIndex
            val i5 = ((i4 or 0x19) shl 1) - (i4 xor 0x19)
            stepCounter = i5 % 128
            return null
        }

        @JvmStatic
        private fun forwardStartAction(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val startAction = args[1] as Canceler.StartAction
            val continuation = args[2] as Continuation<*>
            val i = stepIndex
            val i1 = i xor 0x31
            val i2 = ((i and 0x31) or i1) shl 1
            val i3 = -i1
            // i4 reduces to stepIndex + 0x31; both branches dispatch, and even i4 throws
            // afterwards. stepIndex 84 gives 133, so the result is returned and stepCounter
            // becomes 5.
            val i4 = (i2 xor i3) + ((i2 and i3) shl 1)
            stepCounter = i4 % 128
            val i5 = if (i4 % 2 == 0) 0 else 1
            val forwardArgs = arrayOf<Any?>(controller, startAction, continuation)
            val result: Any?
            if (i5 != 1) {
                result = dispatch(forwardArgs, 867705629, -867705600, System.identityHashCode(controller))
                // Deliberate division by zero
                throw ArithmeticException("/ by zero")
            } else {
                result = dispatch(forwardArgs, 867705629, -867705600, System.identityHashCode(controller))
            }
            return result
        }

        @JvmStatic
        private fun setLastValue(args: Array<Any?>): Any? {
            val controller = args[0] as SessionController
            val value = args[1]
            val i = stepIndex
            val i1 = (i xor 0x47) + ((i and 0x47) shl 1)
            stepCounter = i1 % 128
            // Stored before the parity check, so even when the method throws, lastValue has
            // already been replaced.
            controller.lastValue = value
            // Reduces to stepIndex + 0x2d, overwriting the stepCounter set above; stepIndex 84
            // gives 129, odd, so null is returned and stepCounter becomes 1.
            val i3 = (i and 0x2d) - (-(-(i or 0x2d))).inv() - 1
            stepCounter = i3 % 128
            if (i3 % 2 == 0) {
                // Deliberate division by zero
                throw ArithmeticException("/ by zero")
            }
            return null
        }
    }
}
