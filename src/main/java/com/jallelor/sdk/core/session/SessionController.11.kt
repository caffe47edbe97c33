/*
 * SessionController is a coroutine-scoped Lifecycle2 that holds two sealed hierarchies:
 * ErrorState, whose NumberResult wraps a Double, and Task, a closed set of singleton actions.
 * NumberResult's equals, hashCode, toString and value2 do no work of their own. Each packs its
 * receiver, plus the compared object for equals, into an Array<Any?>. It then passes that array
 * with an integer key triple to the static dispatch, which computes a selector from the keys and
 * runs one handler. Every handler reads the receiver from slot 0 and casts its result back to the
 * type the caller expects.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.crypto.FeatureChecker
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.utils.BaseCoroutineScope

internal class SessionController: BaseCoroutineScope(), Lifecycle2 {
    private companion object {
        private var sequenceCounter: Int = 1
        private var lastSeedNext: Int = 0
    }

    /**
     * Failure outcomes: NullResult is a payload-free singleton, and NumberResult carries a Double
     * that is reachable only through value2.
     */
    sealed class ErrorState {

        object NullResult: ErrorState() {
            private var lastSeed: Int = 0
            private var counter_1: Int = 1

            init {
                val sum: Int = counter_1 + 5
                lastSeed = sum % 128
                val counter_2: Int = sum % 2
            }
        }

        class NumberResult(private val value: Double): ErrorState() {
            companion object {
                private var lastSeed: Int = 0
                private var counter_1: Int = 1

                @JvmStatic
                fun dispatch(os: Array<Any?>, i: Int, i1: Int, i2: Int): Any? {
                    val notI: Int = i.inv()
                    val notI1: Int = i1.inv()
                    // Picks the operation from the caller's key triple
                    val selector: Int = i * -317 + i1 * 319 +
                        ((i1 or (i2.inv() or i)).inv() or (notI or notI1 or i2).inv()) * -318 +
                        ((i or i2).inv() or (notI1 or i).inv()) * -318 +
                        ((notI or i2).inv() or notI1) * 318
                    return when (selector) {
                        1 -> describe(os)
                        2 -> readValue(os)
                        // Uses Double.hashCode on the stored value, so 0.0 hashes to 0 and equal
                        // doubles hash alike, keeping hashCode consistent with isEqualTo.
                        3 -> {
                            val `case`: NumberResult = os[0] as NumberResult
                            val next: Int = counter_1 + 55
                            lastSeed = next % 128
                            `case`.value.hashCode()
                        }
                        else -> isEqualTo(os)
                    }
                }

                /**
                 * Returns the receiver's Double boxed as Any?, and value2 casts it back to Double.
                 */
                private fun readValue(os: Array<Any?>): Any? {
                    val `case`: NumberResult = os[0] as NumberResult
                    val seed: Int = lastSeed
                    val seed_1: Int = seed + 73
                    counter_1 = seed_1 % 128
                    if ((seed_1 % 2) == 0) {
                        throw NullPointerException()
                    }
                    return `case`.value
                }

                /**
                 * Builds "<Object.toString of the receiver> <text>", where the text is
                 * FeatureChecker.check's result cast to String. Check receives a one-element array
                 * holding the value and the current time truncated to Int as its last key.
                 */
                private fun describe(os: Array<Any?>): Any? {
                    val os_1: Array<Any?> = arrayOfNulls<Any>(1)
                    val `case`: NumberResult = os[0] as NumberResult
                    val builder_1: StringBuilder = StringBuilder().append(`case`.superToString()).append(' ')
                    os_1[0] = `case`.value
                    val value_1: String = builder_1.append(FeatureChecker.check(os_1, -1640653448, 1640653456, System.currentTimeMillis().toInt()) as String).toString()
                    val seed: Int = counter_1
                    val seed_1: Int = seed + 29
                    lastSeed = seed_1 % 128
                    if ((seed_1 % 2) != 0) {
                        val quotient: Int = 99 / 0
                    }
                    return value_1
                }

                /**
                 * Equality follows three steps: the same instance goes to the identity branch,
                 * another NumberResult compares values, and any other type, including null, ends
                 * in false.
                 */
                private fun isEqualTo(os: Array<Any?>): Any? {
                    val `case`: NumberResult = os[0] as NumberResult
                    val other: Any? = os[1]
                    val seed: Int = lastSeed
                    val minus: Int = seed + 31
                    val seed_2: Int = minus % 128
                    counter_1 = seed_2
                    if ((minus % 2) == 0) {
                        throw NullPointerException()
                    }
                    if (`case` === other) {
                        val inc: Int = seed_2 + 55
                        lastSeed = inc % 128
                        return (inc % 2) == 0
                    }
                    if (other is NumberResult) {
                        // Boxed comparison, as Double.equals does
                        if ((`case`.value as Any) == (other.value as Any)) {
                            val inc_1: Int = counter_1 + 67
                            lastSeed = inc_1 % 128
                            // Because both sides are boxed, NaN equals NaN here while 0.0 and -0.0
                            // are unequal, unlike the primitive == operator.
                            return true
                        }
                        val inc_2: Int = lastSeed + 101
                        val seed_3: Int = inc_2 % 128
                        counter_1 = seed_3
                        lastSeed = (seed_3 + 75) % 128
                        return false
                    }
                    lastSeed = (seed_2 + 71) % 128
                    val minus_2: Int = seed_2 + 17
                    lastSeed = minus_2 % 128
                    if ((minus_2 % 2) != 0) {
                        throw NullPointerException()
                    }
                    return false
                }
            }

            /**
             * This goes straight to Any.toString, which gives the class name and identity-hash
             * text. Calling toString on the instance instead would route through the override back
             * into dispatch and describe.
             */
            private fun superToString(): String {
                return super.toString()
            }

            @Override
            override operator fun equals(other: Any?): Boolean {
                // The identity hash is passed as the third key, so the selector can vary per
                // instance, and the result must be a Boolean or the cast throws.
                return dispatch(arrayOf<Any?>(this, other), -61657460, 61657460, System.identityHashCode(this)) as Boolean
            }

            @Override
            override fun hashCode(): Int {
                return dispatch(arrayOf<Any?>(this), 1768871165, -1768871162, System.identityHashCode(this)) as Int
            }

            @Override
            override fun toString(): String {
                return dispatch(arrayOf<Any?>(this), -319024305, 319024306, System.identityHashCode(this)) as String
            }

            /**
             * This is the only public read of value, and it goes through dispatch like the
             * overrides, so it throws ClassCastException if the selected handler returns anything
             * but a Double.
             */
            val value2: Double
                get() {
                    return dispatch(arrayOf<Any?>(this), 1512793199, -1512793197, System.identityHashCode(this)) as Double
                }
        }
    }

    /**
     * With a private constructor, only the nested objects below can extend Task, which keeps the
     * set of actions closed for exhaustive when checks.
     */
    sealed class Task private constructor() {
        private companion object {
            private var lastSeed: Int = 0
            private var counter: Int = 1
        }

        object VoidAction : Task() {
            init {
                System.currentTimeMillis()
                System.currentTimeMillis()
            }
        }

        object CharAction : Task() {
            private var lastSeed: Int = 0
            private var counter: Int = 1

            init {
                val seed: Int = counter
                val next: Int = seed + 3
                lastSeed = next % 128
            }
        }

        object LongAction : Task() {
            private var lastSeed: Int = 0
            private var counter: Int = 1

            init {
                val seed: Int = counter
                val temp: Int = seed + 21
                lastSeed = temp % 128
                if ((temp % 2) != 0) {
                    throw NullPointerException()
                }
            }
        }

        object ThisAction : Task() {
            private var lastSeed: Int = 0
            private var counter: Int = 1

            init {
                val seed: Int = counter
                val temp: Int = seed + 53
                lastSeed = temp % 128
                if ((temp % 2) != 0) {
                    throw NullPointerException()
                }
            }
        }

        object DefaultAction : Task() {
            private var lastSeed: Int = 0
            private var counter: Int = 1

            init {
                val seed: Int = lastSeed
                val temp: Int = seed + 27
                counter = temp % 128
            }
        }


        /**
         * Uses the runtime class name, so CharAction.toString() returns "Action [CharAction]". The
         * lastSeed and counter here are the Task companion's fields, not the same-named fields
         * declared inside each object.
         */
        @Override
        override fun toString(): String {
            val text: String = "Action [${javaClass.simpleName}]"
            val next: Int = lastSeed + 1
            counter = next % 128
            return text
        }
    }
}
