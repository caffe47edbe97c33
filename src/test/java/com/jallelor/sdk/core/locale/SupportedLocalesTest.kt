/*
 * Checks that SupportedLocales.languageCodes lists a regional locale in Android resource form
 * (pt-rBR) and that the Robolectric application runs under the package com.jallelor.sdk.
 */
package com.jallelor.sdk.core.locale

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportedLocalesTest {
    @Test
    fun regionalCodesUseResourceForm() {
        assertTrue(SupportedLocales.languageCodes.contains("pt-rBR"))
        val context = RuntimeEnvironment.getApplication() as Context
        assertEquals("com.jallelor.sdk", context.packageName)
    }
}
