/*
 * Holds three double coordinates plus an integer kind, and exposes a static dispatcher that
 * returns a default instance for route zero.
 */
package com.jallelor.sdk.core.utils

data class Point3D(val x:Double,val y:Double,val z:Double,val kind:Int) {
    override fun toString(): String = "this(int=$x, if=$y, do=$z, new=$kind)"

    companion object {
        fun defaultInstance(): Point3D = Point3D(20.0,20.0,20.0,0)

        /** Route 0 gives a fresh default snapshot. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, identity: Int): Any? = when (first + second) {
            // The sum of first and second is matched, so first=2, second=-2 also yields the
            // default; args and identity are not read.
            0 -> defaultInstance()
            else -> null
        }
    }
}
