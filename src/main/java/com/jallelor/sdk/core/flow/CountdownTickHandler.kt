/*
 * Runs a two-second countdown for a CaptureSession that ticks once a second. Each timer callback
 * packs its arguments into an array and passes them to dispatch, which picks the tick handler or
 * the finish handler. A tick with one second or less remaining applies LoadingState to the owner.
 * On finish, the owner's stored timer is cancelled if there is one, the countdown is reset, and
 * emitCountdown is launched in the owner's coroutine scope. guardA and guardB are companion state,
 * shared by every instance and updated on each call.
 */
package com.jallelor.sdk.core.flow

import android.os.CountDownTimer
import com.jallelor.sdk.core.events.AbstractColorSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The total length is 2000 ms and the tick interval is 1000 ms, so the timer reports about two
 * ticks and then finishes.
 */
class CountdownTickHandler internal constructor(private val owner: CaptureSession) :
    CountDownTimer(2000L, 1000L) {

    override fun onFinish() {
        // Only the timer itself is packed; the identity hash serves as the fourth dispatch key.
        dispatch(arrayOf<Any?>(this), 1042958525, -1042958524, System.identityHashCode(this))
    }

    override fun onTick(millisUntilFinished: Long) {
        // The second array element carries the remaining milliseconds, which handleTick reads back
        // as a Number.
        dispatch(arrayOf<Any?>(this, millisUntilFinished), -1503886239, 1503886239, System.identityHashCode(this))
    }

    companion object {
        // Counters that are updated on every call and steer the guard branches below.
        private var guardA: Int = 1
        private var guardB: Int = 0

        private fun handleTick(a: Array<Any?>): Any? {
            var tmpA: Int
            var tmpB: Int
            // The array must hold this handler first and a Number second, or the casts throw
            // ClassCastException.
            val self = a[0] as CountdownTickHandler
            val remaining = (a[1] as Number).toLong()

            tmpA = guardB
            tmpB = tmpA and 0x7b
            val mixed = (tmpA or 0x7b) and tmpB.inv()
            val carry = -(-(tmpB shl 1))
            tmpA = ((mixed or carry) shl 1) - (mixed xor carry)
            // Kotlin's % keeps the sign of the dividend, so the stored counter lies between -127
            // and 127.
            guardA = tmpA % 128
            // A remaining value of 980 passes this check; 1980 does not.
            if (remaining <= 1000L) {
                tmpA = guardA
                tmpB = (tmpA and 0x23) + (tmpA or 0x23)
                guardB = tmpB % 128
                // The parity of the updated counter only decides the form of the applyActions
                // call.
                if (tmpB % 2 == 0) {
                    CaptureSession.applyActions(self.owner, AbstractColorSetting.Empty.LoadingState)
                } else {
                    val settings = Array<AbstractColorSetting>(1) { AbstractColorSetting.Empty.LoadingState }
                    settings[1] = AbstractColorSetting.Empty.LoadingState
                    CaptureSession.applyActions(self.owner, *settings)
                }
            }

            tmpA = guardA
            tmpB = (tmpA and 0x57.inv()) or (tmpA.inv() and 0x57)
            val carryTail = (tmpA and 0x57) shl 1
            tmpA = (tmpB and carryTail) + (carryTail or tmpB)
            guardB = tmpA % 128
            // An odd counter ends the call with NullPointerException; otherwise the call returns
            // null, which onTick and onFinish discard.
            if (tmpA % 2 != 0) throw NullPointerException()
            return null
        }

        private fun handleFinish(a: Array<Any?>): Any? {
            var tmpA: Int
            var tmpB: Int
            val self = a[0] as CountdownTickHandler

            tmpA = guardA
            tmpB = tmpA and 0xd
            val doubled = ((tmpA xor 0xd) or tmpB) shl 1
            val negated = -((tmpA or 0xd) and tmpB.inv())
            tmpA = (doubled and negated) + (negated or doubled)
            guardB = tmpA % 128
            if (tmpA % 2 != 0) { CaptureSession.countdownTimer(self.owner); throw NullPointerException() }
            // The stored timer may be null, so it is cancelled only when one is present.
            val timer = CaptureSession.countdownTimer(self.owner)
            if (timer != null) {
                tmpA = guardA + 92
                tmpA = ((tmpA or -1) shl 1) - tmpA.inv()
                guardB = tmpA % 128
                timer.cancel()
                tmpA = guardB
                tmpB = tmpA and 0x59
                tmpA = ((tmpA or 0x59) and tmpB.inv()) + (tmpB shl 1)
                guardA = tmpA % 128
            }
            // launch returns without waiting, so emitCountdown runs after the reset and in the
            // owner's scope. The owner must also be a CoroutineScope, or the cast fails.
            CaptureSession.resetCountdown(self.owner)
            (self.owner as CoroutineScope).launch { EmitCountdownLambda(self.owner).emitCountdown() }

            tmpA = guardA
            tmpA = (tmpA and 0x65) + (tmpA or 0x65)
            guardB = tmpA % 128
            if (tmpA % 2 != 0) throw NullPointerException()
            return null
        }

        // Picks the tick or the finish path from the keys passed by the caller.
        @JvmStatic
        fun dispatch(a: Array<Any?>, op: Int, rop: Int, rpc: Int): Any? {
            val notOp = op.inv()
            val notRpc = rpc.inv()
            return if (op * -563 + rop * 565 + ((rop.inv() or notRpc).inv() or notOp or (rop or rpc).inv()) * -564 + (rpc or (notOp or rop)).inv() * 1128 + ((op or rop).inv() or (notOp or notRpc).inv()) * 564 != 1) handleTick(a) else handleFinish(a)
        }
    }
}
