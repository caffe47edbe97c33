/*
 * Supplies a new SessionFlows through Kotlin's zero-argument function interface. invoke and
 * resolveConst both enter dispatch, whose key sum picks either a counter step that re-enters
 * dispatch or createConst. turnCounter and stepCounter are object-wide, so each path reads what
 * the previous step wrote.
 */
package com.jallelor.sdk.core.session4

import com.jallelor.sdk.core.flow2.SessionFlows
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object ConstLambda : Lambda<SessionFlows>(0), Function0<SessionFlows> {
    // Parity counters stepped on every path; the wrong parity takes a throwing branch
    private var turnCounter = 0
    private var stepCounter = 1

    init {
        val turn = turnCounter
        // This is turnCounter + 0x2b written bitwise; with turnCounter still 0 it gives 43, which
        // is odd, so stepCounter starts at 43 and nothing is thrown.
        val next = (turn xor 0x2b) + ((turn and 0x2b) shl 1)
        stepCounter = next % 128
        if ((if (next % 2 == 0) 0 else 1) == 0) {
            throw java.lang.NullPointerException()
        }
    }

    fun resolveConst(): SessionFlows {
        return dispatch(arrayOf(this), 1515673900, -1515673900, System.identityHashCode(this)) as SessionFlows

    }

    @JvmStatic
    fun dispatch(mask: Array<Any?>, d: Int, op: Int, count: Int): Any? {
        val notOp = op.inv()
        // The bitwise terms cancel bit by bit, so opcode equals d + op and does not depend on
        // count.
        val opcode = d * 367 + op * 367 + (d or op) * -366 + ((notOp or count).inv() or d) * -366 +
            ((d or notOp or count).inv() or (op or d.inv()).inv()) * 366

        // The key arguments select the body: 1 delegates, anything else builds the flows
        return if (opcode != 1) {
            createConst(mask)
        } else {
            val lambda = mask[0] as ConstLambda
            val bumped = turnCounter + 81 - 1
            // This reduces to bumped - 1, so stepCounter becomes turnCounter + 79 before
            // createConst reads it.
            val next = ((bumped or -1) shl 1) - bumped.inv()
            stepCounter = next % 128
            val result = dispatch(arrayOf<Any?>(lambda), 1515673900, -1515673900, System.identityHashCode(lambda)) as SessionFlows
            val turn = turnCounter
            val after = ((turn or 0x67) shl 1) - (turn xor 0x67)
            stepCounter = after % 128
            result
        }
    }

    private fun createConst(mask: Array<Any?>): Any? {
        mask[0] as ConstLambda
        val flows = SessionFlows()
        val step = stepCounter
        val flipped = (step and 0x45.inv()) or (step.inv() and 0x45)
        val carry = -(-((step and 0x45) shl 1))
        // This equals step + 0x45; on a fresh object step is 43, giving 112, which is even, so
        // turnCounter becomes 112 and the flows are returned.
        val next = ((flipped or carry) shl 1) - (carry xor flipped)
        turnCounter = next % 128
        if ((if (next % 2 == 0) 1 else 0) == 0) {
            throw java.lang.NullPointerException()
        }
        return flows
    }

    override fun invoke(): SessionFlows {
        // The keys sum to 1, so this takes the delegate branch before building.
        return dispatch(
            arrayOf(this),
            -161725897, 161725898,
            System.identityHashCode(this)
        ) as SessionFlows
    }
}
