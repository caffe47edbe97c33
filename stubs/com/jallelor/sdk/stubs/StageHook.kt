package com.jallelor.sdk.stubs

import com.jallelor.sdk.core.crypto.Flag

/**
 * Stand-in for the outside hook class that crypto.ReflectiveInvoker.loadClass hands back while
 * no hidden table is loaded (the real class is not here). Its stage report does nothing.
 */
object StageHook {

    @JvmStatic
    fun `for`(flag: Flag) {
    }
}
