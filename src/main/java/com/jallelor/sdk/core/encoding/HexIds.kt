package com.jallelor.sdk.core.encoding

import com.jallelor.sdk.core.crypto.ReflectiveInvoker
import java.lang.reflect.Method
import kotlin.random.Random

abstract class HexIds {

    companion object {
        // Returns the set unchanged when it has entries, otherwise a set holding one random hex id
        @JvmStatic
        fun addHexEntry(arrayOfString: Set<String>, i: Int): Set<String> {
            if (arrayOfString.isNotEmpty()) {
                return arrayOfString
            }
            // The upper bound is exclusive, so i = 1 yields a value in 3..18, hex "3" to "12".
            return setOf(hexOf(i))
        }

        // Random hex value taken from just below s * 20
        private fun hexOf(s: Int): String = Integer.toHexString(Random.nextInt(s * 20 - 17, s * 20 - 1))

        // Passes the value through the reflectively resolved "char" method and lowercases the result
        fun normalizedLowercase(value: String): String {
            val instance = (ReflectiveInvoker.loadClass(32, 444, 63471.toChar()) as Class<*>)
                .getField("INSTANCE")
                .get(null)
            val result: Any? = try {
                // The method is looked up once, then reused from the cache.
                var method = ReflectiveInvoker.methodCache.get(-1698593444)
                if (method == null) {
                    method = (ReflectiveInvoker.loadClass(32, 444, 63471.toChar()) as Class<*>)
                        .getMethod("char", String::class.java)
                    ReflectiveInvoker.methodCache.put(-1698593444, method)
                }
                (method as Method).invoke(instance, value)
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so rethrowing its cause
                // surfaces the invoked method's own exception.
                throw e.cause ?: e
            }
            return (result as String).lowercase()
        }

        /**
         * Values fall in -20..-2, and toHexString gives two's complement, so -2 becomes
         * "fffffffe".
         */
        fun randomNegativeHex(): String = Integer.toHexString(Random.nextInt(-20, -1))

        fun scaledHex(i: Int): String = scaledHex(i, 0)

        /**
         * For example, scaledHex(3, 5) is 65, hex "41".
         */
        fun scaledHex(i: Int, i1: Int): String = Integer.toHexString(i * 20 + i1)
    }
}
