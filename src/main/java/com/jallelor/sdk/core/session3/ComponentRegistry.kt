/*
 * Holds the seven session components and returns each one through the SessionComponents getters.
 * Every getter calls dispatch with the registry and a pair of selector numbers; dispatch turns the
 * pair into a case number, and the matching branch reads the field. seed and turn live in the
 * companion and are shared by every registry. Most branches update them, so the parity checks in a
 * later call depend on which getters ran before it.
 */
package com.jallelor.sdk.core.session3

import com.jallelor.sdk.core.session5.CameraCallbacks
import com.jallelor.sdk.core.session5.FrameAnalyzer
import com.jallelor.sdk.core.session5.FrameSourceBinder
import com.jallelor.sdk.core.session5.LifecycleHandler
import com.jallelor.sdk.core.session5.ProgressListener
import com.jallelor.sdk.core.session5.ResultHandler
import com.jallelor.sdk.core.session5.SessionComponents
import com.jallelor.sdk.core.session5.Startable

class ComponentRegistry(
    private val writer: LifecycleHandler,
    private val reader: FrameAnalyzer,
    private val encoder: Startable,
    private val decoder: CameraCallbacks,
    private val store: ResultHandler,
    private val callback: ProgressListener,
    private val transport: FrameSourceBinder
) : SessionComponents {
    companion object {
        // Opaque state mixed on every call; its parity picks the branch taken.
        private var seed: Int = 1
        private var turn: Int = 0

        // The selector arguments are folded into the number of the component to return.
        @JvmStatic
        fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
            val i3 = i2.inv()
            // Checked bit by bit, this expression equals i + i1, so i2, the identity hash, never
            // affects the choice. For example, getFrameSourceBinder passes 2103463720 and
            // -2103463717, which sum to 3, the transport case. The other cases are 1 callback, 2
            // reader, 4 decoder, 5 writer and 6 store, and any other sum returns encoder.
            return when (i * 221 + i1 * -219 + ((i.inv() or i1.inv()).inv() or (i3 or i or i1).inv()) * 220
                    + ((i3 or i1).inv() or i) * -440 + (i or i1 or i2) * 220) {
                2 -> {
                    val registry = os[0] as ComponentRegistry
                    val k1 = seed
                    val k2 = k1 and 0x55
                    val k3 = ((k1 or 0x55) and k2.inv()) + (k2 shl 1)
                    val k4 = k3 % 128
                    turn = k4
                    // With seed 1, k3 is (0x55 and 1.inv()) + 2 = 84 + 2 = 86, which is even, so
                    // k5 is 46 and the first check passes.
                    val k5 = if (k3 % 2 != 0) 86 else 46
                    val reader = registry.reader
                    if (k5 != 46) {
                        throw NullPointerException()
                    }
                    val k6 = ((k4 xor 0x2d) or (k4 and 0x2d)) shl 1
                    val k7 = -((k4.inv() and 0x2d) or (k4 and 0x2d.inv()))
                    // (a and b) + (a or b) equals a + b, so from k4 86 this is 254 - 123 = 131.
                    // seed becomes 3, and the odd value passes the second check, so reader is
                    // returned.
                    val k8 = (k6 and k7) + (k6 or k7)
                    seed = k8 % 128
                    if (k8 % 2 == 0) {
                        throw NullPointerException()
                    }
                    reader
                }
                5 -> {
                    val registry = os[0] as ComponentRegistry
                    val k4 = seed
                    val k5 = ((k4 or 0x7a) shl 1) - (k4 xor 0x7a)
                    // With seed 1, k5 is 246 - 123 = 123 and k6 is -124 + 246 = 122. This branch
                    // has no parity check, so it returns writer and leaves seed at (122 + 81) %
                    // 128 = 75.
                    val k6 = k5.inv() + ((k5 and 0.inv()) shl 1)
                    val k7 = k6 % 128
                    turn = k7
                    val writer = registry.writer
                    val k9 = k7 + 81
                    seed = k9 % 128
                    writer
                }
                1 -> {
                    val registry = os[0] as ComponentRegistry
                    val k = seed
                    val k1 = k and 0x41
                    // With seed 1 this is 1 - (65.inv()) - 1 = 66, which is even, so k4 is 24 and
                    // callback is returned. seed then becomes 66 + 18 - 1 = 83.
                    val k2 = k1 - ((k xor 0x41) or k1).inv() - 1
                    var k3 = k2 % 128
                    turn = k3
                    val k4 = if (k2 % 2 != 0) 41 else 24
                    val callback = registry.callback
                    if (k4 == 41) {
                        throw NullPointerException()
                    }
                    k3 += 18
                    val k5 = k3 - 1
                    seed = k5 % 128
                    callback
                }
                3 -> {
                    val registry = os[0] as ComponentRegistry
                    val k4 = seed
                    val k5 = k4 and 0x45
                    val k6 = (k4 xor 0x45) or k5
                    // Again (a and b) + (a or b) is a + b, so from seed 1 this is 1 + 69 = 70. The
                    // branch returns transport with no parity check and sets seed to 73.
                    val k7 = (k5 and k6) + (k6 or k5)
                    val k8 = k7 % 128
                    turn = k8
                    val transport = registry.transport
                    val k10 = k8 + 3
                    seed = k10 % 128
                    transport
                }
                6 -> {
                    val registry = os[0] as ComponentRegistry
                    // This case reads turn rather than seed. From turn 0, k3 is 0 - (0x75.inv()) -
                    // 1 = 117, which is odd, so k4 is 1. k6 then works out to 1, seed ends at 1,
                    // and store is returned.
                    var k = turn
                    val k1 = k and 0x75
                    val k2 = 1
                    val k3 = k1 - ((k xor 0x75) or k1).inv() - 1
                    seed = k3 % 128
                    val k4 = if (k3 % 2 == 0) 0 else 1
                    val store = registry.store
                    if (k4 != 1) {
                        throw NullPointerException()
                    }
                    k += 3
                    val k5 = k - 1
                    val k6 = (k5 and 0.inv()) + (k5 or -1)
                    seed = k6 % 128
                    if ((if (k6 % 2 != 0) 0 else k2) != 0) {
                        val k7 = 80 / 0
                    }
                    store
                }
                4 -> {
                    val registry = os[0] as ComponentRegistry
                    val k4 = seed
                    val k5 = k4 and 0x19
                    val k6 = k5 + ((k4 xor 0x19) or k5)
                    turn = k6 % 128
                    val decoder = registry.decoder
                    // Adding (k8 or -1), which is -1, leaves k9 at seed + 13. From seed 1, turn
                    // ends at 14, and seed itself is not changed in this case.
                    val k8 = k4 + 15 - 1
                    val k9 = (k8 and 0.inv()) + (k8 or -1)
                    turn = k9 % 128
                    decoder
                }
                else -> {
                    val registry = os[0] as ComponentRegistry
                    val k = seed
                    // The left part is k xor 0x21, and the subtraction adds 2 * (k and 0x21). From
                    // seed 1 this gives 32 + 3 - 1 = 34, which is even, so k2 is 65 and encoder is
                    // returned.
                    val k1 = ((k and 0x21.inv()) or (k.inv() and 0x21)) - (-(-((k and 0x21) shl 1))).inv() - 1
                    turn = k1 % 128
                    val k2 = if (k1 % 2 != 0) 78 else 65
                    val encoder = registry.encoder
                    if (k2 == 78) {
                        throw NullPointerException()
                    }
                    encoder
                }
            }
        }
    }

    override fun getFrameSourceBinder(): FrameSourceBinder {
        return dispatch(arrayOf<Any?>(this), 2103463720, -2103463717, System.identityHashCode(this))
            as FrameSourceBinder
    }

    override fun getProgressListener(): ProgressListener {
        return dispatch(arrayOf<Any?>(this), 58121711, -58121710, System.identityHashCode(this))
            as ProgressListener
    }

    override fun getResultHandler(): ResultHandler {
        return dispatch(arrayOf<Any?>(this), -1501811330, 1501811336, System.identityHashCode(this))
            as ResultHandler
    }

    override fun getCameraCallbacks(): CameraCallbacks {
        return dispatch(arrayOf<Any?>(this), 1284510776, -1284510772, System.identityHashCode(this))
            as CameraCallbacks
    }

    override fun getStartable(): Startable {
        // The pair sums to 0, which matches no numbered case, so the else branch returns encoder.
        return dispatch(arrayOf<Any?>(this), -1092505855, 1092505855, System.identityHashCode(this))
            as Startable
    }

    override fun getFrameAnalyzer(): FrameAnalyzer {
        return dispatch(arrayOf<Any?>(this), -433572057, 433572059, System.identityHashCode(this))
            as FrameAnalyzer
    }

    override fun getLifecycleHandler(): LifecycleHandler {
        return dispatch(arrayOf<Any?>(this), -2147089507, 2147089512, System.identityHashCode(this))
            as LifecycleHandler
    }
}
