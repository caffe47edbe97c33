package com.jallelor.sdk.core.crypto

import java.lang.reflect.Method
import org.junit.Test

class ReflectiveInvokerTest {

    @Test
    fun stageReportReturnsWhileTablesAreNull() {
        // The callers' pattern: load the hook class once, cache its "for" method, report a stage.
        val method = (ReflectiveInvoker.loadClass(34, 178, 0.toChar()) as Class<*>).getMethod("for", Flag::class.java)
        ReflectiveInvoker.methodCache[-1698518381] = method
        (ReflectiveInvoker.methodCache[-1698518381] as Method).invoke(null, Flag.AND5)
    }
}
