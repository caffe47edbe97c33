/*
 * Defines the outcomes a SessionController can report as a sealed Outcome type with two cases, one
 * holding a Task and one holding a FeedbackResult. Each case answers equals, hashCode, toString
 * and its getter by packing the receiver (and the other object for equals) into an array and
 * passing it to its companion's dispatch, together with two constants and the identity hash. From
 * these, dispatch computes a branch number and runs one private helper. Every helper reads and
 * rewrites the companion's cursor and marker counters, which all instances of that class share, so
 * the values they hold depend on the order of all earlier calls.
 */
package com.jallelor.sdk.core.session

import com.jallelor.sdk.core.crypto.FeedbackResult
import com.jallelor.sdk.core.events.Lifecycle2
import com.jallelor.sdk.core.utils.BaseCoroutineScope
import com.jallelor.sdk.core.utils.stringify

/**
 * Combines the coroutine scope base with the Lifecycle2 contract; the only body shown here is the
 * nested Outcome hierarchy.
 */
public class SessionController : BaseCoroutineScope(), Lifecycle2 {

    /**
     * Sealed, so a when over an Outcome can be exhaustive across the TryTransition and
     * CompletedState cases declared here.
     */
    public sealed class Outcome {

        public class TryTransition(private val wrapped: Task) : Outcome() {

            public companion object {
                /**
                 * Running counters that every helper keeps modulo 128; the start values of cursor
                 * 1 and marker 0 fix which path the first calls take.
                 */
                private var cursor = 1
                private var marker = 0

                // Routes equals, hashCode, toString and the getter by a selector derived from the arguments.
                @JvmStatic
                public fun dispatch(args: Array<Any?>, sel: Int, p1: Int, p2: Int): Any? {
                    val t3 = p1.inv()
                    val t4 = p2.inv()
                    // A weighted sum of sel, p1, p2 and bitwise terms of them gives the branch
                    // number. Only the else branch returns a Boolean, which matches the cast in
                    // equals. Branches 1, 2 and 3 return the Task, an Int and a String, which
                    // match getWrapped, hashCode and toString.
                    val t5 =
                        (sel * 980) + (p1 * -978) +
                            ((t3 or t4).inv() * 979) +
                            ((sel or p2) * -979) +
                            (((sel or t4).inv() or (t3 or p2).inv()) * 979)
                    return when (t5) {
                        1 -> unwrap(args)

                        2 -> hashWrapped(args)

                        3 -> {
                            val self = args[0] as TryTransition
                            val c1 = cursor
                            // Twice (c or 0x6f) minus (c xor 0x6f) equals c + 0x6f, so with cursor
                            // 1 marker becomes 112; the later update likewise reduces to cursor +
                            // 0x67, which is 104.
                            marker = (((c1 or 0x6f) shl 1) - (c1 xor 0x6f)) % 128
                            // Any.toString of the instance followed by Canceled, so the text
                            // carries the class name and identity hash but nothing of the wrapped
                            // Task.
                            val text = "${self.superToString()} Canceled"
                            val c2 = cursor
                            val a = ((c2 xor 0x67) or (c2 and 0x67)) shl 1
                            val b = -((c2.inv() and 0x67) or (c2 and 0x67.inv()))
                            marker = ((a and b) + (a or b)) % 128
                            text
                        }

                        else -> {
                            val self = args[0] as TryTransition
                            val other = args[1]
                            val m = marker
                            val low = m and 0x6f
                            val mixed = (m xor 0x6f) or low
                            // (m and 0x6f) + (m or 0x6f) equals m + 0x6f, so from marker 0 next
                            // and cursor become 111.
                            val sum = (low xor mixed) + ((low and mixed) shl 1)
                            var next = sum % 128
                            cursor = next
                            val step: Int
                            // The same instance is equal. Another TryTransition is equal only when
                            // it wraps the very same Task object, and anything else is unequal.
                            if (self !== other) {
                                if (other !is TryTransition) {
                                    cursor = ((m xor 0x39) + ((m and 0x39) shl 1)) % 128
                                    val both = m and 0x4f
                                    val diff = both.inv() and (m or 0x4f)
                                    val carry = both shl 1
                                    cursor = (((diff or carry) shl 1) - (carry xor diff)) % 128
                                    return false
                                }
                                // Uses !== rather than equals on the Task, so two wrappers around
                                // equal but distinct tasks compare unequal; hashWrapped stays
                                // consistent because one Task instance yields one hash under the
                                // usual hashCode contract.
                                if (self.wrapped !== other.wrapped) {
                                    val a = ((m xor 0x69) or (m and 0x69)) shl 1
                                    val b = -((m and 0x69.inv()) or (m.inv() and 0x69))
                                    val c = ((a xor b) + ((a and b) shl 1)) % 128
                                    cursor = c
                                    val d = c and 0x61
                                    val e = (c xor 0x61) or d
                                    marker = ((d xor e) + ((e and d) shl 1)) % 128
                                    return false
                                }
                                // Subtracting the inverse adds next + 1, so step is next + 0x47;
                                // from marker 0 that is 111 + 71 = 182, leaving marker 54.
                                step = (next and 0x47) - (next or 0x47).inv() - 1
                            } else {
                                // After adding 22, next or -1 is -1, so step is next + 21 in all;
                                // from marker 0 this is 132, leaving marker 4.
                                next += 22
                                step = (next and 0.inv()) + (next or -1)
                            }
                            marker = step % 128
                            true
                        }
                    }
                }

                private fun unwrap(
                    args: Array<Any?>
                ): Any? {
                    val self = args[0] as TryTransition
                    // From the starting cursor of 1, next is 46, which is even, so the wrapped
                    // Task is returned and marker becomes 46; an odd next throws instead.
                    val next = cursor + 46 - 1
                    marker = next % 128
                    val wrapped = self.wrapped
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    return wrapped
                }

                private fun hashWrapped(
                    args: Array<Any?>
                ): Any? {
                    val self = args[0] as TryTransition
                    // From the starting cursor of 1, next is 28, which is even, so the Task's hash
                    // is returned and marker becomes 28.
                    val next = cursor + 28 - 1
                    marker = next % 128
                    val wrapped = self.wrapped
                    if (next % 2 != 0) {
                        wrapped.hashCode()
                        throw NullPointerException()
                    }
                    return wrapped.hashCode()
                }
            }

            /**
             * The identity hash passed as p2 enters the branch formula alongside the two
             * constants, so the selector is not fixed by the constants alone.
             */
            override fun equals(other: Any?): Boolean =
                dispatch(arrayOf(this, other), 1501447483, -1501447483,
                    System.identityHashCode(this)) as Boolean
            override fun hashCode(): Int =
                dispatch(arrayOf<Any?>(this), -753454062, 753454064,
                    System.identityHashCode(this)) as Int
            override fun toString(): String =
                dispatch(arrayOf<Any?>(this), -1466337929, 1466337932,
                    System.identityHashCode(this)) as String
            public fun getWrapped(): Task =
                dispatch(arrayOf<Any?>(this), -93742457, 93742458,
                    System.identityHashCode(this)) as Task

            /**
             * Reaches Any.toString directly, so the toString override is bypassed and the helper
             * that builds the text does not call back into dispatch.
             */
            private fun superToString(): String = super.toString()
        }

        /**
         * Holds a FeedbackResult and, unlike TryTransition, compares it with equals rather than by
         * reference.
         */
        public class CompletedState(private val owner: FeedbackResult) : Outcome() {

            public companion object {
                private var cursor = 1
                private var marker = 0

                // Routes equals, hashCode, toString and the getter by a selector derived from the arguments.
                @JvmStatic
                public fun dispatch(args: Array<Any?>, sel: Int, p1: Int, p2: Int): Any? {
                    val t3 = p2.inv()
                    // Only compareOwners returns a Boolean, unwrapOwner the FeedbackResult,
                    // describe a String and hashOwner an Int, which match the casts in equals,
                    // getOwner, toString and hashCode.
                    val t4 =
                        (sel * 221) + (p1 * -219) +
                            (((sel.inv() or p1.inv()).inv() or (t3 or sel or p1).inv()) * 220) +
                            ((((t3 or p1).inv() or sel) * -440) + ((sel or p1 or p2) * 220))
                    return when (t4) {
                        1 -> compareOwners(args)

                        2 -> unwrapOwner(args)

                        3 -> describe(args)

                        else -> hashOwner(args)
                    }
                }

                private fun unwrapOwner(args: Array<Any?>): Any? {
                    val self = args[0] as CompletedState
                    val m = marker
                    // (m and 0x13) + (m or 0x13) is m + 19, and the following sum reduces to m +
                    // 41; from marker 0, cursor ends at 41, which is odd, so the owner is
                    // returned.
                    cursor = ((m and 0x13) + (m or 0x13)) % 128
                    val owner = self.owner
                    val diff = (m and 0x29.inv()) or (m.inv() and 0x29)
                    val carry = (m and 0x29) shl 1
                    val sum = (diff xor carry) + ((carry and diff) shl 1)
                    cursor = sum % 128
                    if (sum % 2 == 0) {
                        throw NullPointerException()
                    }
                    return owner
                }

                private fun describe(args: Array<Any?>): Any? {
                    val self = args[0] as CompletedState
                    // Builds the default toString, a space, then stringify of the owner. The text
                    // is built before the counter check, so stringify runs even when the call then
                    // throws.
                    val builder = StringBuilder().append(self.superToString()).append(' ')
                    val text = builder.append(
                        stringify(self.owner)
                    ).toString()
                    val m = marker
                    val both = m and 0x75
                    val a = ((m xor 0x75) or both) shl 1
                    val b = -((m or 0x75) and both.inv())
                    // a + b here is m + 0x75, so marker 0 gives cursor 117, which is odd, and the
                    // text is returned.
                    val sum = (a and b) + (b or a)
                    cursor = sum % 128
                    if (sum % 2 == 0) {
                        throw NullPointerException()
                    }
                    return text
                }

                private fun compareOwners(args: Array<Any?>): Any? {
                    val self = args[0] as CompletedState
                    val other = args[1]
                    val c = cursor
                    val a = ((c xor 0x6f) or (c and 0x6f)) shl 1
                    val b = -((c and 0x6f.inv()) or (c.inv() and 0x6f))
                    // sum is cursor + 0x6f; from cursor 1 it is 112, which is even, so the
                    // comparison goes on, while an odd sum ends in ArithmeticException.
                    val sum = (a and b) + (a or b)
                    val next = sum % 128
                    marker = next
                    if (sum % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    if (self !== other) {
                        if (other !is CompletedState) {
                            val both = c and 0x4f
                            // Reduces to c + 0x4f, so marker becomes (cursor + 79) mod 128 and
                            // cursor becomes that plus 19.
                            val m = ((both.inv() and (c or 0x4f)) + (both shl 1)) % 128
                            marker = m
                            cursor = ((m xor 0x13) + ((m and 0x13) shl 1)) % 128
                            return false
                        }
                        // Distinct but equal FeedbackResult values make the two states equal,
                        // which agrees with hashOwner hashing the owner.
                        if (self.owner != other.owner) {
                            val m = marker
                            // From cursor 1, marker is 112, d is 123 and e is 170, which is even,
                            // so false is returned without throwing.
                            val d = ((m xor 0xb) + ((m and 0xb) shl 1)) % 128
                            cursor = d
                            val e = (d xor 0x2f) + ((d and 0x2f) shl 1)
                            marker = e % 128
                            if (e % 2 != 0) {
                                throw NullPointerException()
                            }
                            return false
                        }
                        marker = (cursor + 74 - 1) % 128
                        return true
                    }
                    // For the same instance, f is next + 39 and total is g + 125; from cursor 1
                    // that gives g = 23 and total 148, which is even, so true is returned.
                    val f = (next and 0x28) + (next or 0x28) - 1
                    val g = f % 128
                    cursor = g
                    val h = g and 0x7d
                    val k = (g or 0x7d) and h.inv()
                    val l = h shl 1
                    val total = (k and l) + (l or k)
                    marker = total % 128
                    if (total % 2 != 0) {
                        throw NullPointerException()
                    }
                    return true
                }

                private fun hashOwner(args: Array<Any?>): Any? {
                    val self = args[0] as CompletedState
                    val m = marker
                    // (m xor 0x2f) minus the inverse of 2*(m and 0x2f), minus 1, gives m + 47.
                    // From marker 0, next is 47, which is odd, so the owner's hash is returned,
                    // and marker then becomes cursor + 37, here 84.
                    val next = (m xor 0x2f) - ((m and 0x2f) shl 1).inv() - 1
                    cursor = next % 128
                    val owner = self.owner
                    if (next % 2 == 0) {
                        owner.hashCode()
                        throw NullPointerException()
                    }
                    val hashCode = owner.hashCode()
                    val c = cursor
                    val both = c and 0x25
                    marker = (((c or 0x25) and both.inv()) + (both shl 1)) % 128
                    return hashCode
                }
            }

            override fun equals(other: Any?): Boolean =
                dispatch(arrayOf(this, other), -317884019, 317884020,
                    System.identityHashCode(this)) as Boolean
            override fun hashCode(): Int =
                dispatch(arrayOf<Any?>(this), -1967648060, 1967648060,
                    System.identityHashCode(this)) as Int
            override fun toString(): String =
                dispatch(arrayOf<Any?>(this), 1626000278, -1626000275,
                    System.identityHashCode(this)) as String
            public fun getOwner(): FeedbackResult =
                dispatch(arrayOf<Any?>(this), -1315705732, 1315705734,
                    System.identityHashCode(this)) as FeedbackResult

            /**
             * Reaches Any.toString directly, so describe can use the default text without
             * recursing into the overridden toString.
             */
            private fun superToString(): String = super.toString()
        }
    }
}
