/*
 * Produces a ScanRecord through Kotlin's zero-argument function interface, using ObjectFactory to
 * build it. The key sum chosen in dispatch routes invoke through createResult, which steps
 * turnCounter and re-enters dispatch with the keys that resolveRecord passes directly. Those keys
 * lead to createResultFallback, which gets a factory and then the record from
 * ObjectFactory.dispatch. The two counters are object-wide, so the parity seen on each call
 * depends on earlier calls.
 */
package com.jallelor.sdk.core.session4

import com.jallelor.sdk.core.capture.ObjectFactory
import com.jallelor.sdk.core.capture.ScanRecord
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object ResolverLambda : Lambda<ScanRecord>(0), Function0<ScanRecord> {
    // Parity counters stepped on every path; the wrong parity takes a throwing branch
    private var stepCounter = 1
    private var turnCounter = 0

    init {
        val step = stepCounter
        // This equals stepCounter + 0x47: 1 + 71 = 72, which is even, so turnCounter starts at 72
        // without throwing.
        val next = ((step or 0x47) shl 1) - (step xor 0x47)
        turnCounter = next % 128
        if ((if (next % 2 != 0) 0 else 1) == 0) {
            throw java.lang.NullPointerException()
        }
    }

    @JvmStatic
    fun dispatch(mask: Array<Any?>, d: Int, op: Int, count: Int): Any? {
        val notOp = op.inv()
        val mixed = count.inv() or notOp
        val notD = d.inv()
        // The mixed terms cancel per bit, leaving opcode equal to d + op, whatever count is.
        val opcode = d * -112 + op * -112 + (mixed.inv() or d) * 226 +
            ((d or mixed).inv() or ((op or notD).inv() or (notD or count).inv())) * -113 +
            (notOp or count).inv() * 113

        // The key arguments select the body: 1 delegates, anything else builds the record
        if (opcode == 1) {
            return createResult(mask)
        } else {
            return createResultFallback(mask)
        }
    }

    private fun createResult(mask: Array<Any?>): Any? {
        val lambda = mask[0] as ResolverLambda
        val step = stepCounter
        val shared = step and 0x45
        val doubled = ((step xor 0x45) or shared) shl 1
        val negated = -((step or 0x45) and shared.inv())
        // doubled + negated works out to step + 0x45; from the initial step 1 this is 70, which is
        // even, so the record from the second dispatch is returned.
        val next = (doubled and negated) + (negated or doubled)
        turnCounter = next % 128
        if ((if (next % 2 == 0) 1 else 0) != 1) {
            dispatch(arrayOf<Any?>(lambda),
                1710711794, -1710711794,
                System.identityHashCode(lambda)
            ) as ScanRecord
            throw java.lang.NullPointerException()
        }
        return dispatch(arrayOf<Any?>(lambda),
            1710711794, -1710711794,
            System.identityHashCode(lambda)
        ) as ScanRecord
    }

    private fun createResultFallback(mask: Array<Any?>): Any? {
        mask[0] as ResolverLambda
        val turn = turnCounter
        // This reduces to turnCounter + 0x69; from 72 that is 177, which is odd, so the block is
        // skipped and stepCounter becomes 49.
        val next = ((turn and 0x69.inv()) or (turn.inv() and 0x69)) - ((turn and 0x69) shl 1).inv() - 1
        stepCounter = next % 128
        if ((if (next % 2 == 0) 23 else 91) == 23) {
            val factory = ObjectFactory.dispatch(arrayOf<Any?>(),
                -2094202693, 2094202694,
                System.currentTimeMillis().toInt()) as ObjectFactory
            ObjectFactory.dispatch(arrayOf<Any?>(factory),
                1862864335, -1862864335,
                System.identityHashCode(factory)
            ) as ScanRecord
            throw java.lang.NullPointerException()
        }
        // The first call passes no arguments and the truncated current time as count, and the
        // result is cast to ObjectFactory. That factory is then passed back in, and the result is
        // cast to ScanRecord.
        val factory = ObjectFactory.dispatch(arrayOf<Any?>(),
            -2094202693, 2094202694,
            System.currentTimeMillis().toInt()) as ObjectFactory
        return ObjectFactory.dispatch(arrayOf<Any?>(factory),
            1862864335, -1862864335,
            System.identityHashCode(factory)
        ) as ScanRecord
    }

    /**
     * The keys sum to 1, which routes through createResult and its counter step before the
     * fallback build.
     */
    override fun invoke(): ScanRecord {
        return dispatch(
            arrayOf(this),
            239232754, -239232753,
            System.identityHashCode(this)
        ) as ScanRecord
    }

    /**
     * The keys sum to 0, which goes straight to createResultFallback.
     */
    fun resolveRecord(): ScanRecord {
        return dispatch(
            arrayOf(this),
            1710711794, -1710711794,
            System.identityHashCode(this)
        ) as ScanRecord
    }
}
